<% String xml = "talks.xml", xsl = "talks.xsl"; boolean preview = true; %><%@ include file="WEB-INF/xslview.jspf" %>
