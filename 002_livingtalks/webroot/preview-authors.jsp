<% String xml = "authors.xml", xsl = "authors.xsl"; boolean preview = true; %><%@ include file="WEB-INF/xslview.jspf" %>
