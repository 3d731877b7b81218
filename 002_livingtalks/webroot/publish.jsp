<%@ include file="WEB-INF/head.jspf" %>
<jsp:useBean id="publish" class="com.prireren.livingtalks.web.PublishWebImpl" scope="session"><% publish.init(); %></jsp:useBean>
<html><head><title>Publish</title></head><body>
<h1>Publish the programme</h1>
<% LivingTalksException error = null;
   String command = request.getParameter("command");
   String[] boxes = { "authors", "agenda", "talks", "xprint", "print", "overview", "nsview", "archive", "preview",
     "styleDrafts", "styleSessaut", "styleDoublepage" };
   try { %>
<jsp:setProperty name="publish" property="*"/>
<% // the form is sent by GET, which leaves unchecked boxes out
   if (command != null) {
     for (int b = 0; b < boxes.length; b++) {
       if (request.getParameter(boxes[b] + "CheckBoxState") == null) {
         java.beans.PropertyDescriptor box = new java.beans.PropertyDescriptor(boxes[b] + "CheckBoxState", publish.getClass());
         box.getWriteMethod().invoke(publish, new Object[] { "" });
       }
     }
   }
   publish.setStorePath(application.getRealPath("/publish") + java.io.File.separator);
   publish.setRequestPath(request.getRequestURL().toString());
   publish.processRequest(command, out, request.getQueryString());
   } catch (Exception ex) { error = problem(ex); } %>
<%@ include file="WEB-INF/top.jspf" %>
<p>The XML and HTML go into the publish folder; the HTML is made by the
mk- pages, or by the preview- pages when "preview" is checked.</p>
<form method="get" action="publish.jsp">
<table border="1" cellpadding="3">
<tr><th></th><th>XML</th><th>HTML</th></tr>
<%! String box(String name, String state) {
      return "<input type=\"checkbox\" name=\"" + name + "CheckBoxState\" value=\"checked\" " + state + "> ";
    } %>
<tr><td><%= box("authors", publish.getAuthorsCheckBoxState()) %>authors</td>
<td><input name="authorsXml" value="<%= h(publish.getAuthorsXml()) %>"></td>
<td><input name="authorsHtml" value="<%= h(publish.getAuthorsHtml()) %>"> <a href="publish/<%= h(publish.getAuthorsHtml()) %>">show</a></td></tr>
<tr><td><%= box("agenda", publish.getAgendaCheckBoxState()) %>agenda</td>
<td><input name="agendaXml" value="<%= h(publish.getAgendaXml()) %>"></td>
<td><input name="agendaHtml" value="<%= h(publish.getAgendaHtml()) %>"> <a href="publish/<%= h(publish.getAgendaHtml()) %>">show</a></td></tr>
<tr><td><%= box("talks", publish.getTalksCheckBoxState()) %>talks</td>
<td><input name="talksXml" value="<%= h(publish.getTalksXml()) %>"></td>
<td><input name="talksHtml" value="<%= h(publish.getTalksHtml()) %>"> <a href="publish/<%= h(publish.getTalksHtml()) %>">show</a></td></tr>
<tr><td><%= box("xprint", publish.getXprintCheckBoxState()) %>timetable XML</td>
<td><input name="printXml" value="<%= h(publish.getPrintXml()) %>"></td><td></td></tr>
<tr><td><%= box("print", publish.getPrintCheckBoxState()) %>print</td><td></td>
<td><input name="printHtml" value="<%= h(publish.getPrintHtml()) %>"> <a href="publish/<%= h(publish.getPrintHtml()) %>">show</a></td></tr>
<tr><td><%= box("overview", publish.getOverviewCheckBoxState()) %>overview</td><td></td>
<td><input name="overviewHtml" value="<%= h(publish.getOverviewHtml()) %>"> <a href="publish/<%= h(publish.getOverviewHtml()) %>">show</a></td></tr>
<tr><td><%= box("nsview", publish.getNsviewCheckBoxState()) %>overview as tables</td><td></td>
<td><input name="nsviewHtml" value="<%= h(publish.getNsviewHtml()) %>"> <a href="publish/<%= h(publish.getNsviewHtml()) %>">show</a></td></tr>
<tr><td><%= box("archive", publish.getArchiveCheckBoxState()) %>archive</td><td></td>
<td><input name="archiveJar" value="<%= h(publish.getArchiveJar()) %>"> <a href="publish/<%= h(publish.getArchiveJar()) %>">get</a></td></tr>
<tr><td><%= box("preview", publish.getPreviewCheckBoxState()) %>preview</td><td colspan="2"></td></tr>
</table>
<h2>Display of the timetable</h2>
<table>
<%= field("Page number (empty: all)", "stylePagenumber", publish.getStylePagenumber()) %>
<%= field("Cut titles to (characters)", "styleCutlen", publish.getStyleCutlen()) %>
<%= field("Hour height (pixels)", "styleHourh", publish.getStyleHourh()) %>
<%= field("Column width (pixels)", "styleCw", publish.getStyleCw()) %>
<tr><td>Show drafts</td><td><%= box("styleDrafts", publish.getStyleDraftsCheckBoxState()) %></td></tr>
<tr><td>Authors in sessions</td><td><%= box("styleSessaut", publish.getStyleSessautCheckBoxState()) %></td></tr>
<tr><td>Two pages side by side</td><td><%= box("styleDoublepage", publish.getStyleDoublepageCheckBoxState()) %></td></tr>
</table>
<h2>Where the files go on the website</h2>
<table>
<%= field("Website URLs (a;b)", "websitePath", publish.getWebsitePath()) %>
<%= field("Install path", "installPath", publish.getInstallPath()) %>
<%= field("Preview install path", "previewInstallPath", publish.getPreviewInstallPath()) %>
</table>
<p><input type="submit" name="command" value="update"> <input type="submit" name="command" value="archive"></p>
</form>
</body></html>
