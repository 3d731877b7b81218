<%@ page contentType="text/xml; charset=UTF-8" %><?xml version="1.0" encoding="UTF-8" ?>
<%-- The current data as one XML file, as a backup holds them. --%>
<% new com.prireren.livingtalks.web.ExportWebImpl().write(out); %>
