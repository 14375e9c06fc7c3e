/*
 * Holds raw values for the wizard pages as plain String properties, with one getter and one setter
 * per field. This lets Struts fill the form from request parameters and lets pages read it back.
 * Values named for dashboards, trend dashboards, paging and navigation are all kept as text, and
 * nothing here parses, trims or checks them. As a ValidatorForm, it leaves validation to the
 * Validator rules configured for the form.
 */
package nl.cyrofen.datamining.wizard.controller;

import org.apache.struts.validator.ValidatorForm;

/**
 * Declared as a concrete class with every field protected, so a subclass can reach the fields
 * directly. No field has an initial value, so each property reads null until its setter runs.
 */
public class AbstractActionForm extends ValidatorForm {
	/**
	 * Under JavaBeans naming, a name whose first two letters are capitals keeps its case. The
	 * property names for the DASHBOARD_ and TREND_DASHBOARD_ fields therefore match the field
	 * names exactly.
	 */
	protected String DASHBOARD_range_start_year;
	/**
	 * The name starts lower-case, so the property name built from getHourly_timezone_offset is the
	 * field name itself.
	 */
	protected String hourly_timezone_offset;
	protected String DASHBOARD_inp_resolution;
	protected String DASHBOARD_range_finish_day;
	protected String DASHBOARD_severity_threshold_amber;
	protected String DASHBOARD_max_disp_cols;
	/**
	 * Kept as text like every field here; numeric use needs a parse by whoever reads it, which
	 * fails on null or non-digits.
	 */
	protected String casesenssort;
	protected String startrow;
	protected String TREND_DASHBOARD_last_chk;
	/**
	 * The accessors getSessionId and setSessionId give the bean property sessionId with a
	 * lower-case s, so a parameter must use that spelling to reach this field.
	 */
	protected String SessionId;
	protected String DASHBOARD_last_existing;
	/**
	 * Only the first letter is a capital, so the property from getG2bCatalog is g2bCatalog, not
	 * the field's spelling.
	 */
	protected String G2bCatalog;
	protected String appearance_language;
	protected String DASHBOARD_range_finish_week;
	protected String timezone;
	protected String DASHBOARD_inp_criteria;
	protected String databaseurl;
	protected String DASHBOARD_range_finish_year;
	protected String DASHBOARD_range_finish_month;
	protected String navname;
	protected String DASHBOARD_last_periods;
	protected String TREND_DASHBOARD_range_finish_month;
	protected String TREND_DASHBOARD_range_finish_week;
	protected String TREND_DASHBOARD_range_start_week;
	protected String TREND_DASHBOARD_last_existing;
	protected String TREND_DASHBOARD_range_finish_day;
	protected String TREND_DASHBOARD_range_finish_year;
	protected String TREND_DASHBOARD_range_start_year;
	protected String hourly_display_offset;
	protected String stid;
	protected String DASHBOARD_vdim;
	protected String DASHBOARD_last_chk;
	protected String ticksrvc;
	protected String DASHBOARD_assets_show_vdim;
	protected String DASHBOARD_max_disp_rows;
	/**
	 * Keeps its capitals as property GEMCatalog; setSessionVariables stores it under the same
	 * session key.
	 */
	protected String GEMCatalog;
	protected String server;
	/**
	 * Exposed as EPRISECatalog; only the regulations redirect forwards it.
	 */
	protected String EPRISECatalog;
	/**
	 * Held as one String; nothing in this class splits it.
	 */
	protected String roles;
	protected String navig;
	/**
	 * Text like startrow; no default page size is applied when it is missing.
	 */
	protected String pagesize;
	protected String DASHBOARD_range_start_month;
	protected String DASHBOARD_hdim;
	protected String TREND_DASHBOARD_range_start_day;
	protected String TREND_DASHBOARD_inp_resolution;
	protected String DASHBOARD_severity_threshold_red;
	protected String TREND_DASHBOARD_range_start_month;
	protected String DASHBOARD_assets_show_hdim;
	protected String TREND_DASHBOARD_last_periods;
	protected String DASHBOARD_range_start_day;
	protected String DASHBOARD_range_start_week;
	/**
	 * Exposed as property rep_id, because only the first letter after get or set is lower-cased;
	 * setSessionVariables stores it in the session as prl.
	 */
	protected String rep_id;
	protected String regid;
	/**
	 * Reached through getCustom and setCustom, so the bean property is custom, not isCustom. Being
	 * a String, it gets no boolean is-getter.
	 */
	protected String isCustom;

    /**
     * Returns the isCustom field; it is null until setCustom runs.
     */
    public String getCustom() 
    {
       return isCustom;
    }

    /**
     * Stores the reference as given; null and empty strings are accepted.
     */
    public void setCustom(String c) {
        this.isCustom = c;
    }
	
	/**
	 * The property name comes from the method name, regid, and keeps the field's spelling.
	 */
	public String getRegid() {
		return regid;
	}
	
	/**
	 * The parameter name n has no effect on binding; introspection goes by the method name only.
	 */
	public void setRegid(String n) 
	{
		regid=n;
	}
	/**
	 * Getters below only return their field and never substitute a default for null.
	 */
	public  String getDASHBOARD_range_start_year() {
		return DASHBOARD_range_start_year;
	}
	
	public  String getHourly_timezone_offset() {
		return hourly_timezone_offset;
	}
	
	public  String getDASHBOARD_inp_resolution() {
		return DASHBOARD_inp_resolution;
	}
	
	public  String getDASHBOARD_range_finish_day() {
		return DASHBOARD_range_finish_day;
	}
	
	public  String getDASHBOARD_severity_threshold_amber() {
		return DASHBOARD_severity_threshold_amber;
	}
	
	public  String getDASHBOARD_max_disp_cols() {
		return DASHBOARD_max_disp_cols;
	}
	
	public  String getCasesenssort() {
		return casesenssort;
	}
	
	public  String getStartrow() {
		return startrow;
	}
	
	public  String getTREND_DASHBOARD_last_chk() {
		return TREND_DASHBOARD_last_chk;
	}
	
	/**
	 * Reads the field behind property sessionId; this has no link to the HttpSession used by the
	 * actions.
	 */
	public  String getSessionId() {
		return SessionId;
	}
	
	public  String getDASHBOARD_last_existing() {
		return DASHBOARD_last_existing;
	}
	
	/**
	 * Paired with setG2bCatalog to form the property g2bCatalog.
	 */
	public  String getG2bCatalog() {
		return G2bCatalog;
	}
	
	public  String getAppearance_language() {
		return appearance_language;
	}
	
	public  String getDASHBOARD_range_finish_week() {
		return DASHBOARD_range_finish_week;
	}
	
	public  String getTimezone() {
		return timezone;
	}
	
	public  String getDASHBOARD_inp_criteria() {
		return DASHBOARD_inp_criteria;
	}
	
	public  String getDatabaseurl() {
		return databaseurl;
	}
	
	public  String getDASHBOARD_range_finish_year() {
		return DASHBOARD_range_finish_year;
	}
	
	public  String getDASHBOARD_range_finish_month() {
		return DASHBOARD_range_finish_month;
	}
	
	/**
	 * setSessionVariables copies this into the session, but both redirect targets send a fixed
	 * navname instead.
	 */
	public  String getNavname() {
		return navname;
	}
	
	public  String getDASHBOARD_last_periods() {
		return DASHBOARD_last_periods;
	}
	
	public  String getTREND_DASHBOARD_range_finish_month() {
		return TREND_DASHBOARD_range_finish_month;
	}
	
	public  String getTREND_DASHBOARD_range_finish_week() {
		return TREND_DASHBOARD_range_finish_week;
	}
	
	public  String getTREND_DASHBOARD_range_start_week() {
		return TREND_DASHBOARD_range_start_week;
	}
	
	public  String getTREND_DASHBOARD_last_existing() {
		return TREND_DASHBOARD_last_existing;
	}
	
	public  String getTREND_DASHBOARD_range_finish_day() {
		return TREND_DASHBOARD_range_finish_day;
	}
	
	public  String getTREND_DASHBOARD_range_finish_year() {
		return TREND_DASHBOARD_range_finish_year;
	}
	
	public  String getTREND_DASHBOARD_range_start_year() {
		return TREND_DASHBOARD_range_start_year;
	}
	
	public  String getHourly_display_offset() {
		return hourly_display_offset;
	}
	
	/**
	 * Copied to the session as stid, which both redirect targets pass on.
	 */
	public  String getStid() {
		return stid;
	}
	
	public  String getDASHBOARD_vdim() {
		return DASHBOARD_vdim;
	}
	
	public  String getDASHBOARD_last_chk() {
		return DASHBOARD_last_chk;
	}
	
	public  String getTicksrvc() {
		return ticksrvc;
	}
	
	public  String getDASHBOARD_assets_show_vdim() {
		return DASHBOARD_assets_show_vdim;
	}
	
	public  String getDASHBOARD_max_disp_rows() {
		return DASHBOARD_max_disp_rows;
	}
	
	/**
	 * Read by setSessionVariables; only the regulations redirect sends it on.
	 */
	public  String getGEMCatalog() {
		return GEMCatalog;
	}
	
	public  String getServer() {
		return server;
	}
	
	public  String getEPRISECatalog() {
		return EPRISECatalog;
	}
	
	public  String getRoles() {
		return roles;
	}
	
	public  String getNavig() {
		return navig;
	}
	
	public  String getPagesize() {
		return pagesize;
	}
	
	public  String getDASHBOARD_range_start_month() {
		return DASHBOARD_range_start_month;
	}
	
	public  String getDASHBOARD_hdim() {
		return DASHBOARD_hdim;
	}
	
	public  String getTREND_DASHBOARD_range_start_day() {
		return TREND_DASHBOARD_range_start_day;
	}
	
	public  String getTREND_DASHBOARD_inp_resolution() {
		return TREND_DASHBOARD_inp_resolution;
	}
	
	public  String getDASHBOARD_severity_threshold_red() {
		return DASHBOARD_severity_threshold_red;
	}
	
	public  String getTREND_DASHBOARD_range_start_month() {
		return TREND_DASHBOARD_range_start_month;
	}
	
	public  String getDASHBOARD_assets_show_hdim() {
		return DASHBOARD_assets_show_hdim;
	}
	
	public  String getTREND_DASHBOARD_last_periods() {
		return TREND_DASHBOARD_last_periods;
	}
	
	public  String getDASHBOARD_range_start_day() {
		return DASHBOARD_range_start_day;
	}
	
	public  String getDASHBOARD_range_start_week() {
		return DASHBOARD_range_start_week;
	}
	
	/**
	 * A null or empty value here leads redirect to leave out prl.
	 */
	public  String getRep_id() {
		return rep_id;
	}
	
	/**
	 * Setters below only assign; none of them checks, trims or rejects its argument.
	 */
	public  void setDASHBOARD_range_start_year(String DASHBOARD_range_start_year) {
		this.DASHBOARD_range_start_year = DASHBOARD_range_start_year;
	}
	
	public  void setHourly_timezone_offset(String hourly_timezone_offset) {
		this.hourly_timezone_offset = hourly_timezone_offset;
	}
	
	public  void setDASHBOARD_inp_resolution(String DASHBOARD_inp_resolution) {
		this.DASHBOARD_inp_resolution = DASHBOARD_inp_resolution;
	}
	
	public  void setDASHBOARD_range_finish_day(String DASHBOARD_range_finish_day) {
		this.DASHBOARD_range_finish_day = DASHBOARD_range_finish_day;
	}
	
	public  void setDASHBOARD_severity_threshold_amber(String DASHBOARD_severity_threshold_amber) {
		this.DASHBOARD_severity_threshold_amber = DASHBOARD_severity_threshold_amber;
	}
	
	public  void setDASHBOARD_max_disp_cols(String DASHBOARD_max_disp_cols) {
		this.DASHBOARD_max_disp_cols = DASHBOARD_max_disp_cols;
	}
	
	public  void setCasesenssort(String casesenssort) {
		this.casesenssort = casesenssort;
	}
	
	public  void setStartrow(String startrow) {
		this.startrow = startrow;
	}
	
	public  void setTREND_DASHBOARD_last_chk(String TREND_DASHBOARD_last_chk) {
		this.TREND_DASHBOARD_last_chk = TREND_DASHBOARD_last_chk;
	}
	
	/**
	 * Struts calls this for a parameter named sessionId, not SessionId.
	 */
	public  void setSessionId(String SessionId) {
		this.SessionId = SessionId;
	}
	
	public  void setDASHBOARD_last_existing(String DASHBOARD_last_existing) {
		this.DASHBOARD_last_existing = DASHBOARD_last_existing;
	}
	
	/**
	 * Struts binds a parameter named g2bCatalog to this setter.
	 */
	public  void setG2bCatalog(String G2bCatalog) {
		this.G2bCatalog = G2bCatalog;
	}
	
	public  void setAppearance_language(String appearance_language) {
		this.appearance_language = appearance_language;
	}
	
	public  void setDASHBOARD_range_finish_week(String DASHBOARD_range_finish_week) {
		this.DASHBOARD_range_finish_week = DASHBOARD_range_finish_week;
	}
	
	public  void setTimezone(String timezone) {
		this.timezone = timezone;
	}
	
	public  void setDASHBOARD_inp_criteria(String DASHBOARD_inp_criteria) {
		this.DASHBOARD_inp_criteria = DASHBOARD_inp_criteria;
	}
	
	public  void setDatabaseurl(String databaseurl) {
		this.databaseurl = databaseurl;
	}
	
	public  void setDASHBOARD_range_finish_year(String DASHBOARD_range_finish_year) {
		this.DASHBOARD_range_finish_year = DASHBOARD_range_finish_year;
	}
	
	public  void setDASHBOARD_range_finish_month(String DASHBOARD_range_finish_month) {
		this.DASHBOARD_range_finish_month = DASHBOARD_range_finish_month;
	}
	
	/**
	 * Sets the value setSessionVariables copies into the session under navname.
	 */
	public  void setNavname(String navname) {
		this.navname = navname;
	}
	
	public  void setDASHBOARD_last_periods(String DASHBOARD_last_periods) {
		this.DASHBOARD_last_periods = DASHBOARD_last_periods;
	}
	
	public  void setTREND_DASHBOARD_range_finish_month(String TREND_DASHBOARD_range_finish_month) {
		this.TREND_DASHBOARD_range_finish_month = TREND_DASHBOARD_range_finish_month;
	}
	
	public  void setTREND_DASHBOARD_range_finish_week(String TREND_DASHBOARD_range_finish_week) {
		this.TREND_DASHBOARD_range_finish_week = TREND_DASHBOARD_range_finish_week;
	}
	
	public  void setTREND_DASHBOARD_range_start_week(String TREND_DASHBOARD_range_start_week) {
		this.TREND_DASHBOARD_range_start_week = TREND_DASHBOARD_range_start_week;
	}
	
	public  void setTREND_DASHBOARD_last_existing(String TREND_DASHBOARD_last_existing) {
		this.TREND_DASHBOARD_last_existing = TREND_DASHBOARD_last_existing;
	}
	
	public  void setTREND_DASHBOARD_range_finish_day(String TREND_DASHBOARD_range_finish_day) {
		this.TREND_DASHBOARD_range_finish_day = TREND_DASHBOARD_range_finish_day;
	}
	
	public  void setTREND_DASHBOARD_range_finish_year(String TREND_DASHBOARD_range_finish_year) {
		this.TREND_DASHBOARD_range_finish_year = TREND_DASHBOARD_range_finish_year;
	}
	
	public  void setTREND_DASHBOARD_range_start_year(String TREND_DASHBOARD_range_start_year) {
		this.TREND_DASHBOARD_range_start_year = TREND_DASHBOARD_range_start_year;
	}
	
	public  void setHourly_display_offset(String hourly_display_offset) {
		this.hourly_display_offset = hourly_display_offset;
	}
	
	/**
	 * Sets the stid that both redirect targets later pass on.
	 */
	public  void setStid(String stid) {
		this.stid = stid;
	}
	
	public  void setDASHBOARD_vdim(String DASHBOARD_vdim) {
		this.DASHBOARD_vdim = DASHBOARD_vdim;
	}
	
	public  void setDASHBOARD_last_chk(String DASHBOARD_last_chk) {
		this.DASHBOARD_last_chk = DASHBOARD_last_chk;
	}
	
	public  void setTicksrvc(String ticksrvc) {
		this.ticksrvc = ticksrvc;
	}
	
	public  void setDASHBOARD_assets_show_vdim(String DASHBOARD_assets_show_vdim) {
		this.DASHBOARD_assets_show_vdim = DASHBOARD_assets_show_vdim;
	}
	
	public  void setDASHBOARD_max_disp_rows(String DASHBOARD_max_disp_rows) {
		this.DASHBOARD_max_disp_rows = DASHBOARD_max_disp_rows;
	}
	
	/**
	 * The parameter name GEMCatalog keeps its capitals when binding.
	 */
	public  void setGEMCatalog(String GEMCatalog) {
		this.GEMCatalog = GEMCatalog;
	}
	
	public  void setServer(String server) {
		this.server = server;
	}
	
	public  void setEPRISECatalog(String EPRISECatalog) {
		this.EPRISECatalog = EPRISECatalog;
	}
	
	/**
	 * Accepts any text, including an empty string, as the whole roles value.
	 */
	public  void setRoles(String roles) {
		this.roles = roles;
	}
	
	public  void setNavig(String navig) {
		this.navig = navig;
	}
	
	/**
	 * No range or number check happens here; a value of "0" or "abc" is stored as is.
	 */
	public  void setPagesize(String pagesize) {
		this.pagesize = pagesize;
	}
	
	public  void setDASHBOARD_range_start_month(String DASHBOARD_range_start_month) {
		this.DASHBOARD_range_start_month = DASHBOARD_range_start_month;
	}
	
	public  void setDASHBOARD_hdim(String DASHBOARD_hdim) {
		this.DASHBOARD_hdim = DASHBOARD_hdim;
	}
	
	public  void setTREND_DASHBOARD_range_start_day(String TREND_DASHBOARD_range_start_day) {
		this.TREND_DASHBOARD_range_start_day = TREND_DASHBOARD_range_start_day;
	}
	
	public  void setTREND_DASHBOARD_inp_resolution(String TREND_DASHBOARD_inp_resolution) {
		this.TREND_DASHBOARD_inp_resolution = TREND_DASHBOARD_inp_resolution;
	}
	
	public  void setDASHBOARD_severity_threshold_red(String DASHBOARD_severity_threshold_red) {
		this.DASHBOARD_severity_threshold_red = DASHBOARD_severity_threshold_red;
	}
	
	public  void setTREND_DASHBOARD_range_start_month(String TREND_DASHBOARD_range_start_month) {
		this.TREND_DASHBOARD_range_start_month = TREND_DASHBOARD_range_start_month;
	}
	
	public  void setDASHBOARD_assets_show_hdim(String DASHBOARD_assets_show_hdim) {
		this.DASHBOARD_assets_show_hdim = DASHBOARD_assets_show_hdim;
	}
	
	public  void setTREND_DASHBOARD_last_periods(String TREND_DASHBOARD_last_periods) {
		this.TREND_DASHBOARD_last_periods = TREND_DASHBOARD_last_periods;
	}
	
	public  void setDASHBOARD_range_start_day(String DASHBOARD_range_start_day) {
		this.DASHBOARD_range_start_day = DASHBOARD_range_start_day;
	}
	
	public  void setDASHBOARD_range_start_week(String DASHBOARD_range_start_week) {
		this.DASHBOARD_range_start_week = DASHBOARD_range_start_week;
	}
	
	/**
	 * An empty string stored here flows through the session as prl and is then dropped by
	 * redirect.
	 */
	public  void setRep_id(String rep_id) {
		this.rep_id = rep_id;
	}

}
