<%@ page contentType="text/html; charset=UTF-8" import="java.io.*,java.util.*,nl.cyrofen.datamining.expert.experts.pearl.PearlHandler,nl.cyrofen.datamining.regulations.*" %>
<%!
	static String enc(String s) throws UnsupportedEncodingException { return java.net.URLEncoder.encode(s == null ? "" : s, "UTF-8"); }
	static String html(String s) { return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); }
%>
<%
	// The report list of the custom sections or the regulations, with the wizard's actions.
	boolean regulations = "regulations".equals(request.getParameter("type"));
	String type = regulations ? "regulations" : "custom";
	String folder = regulations ? PearlReportPathResolver.REGULATIONS : PearlReportPathResolver.CUSTOM;
	String[] sections = regulations ? PearlReportPathResolver.getRegulations() : PearlReportPathResolver.getCustoms();
	String common = "reportCenterType=" + type + "&stid=" + enc(request.getParameter("stid"));
%>
<html><body>
<h1><%= regulations ? "Regulation reports" : "Custom reports" %></h1>
<% if (request.getParameter("IMPORT_ERROR") != null) { %><p class="error"><%= html(request.getParameter("IMPORT_ERROR")) %></p><% } %>
<p><a href="index.jsp">Home</a><% if (!regulations) { %> | <a href="add.do?<%= common %>">Add report</a><% } %></p>
<% for (int i = 0; i < sections.length; i++) {
	String section = sections[i];
	File[] files = new File(new File(PearlHandler.getRepository(), folder), section).listFiles();
	Arrays.sort(files);
%>
<h2><%= html(section) %><% if (regulations) { %> <a href="add.do?<%= common %>&regid=<%= enc(section) %>">Add report</a><% } %></h2>
<ul>
<% for (int j = 0; j < files.length; j++) {
	if (!files[j].getName().endsWith(PearlHandler.EXTENSION)) continue;
	Properties props = new Properties();
	InputStream in = new FileInputStream(PearlHandler.getPropertiesFile(files[j].getPath()));
	try { props.load(in); } finally { in.close(); }
	String id = PearlRegulationHandler.getID(files[j].getPath());
	String q = common + "&rep_id=" + enc(id) + (regulations ? "&regid=" + enc(section) + "&regReportCenterValue=" + enc(section) : "&customReportCenterValue=" + enc(section));
%>
  <li id="<%= html(id) %>"><%= id.equals(request.getParameter("prl")) ? "<b>" : "" %><%= html(props.getProperty("title")) %><%= id.equals(request.getParameter("prl")) ? "</b>" : "" %>
    <a href="edit.do?<%= q %>">Edit</a> <a href="copy.do?<%= q %>">Copy</a>
    <a href="delete.do?<%= q %>">Delete</a> <a href="export.do?<%= q %>">Export</a></li>
<% } %>
</ul>
<h3>Import a report into <%= html(section) %></h3>
<form method="post" action="import.do" enctype="multipart/form-data">
  <input type="hidden" name="GEMCatalog" value="">
  <input type="hidden" name="EPRISECatalog" value="">
  <input type="hidden" name="navname" value="">
  <input type="hidden" name="prl" value="">
  <input type="hidden" name="stid" value="<%= html(request.getParameter("stid")) %>">
  <input type="hidden" name="reportCenterType" value="<%= type %>">
  <input type="hidden" name="regid" value="<%= html(section) %>">
  <input type="file" name="file"> <input type="submit" value="Import">
</form>
<% } %>
</body></html>
