<% String xml = "print.xml", xsl = "overview.xsl"; boolean preview = true; %><%@ include file="WEB-INF/xslview.jspf" %>
