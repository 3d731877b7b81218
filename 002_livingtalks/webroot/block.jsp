<%@ include file="WEB-INF/head.jspf" %>
<jsp:useBean id="block" class="com.prireren.livingtalks.web.BlockWebImpl" scope="session"><% block.clear(); %></jsp:useBean>
<jsp:useBean id="talk" class="com.prireren.livingtalks.web.TalkWebImpl" scope="session"><% talk.clear(); %></jsp:useBean>
<jsp:useBean id="author" class="com.prireren.livingtalks.web.AuthorWebImpl" scope="session"><% author.clear(); %></jsp:useBean>
<% Object form = block; LivingTalksException error = null; try { %>
<jsp:setProperty name="block" property="*"/>
<%@ include file="WEB-INF/form.jspf" %>
<% } catch (Exception ex) { error = problem(ex); } %>
<html><head><title>Blocks</title></head><body>
<h1>Blocks</h1>
<%@ include file="WEB-INF/top.jspf" %>
<p>A "talk" block takes title, speaker and duration from its talk; a "session" block lasts as long as its talks.</p>
<form method="post" action="block.jsp"><table>
<tr><td>Key</td><td><input name="key" size="50" value="<%= h(block.getKey()) %>">
<% block.setSelected(n(block.getKey())); %><%= chooser("key", block.getAllBlocksMenu(), false) %></td></tr>
<%= menu("Block type", "blockType", block.getBlockTypeMenu()) %>
<%= field("Title", "title", block.getTitle()) %>
<%= field("Duration (minutes)", "durationString", block.getDurationString()) %>
<% author.setSelected(n(block.getAuthorKey())); %>
<%= menu("Author", "authorKey", author.getAllAuthorsMenu()) %>
<tr><td>Talks (a|b)</td><td><input name="talkList" size="50" value="<%= h(block.getTalkList()) %>">
<% talk.setSelected(""); %><%= chooser("talkList", talk.getAllTalksMenu(), true) %>
<select size="3"><%= block.getTalksMenu() %></select></td></tr>
<%@ include file="WEB-INF/commands.jspf" %>
</form>
<h2>All blocks</h2>
<table border="1"><tr><th>Key</th><th>Type</th><th>Title</th><th>Minutes</th><th>Author</th><th>Talks</th><th>Editor</th></tr>
<% for (Iterator i = block.getModels().iterator(); i.hasNext(); ) { BlockModel m = (BlockModel) i.next(); %>
<tr><td><a href="block.jsp?command=view&amp;key=<%= h(java.net.URLEncoder.encode(m.getKey(), "UTF-8")) %>"><%= h(m.getKey()) %></a></td>
<td><%= h(m.getBlockType()) %></td><td><%= h(m.getTitle()) %></td><td><%= m.getDuration() %></td>
<td><%= h(m.getAuthorKey()) %></td><td><%= h(m.getTalkList()) %></td><td><%= h(m.getEditor()) %></td></tr>
<% } %>
</table>
</body></html>
