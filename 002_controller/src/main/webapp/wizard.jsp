<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,nl.cyrofen.datamining.wizard.controller.WizardActionForm" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%!
	// each section shows its state, open or collapsed; a collapsed one keeps its fields, hidden
	static String state(String property, String value) {
		return "<select name=\"" + property + "\" onchange=\"this.parentNode.nextSibling.style.display = this.value == 'collapsed' ? 'none' : ''\">"
			+ "<option value=\"open\">open</option><option value=\"collapsed\"" + ("collapsed".equals(value) ? " selected" : "")
			+ ">collapsed</option></select>";
	}
	static String display(String value) {
		return "collapsed".equals(value) ? "display:none" : "";
	}
%>
<%
	WizardActionForm f = (WizardActionForm)request.getAttribute("wizardActionForm");
	Set columns = new TreeSet(Arrays.asList(new String[] {"field_logonname", "field_realname", "field_eventmainclass",
		"field_eventclass", "field_successclass", "field_platformname", "field_objectname", "field_eventtimestamp",
		"count_events", "percentage_events", "aspect_who(logonname)", "detail_period"}));
	if (f.getSelectedColumns() != null) columns.addAll(Arrays.asList(f.getSelectedColumns()));
	String[] conditions = f.getSelectedConditions() == null ? new String[0] : f.getSelectedConditions();
%>
<html><body>
<h1>Report wizard</h1>
<html:errors/>
<html:form action="/save">
<html:hidden property="rep_id"/>
<html:hidden property="reportCenterType"/>
<html:hidden property="stid"/>
<html:hidden property="GEMCatalog"/>
<html:hidden property="EPRISECatalog"/>
<html:hidden property="navname"/>

<fieldset><legend>General information <%= state("generalInfoSectionState", f.getGeneralInfoSectionState()) %></legend><div style="<%= display(f.getGeneralInfoSectionState()) %>">
  Title <html:text property="title" size="60"/><br>
  Description <html:textarea property="description" rows="2" cols="60"/><br>
  <% if ("regulations".equals(f.getReportCenterType())) { %>
  Compliance module <html:text property="regReportCenterValue"/> (<%= Arrays.asList(f.getRegReportCenterValues()) %>)
  <% } else { %>
  Section <html:text property="customReportCenterValue"/> (<%= Arrays.asList(f.getCustomReportCenterValues()) %>)
  <% } %>
</div></fieldset>

<fieldset><legend>Report layout <%= state("reportLayoutSectionState", f.getReportLayoutSectionState()) %></legend><div style="<%= display(f.getReportLayoutSectionState()) %>">
<fieldset><legend>Report type <%= state("reportTypeSectionState", f.getReportTypeSectionState()) %></legend><div style="<%= display(f.getReportTypeSectionState()) %>">
  <html:select property="reportType">
    <html:option value="eventlist">event list</html:option>
    <html:option value="aggregate">aggregate</html:option>
    <html:option value="topn">top N</html:option>
    <html:option value="threshold">threshold</html:option>
  </html:select><br>
  Top N: column <html:text property="topNReportColumn"/> count <html:text property="topNReportsCount" size="4"/>
  order <html:select property="topNReportsSortOrder"><html:option value="descending"/><html:option value="ascending"/></html:select><br>
  Threshold: column <html:text property="thresholdReportColumn"/> count <html:text property="thresholdReportCount" size="4"/>
  period <html:text property="thresholdReportTime" size="4"/>
</div></fieldset>
<fieldset><legend>Columns <%= state("columnSelectionSectionState", f.getColumnSelectionSectionState()) %></legend><div style="<%= display(f.getColumnSelectionSectionState()) %>">
  <html:select property="selectedColumns" multiple="true" size="8">
  <% for (Iterator it = columns.iterator(); it.hasNext(); ) { String c = (String)it.next(); %>
    <html:option value="<%= c %>"><%= c %></html:option>
  <% } %>
  </html:select>
</div></fieldset>
<fieldset><legend>Chart <%= state("chartDefinitionSectionState", f.getChartDefinitionSectionState()) %></legend><div style="<%= display(f.getChartDefinitionSectionState()) %>">
  Type <html:select property="graphType"><html:option value="">none</html:option><html:option value="bar"/><html:option value="pie"/><html:option value="line"/></html:select>
  Width <html:text property="graphWidth" size="4"/> Height <html:text property="graphHeight" size="4"/> Font <html:text property="graphFont" size="10"/><br>
  Values <html:select property="graphValues" multiple="true" size="4">
  <% for (Iterator it = columns.iterator(); it.hasNext(); ) { String c = (String)it.next(); %>
    <html:option value="<%= c %>"><%= c %></html:option>
  <% } %>
  </html:select>
</div></fieldset>
</div></fieldset>

<fieldset><legend>Data criteria <%= state("dataCriteriaSectionState", f.getDataCriteriaSectionState()) %></legend><div style="<%= display(f.getDataCriteriaSectionState()) %>">
<fieldset><legend>Events <%= state("eventSelectionSectionState", f.getEventSelectionSectionState()) %></legend><div style="<%= display(f.getEventSelectionSectionState()) %>">
  <html:checkbox property="eventAll"/> all <html:checkbox property="eventAttentions"/> attentions
  <html:checkbox property="eventExceptions"/> exceptions <html:checkbox property="eventFailures"/> failures
  <html:checkbox property="eventSuccesses"/> successes
</div></fieldset>
<fieldset><legend>Conditions <%= state("conditionSelectionSectionState", f.getConditionSelectionSectionState()) %></legend><div style="<%= display(f.getConditionSelectionSectionState()) %>">
  test;field;operation;field or condition;field;operation;value<br>
  <% for (int i = 0; i <= conditions.length; i++) { %>
  <input name="selectedConditions" size="60" value="<%= i < conditions.length ? conditions[i].replace("\"", "&quot;") : "" %>"><br>
  <% } %>
</div></fieldset>
</div></fieldset>

<fieldset><legend>Help <%= state("helpSectionState", f.getHelpSectionState()) %></legend><div style="<%= display(f.getHelpSectionState()) %>">
  <html:textarea property="helpText" rows="3" cols="60"/>
</div></fieldset>

<fieldset><legend>Actions <%= state("actionsSectionState", f.getActionsSectionState()) %></legend><div style="<%= display(f.getActionsSectionState()) %>">
  <input type="submit" value="Save">
  <input type="submit" value="Save and show" formaction="saveshow.do">
  <input type="submit" value="Cancel" formaction="cancel.do">
</div></fieldset>

<fieldset><legend>Support <%= state("supportSectionState", f.getSupportSectionState()) %></legend><div style="<%= display(f.getSupportSectionState()) %>">
  Report id: <bean:write name="wizardActionForm" property="rep_id" ignore="true"/>
</div></fieldset>
</html:form>
</body></html>
