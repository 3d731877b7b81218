<%@ include file="WEB-INF/head.jspf" %>
<jsp:useBean id="importer" class="com.prireren.livingtalks.web.ImportWebImpl" scope="session"><% importer.init(); %></jsp:useBean>
<html><head><title>Import</title></head><body>
<h1>Import</h1>
<% String store = application.getRealPath("/store") + java.io.File.separator;
   new java.io.File(store).mkdirs();
   LivingTalksException error = null; %>
<p>IMPORT replaces all data by the file's, ADD adds the file's new entries, CHANGE also changes the
existing ones. In one transaction, the first failure undoes the whole import.</p>
<% try { %>
<jsp:setProperty name="importer" property="*"/>
<% // a file of the store is read from the store folder
   importer.setStorePath(store);
   importer.setRequestPath(new java.io.File(store).toURI().toString());
   importer.processRequest(request.getParameter("command"), out);
   } catch (Exception ex) { error = problem(ex); } %>
<%@ include file="WEB-INF/top.jspf" %>
<form method="post" action="import.jsp"><table>
<tr><td>Mode</td><td><select name="mode">
<% String[] modes = { "IMPORT", "ADD", "CHANGE" };
   for (int m = 0; m < modes.length; m++) { %>
<option<%= modes[m].equals(importer.getMode()) ? " selected" : "" %>><%= modes[m] %></option>
<% } %></select></td></tr>
<tr><td>In one transaction</td><td><select name="inOneTx">
<option<%= "no".equals(importer.getInOneTx()) ? " selected" : "" %>>no</option>
<option<%= "yes".equals(importer.getInOneTx()) ? " selected" : "" %>>yes</option></select></td></tr>
<tr><td>From</td><td><select name="urlSource">
<option value="no"<%= "no".equals(importer.getUrlSource()) ? " selected" : "" %>>the store</option>
<option value="yes"<%= "yes".equals(importer.getUrlSource()) ? " selected" : "" %>>the URL</option></select></td></tr>
<% WebMenu sources = importer.getSources(); sources.selectFirst(importer.getImportXml()); %>
<%= menu("File of the store", "importXml", sources) %>
<%= field("URL (file: or http:)", "importUrl", importer.getImportUrl()) %>
<%= field("Conference", "conference", importer.getConference()) %>
</table>
<p><input type="submit" name="command" value="import"></p>
</form>
</body></html>
