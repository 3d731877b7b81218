<% String xml = "print.xml", xsl = "overview.xsl"; boolean preview = false; %><%@ include file="WEB-INF/xslview.jspf" %>
