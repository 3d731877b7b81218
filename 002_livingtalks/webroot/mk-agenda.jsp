<% String xml = "agenda.xml", xsl = "agenda.xsl"; boolean preview = false; %><%@ include file="WEB-INF/xslview.jspf" %>
