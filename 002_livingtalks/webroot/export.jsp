<%@ include file="WEB-INF/head.jspf" %>
<jsp:useBean id="export" class="com.prireren.livingtalks.web.ExportWebImpl" scope="session"><% export.init(); %></jsp:useBean>
<html><head><title>Backup</title></head><body>
<h1>Backup</h1>
<% String store = application.getRealPath("/store") + java.io.File.separator;
   new java.io.File(store).mkdirs();
   LivingTalksException error = null; %>
<p>A backup writes all data as one XML file into the store, from which the <a href="import.jsp">import</a>
takes it. <a href="export-xml.jsp">The current data as XML</a>.</p>
<% try { %>
<jsp:setProperty name="export" property="*"/>
<% export.setStorePath(store);
   if ("POST".equals(request.getMethod())) export.setExportName(n(request.getParameter("exportName")));
   export.processRequest(request.getParameter("command"), out, request.getRemoteUser());
   } catch (Exception ex) { error = problem(ex); } %>
<%@ include file="WEB-INF/top.jspf" %>
<form method="post" action="export.jsp"><table>
<tr><td>Backup name</td><td><input name="exportName" size="50" value=""> (empty: a name made of the time and your login)</td></tr>
</table>
<p><input type="submit" name="command" value="backup"></p>
</form>
<h2>The store</h2>
<ul>
<% for (Iterator i = export.getSources().iterator(); i.hasNext(); ) { WebMenu.Item file = (WebMenu.Item) i.next(); %>
<li><a href="store/<%= h(file.getValue()) %>"><%= h(file.getDisplay()) %></a></li>
<% } %>
</ul>
</body></html>
