<%@ include file="WEB-INF/head.jspf" %>
<jsp:useBean id="pitem" class="com.prireren.livingtalks.web.PitemWebImpl" scope="session"><% pitem.clear(); %></jsp:useBean>
<jsp:useBean id="block" class="com.prireren.livingtalks.web.BlockWebImpl" scope="session"><% block.clear(); %></jsp:useBean>
<jsp:useBean id="track" class="com.prireren.livingtalks.web.TrackWebImpl" scope="session"><% track.clear(); %></jsp:useBean>
<% Object form = pitem; LivingTalksException error = null; try { %>
<jsp:setProperty name="pitem" property="*"/>
<%@ include file="WEB-INF/form.jspf" %>
<% } catch (Exception ex) { error = problem(ex); } %>
<html><head><title>Programme items</title></head><body>
<h1>Programme items</h1>
<%@ include file="WEB-INF/top.jspf" %>
<form method="post" action="pitem.jsp"><table>
<%= field("Key", "key", pitem.getKey()) %>
<tr><td>Start (hour:minute)</td><td><input name="startHourString" size="2" value="<%= h(pitem.getStartHourString()) %>">:
<input name="startMinuteString" size="2" value="<%= h(pitem.getStartMinuteString()) %>"></td></tr>
<% block.setSelected(n(pitem.getBlockKey())); %>
<%= menu("Block", "blockKey", block.getAllBlocksMenu()) %>
<% track.setSelected(n(pitem.getTrackKey())); %>
<%= menu("Track", "trackKey", track.getAllTracksMenu()) %>
<%@ include file="WEB-INF/commands.jspf" %>
</form>
<h2>All programme items</h2>
<table border="1"><tr><th>Key</th><th>Track</th><th>Start</th><th>Block</th><th>Editor</th></tr>
<% for (Iterator i = pitem.getModels().iterator(); i.hasNext(); ) { PitemModel m = (PitemModel) i.next(); %>
<tr><td><a href="pitem.jsp?command=view&amp;key=<%= h(java.net.URLEncoder.encode(m.getKey(), "UTF-8")) %>"><%= h(m.getKey()) %></a></td>
<td><%= h(m.getTrackKey()) %></td><td><%= m.getStartHourString() %>:<%= m.getStartMinuteString() %></td>
<td><%= h(m.getBlockKey()) %></td><td><%= h(m.getEditor()) %></td></tr>
<% } %>
</table>
</body></html>
