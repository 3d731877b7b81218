<%@ include file="WEB-INF/head.jspf" %>
<jsp:useBean id="author" class="com.prireren.livingtalks.web.AuthorWebImpl" scope="session"><% author.clear(); %></jsp:useBean>
<% Object form = author; LivingTalksException error = null; try { %>
<jsp:setProperty name="author" property="*"/>
<%@ include file="WEB-INF/form.jspf" %>
<% } catch (Exception ex) { error = problem(ex); } %>
<html><head><title>Authors</title></head><body>
<h1>Authors</h1>
<%@ include file="WEB-INF/top.jspf" %>
<form method="post" action="author.jsp"><table>
<tr><td>Key</td><td><input name="key" size="50" value="<%= h(author.getKey()) %>">
<% author.setSelected(n(author.getKey())); %><%= chooser("key", author.getAllAuthorsMenu(), false) %> (named, but not entered, come first)</td></tr>
<%= field("Last name", "lastName", author.getLastName()) %>
<%= field("First name", "firstName", author.getFirstName()) %>
<%= field("Title", "title", author.getTitle()) %>
<%= field("Affiliation", "affiliation", author.getAffiliation()) %>
<%= area("Address", "address", author.getAddress()) %>
<%= field("E-mail", "email", author.getEmail()) %>
<%= field("Home page URL", "homePageUrl", author.getHomePageUrl()) %>
<%= field("Photo URL", "photoUrl", author.getPhotoUrl()) %>
<%= area("CV", "cvHtml", author.getCvHtml()) %>
<%@ include file="WEB-INF/commands.jspf" %>
</form>
<h2>All authors</h2>
<table border="1"><tr><th>Key</th><th>Name</th><th>Affiliation</th><th>E-mail</th><th>Editor</th></tr>
<% for (Iterator i = author.getModels().iterator(); i.hasNext(); ) { AuthorModel m = (AuthorModel) i.next(); %>
<tr><td><a href="author.jsp?command=view&amp;key=<%= h(java.net.URLEncoder.encode(m.getKey(), "UTF-8")) %>"><%= h(m.getKey()) %></a></td>
<td><%= h(m.getTitle()) %> <%= h(m.getFirstName()) %> <%= h(m.getLastName()) %></td><td><%= h(m.getAffiliation()) %></td>
<td><%= h(m.getEmail()) %></td><td><%= h(m.getEditor()) %></td></tr>
<% } %>
</table>
</body></html>
