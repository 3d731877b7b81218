<% String xml = "authors.xml", xsl = "authors.xsl"; boolean preview = false; %><%@ include file="WEB-INF/xslview.jspf" %>
