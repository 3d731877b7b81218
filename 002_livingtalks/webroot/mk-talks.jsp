<% String xml = "talks.xml", xsl = "talks.xsl"; boolean preview = false; %><%@ include file="WEB-INF/xslview.jspf" %>
