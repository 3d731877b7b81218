<% String xml = "print.xml", xsl = "nsoverview.xsl"; boolean preview = true; %><%@ include file="WEB-INF/xslview.jspf" %>
