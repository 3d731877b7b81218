<%@ include file="WEB-INF/head.jspf" %>
<jsp:useBean id="type" class="com.prireren.livingtalks.web.TypeWebImpl" scope="session"><% type.clear(); %></jsp:useBean>
<% Object form = type; LivingTalksException error = null; try { %>
<jsp:setProperty name="type" property="*"/>
<%@ include file="WEB-INF/form.jspf" %>
<% } catch (Exception ex) { error = problem(ex); } %>
<html><head><title>Talk types</title></head><body>
<h1>Talk types</h1>
<%@ include file="WEB-INF/top.jspf" %>
<form method="post" action="type.jsp"><table>
<tr><td>Key</td><td><input name="key" size="50" value="<%= h(type.getKey()) %>">
<% type.setSelected(n(type.getKey())); %><%= chooser("key", type.getAllPermittedKeysMenu(), false) %> (types you are in duty for)</td></tr>
<%= field("Description", "description", type.getDescription()) %>
<%= field("Editors in duty (a|b)", "editorInDutyList", type.getEditorInDutyList()) %>
<%= field("Icon URL", "iconUrl", type.getIconUrl()) %>
<%= field("Type page URL", "typePageUrl", type.getTypePageUrl()) %>
<%@ include file="WEB-INF/commands.jspf" %>
</form>
<h2>All types</h2>
<table border="1"><tr><th>Key</th><th>Description</th><th>Editors in duty</th><th>Editor</th></tr>
<% for (Iterator i = type.getModels().iterator(); i.hasNext(); ) { TypeModel m = (TypeModel) i.next(); %>
<tr><td><a href="type.jsp?command=view&amp;key=<%= h(java.net.URLEncoder.encode(m.getKey(), "UTF-8")) %>"><%= h(m.getKey()) %></a></td>
<td><%= h(m.getDescription()) %></td><td><%= h(m.getEditorInDutyList()) %></td><td><%= h(m.getEditor()) %></td></tr>
<% } %>
</table>
</body></html>
