<%@ include file="WEB-INF/head.jspf" %>
<html><head><title>LivingTalks</title></head><body>
<h1>LivingTalks: the conference programme</h1>
<p>Logged in as <b><%= h(request.getRemoteUser()) %></b></p>
<ul>
<li><a href="type.jsp">Talk types</a></li>
<li><a href="author.jsp">Authors</a></li>
<li><a href="talk.jsp">Talks</a></li>
<li><a href="block.jsp">Blocks</a> (talks, sessions, breaks)</li>
<li><a href="track.jsp">Tracks</a> (a room on a day)</li>
<li><a href="pitem.jsp">Programme items</a> (a block on a track at a time)</li>
</ul>
<ul>
<li><a href="export.jsp">Backup</a> of all data into the store</li>
<li><a href="import.jsp">Import</a> of a backup</li>
</ul>
<ul>
<li><a href="publish.jsp">Publish</a> the programme as XML and HTML</li>
</ul>
</body></html>
