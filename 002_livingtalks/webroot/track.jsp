<%@ include file="WEB-INF/head.jspf" %>
<jsp:useBean id="track" class="com.prireren.livingtalks.web.TrackWebImpl" scope="session"><% track.clear(); %></jsp:useBean>
<% Object form = track; LivingTalksException error = null; try { %>
<jsp:setProperty name="track" property="*"/>
<%@ include file="WEB-INF/form.jspf" %>
<% } catch (Exception ex) { error = problem(ex); } %>
<html><head><title>Tracks</title></head><body>
<h1>Tracks</h1>
<%@ include file="WEB-INF/top.jspf" %>
<form method="post" action="track.jsp"><table>
<tr><td>Key</td><td><input name="key" size="50" value="<%= h(track.getKey()) %>">
<% track.setSelected(n(track.getKey())); %><%= chooser("key", track.getAllTracksMenu(), false) %></td></tr>
<%= field("Title", "title", track.getTitle()) %>
<tr><td>Date (day.month.year)</td><td><input name="dateDayString" size="2" value="<%= h(track.getDateDayString()) %>">.
<input name="dateMonthString" size="2" value="<%= h(track.getDateMonthString()) %>">.
<input name="dateYearString" size="4" value="<%= h(track.getDateYearString()) %>"></td></tr>
<%= field("Room", "room", track.getRoom()) %>
<%= field("Column", "trackColString", track.getTrackColString()) %>
<%= field("Extra columns", "extraTrackColsString", track.getExtraTrackColsString()) %>
<%= field("Page", "pageString", track.getPageString()) %>
<%@ include file="WEB-INF/commands.jspf" %>
</form>
<h2>All tracks</h2>
<table border="1"><tr><th>Key</th><th>Title</th><th>Date</th><th>Room</th><th>Column</th><th>Extra columns</th><th>Page</th><th>Editor</th></tr>
<% for (Iterator i = track.getModels().iterator(); i.hasNext(); ) { TrackModel m = (TrackModel) i.next(); %>
<tr><td><a href="track.jsp?command=view&amp;key=<%= h(java.net.URLEncoder.encode(m.getKey(), "UTF-8")) %>"><%= h(m.getKey()) %></a></td>
<td><%= h(m.getTitle()) %></td><td><%= m.getDateDayString() %>.<%= m.getDateMonthString() %>.<%= m.getDateYearString() %></td>
<td><%= h(m.getRoom()) %></td><td><%= m.getTrackCol() %></td><td><%= m.getExtraTrackCols() %></td><td><%= m.getPage() %></td>
<td><%= h(m.getEditor()) %></td></tr>
<% } %>
</table>
</body></html>
