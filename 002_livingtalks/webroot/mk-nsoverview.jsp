<% String xml = "print.xml", xsl = "nsoverview.xsl"; boolean preview = false; %><%@ include file="WEB-INF/xslview.jspf" %>
