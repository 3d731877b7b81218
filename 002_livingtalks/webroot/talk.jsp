<%@ include file="WEB-INF/head.jspf" %>
<jsp:useBean id="talk" class="com.prireren.livingtalks.web.TalkWebImpl" scope="session"><% talk.clear(); %></jsp:useBean>
<jsp:useBean id="type" class="com.prireren.livingtalks.web.TypeWebImpl" scope="session"><% type.clear(); %></jsp:useBean>
<jsp:useBean id="author" class="com.prireren.livingtalks.web.AuthorWebImpl" scope="session"><% author.clear(); %></jsp:useBean>
<% Object form = talk; LivingTalksException error = null; try { %>
<jsp:setProperty name="talk" property="*"/>
<% if ("POST".equals(request.getMethod()) && request.getParameter("blockCheckBoxState") == null) talk.setBlockCheckBoxState(""); %>
<%@ include file="WEB-INF/form.jspf" %>
<% } catch (Exception ex) { error = problem(ex); } %>
<html><head><title>Talks</title></head><body>
<h1>Talks</h1>
<%@ include file="WEB-INF/top.jspf" %>
<form method="post" action="talk.jsp"><table>
<tr><td>Key</td><td><input name="key" size="50" value="<%= h(talk.getKey()) %>">
<% talk.setSelected(n(talk.getKey())); %><%= chooser("key", talk.getAllTalksMenu(), false) %></td></tr>
<%= field("Title", "title", talk.getTitle()) %>
<% type.setSelected(n(talk.getTypeKey())); %>
<%= menu("Type", "typeKey", type.getAllPermittedKeysMenu()) %>
<%= field("Duration (minutes)", "durationString", talk.getDurationString()) %>
<%= menu("State", "state", talk.getStateMenu()) %>
<tr><td>Authors (a|b)</td><td><input name="authorList" size="50" value="<%= h(talk.getAuthorList()) %>">
<% author.setSelected(""); %><%= chooser("authorList", author.getAllAuthorsMenu(), true) %>
<select size="3"><%= talk.getAuthorsMenu() %></select></td></tr>
<% author.setSelected(n(talk.getSpeaker())); %>
<%= menu("Speaker", "speaker", author.getAllAuthorsMenu()) %>
<%= area("Abstract", "abstractHtml", talk.getAbstractHtml()) %>
<%= field("Home page URL", "homePageUrl", talk.getHomePageUrl()) %>
<%= field("Slides URL", "slidesUrl", talk.getSlidesUrl()) %>
<%= field("Slides size", "slidesSize", talk.getSlidesSize()) %>
<%= field("Paper URL", "paperUrl", talk.getPaperUrl()) %>
<%= field("Draft URL", "draftUrl", talk.getDraftUrl()) %>
<tr><td>Block of its own</td><td><input type="checkbox" name="blockCheckBoxState" value="checked" <%= talk.getBlockCheckBoxState() %>></td></tr>
<%@ include file="WEB-INF/commands.jspf" %>
</form>
<h2>All talks</h2>
<table border="1"><tr><th>Key</th><th>Title</th><th>Type</th><th>Minutes</th><th>State</th><th>Authors</th><th>Speaker</th><th>Editor</th></tr>
<% for (Iterator i = talk.getModels().iterator(); i.hasNext(); ) { TalkModel m = (TalkModel) i.next(); %>
<tr><td><a href="talk.jsp?command=view&amp;key=<%= h(java.net.URLEncoder.encode(m.getKey(), "UTF-8")) %>"><%= h(m.getKey()) %></a></td>
<td><%= h(m.getTitle()) %></td><td><%= h(m.getTypeKey()) %></td><td><%= m.getDuration() %></td><td><%= h(m.getState()) %></td>
<td><%= h(m.getAuthorList()) %></td><td><%= h(m.getSpeaker()) %></td><td><%= h(m.getEditor()) %></td></tr>
<% } %>
</table>
</body></html>
