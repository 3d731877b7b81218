<% String xml = "agenda.xml", xsl = "agenda.xsl"; boolean preview = true; %><%@ include file="WEB-INF/xslview.jspf" %>
