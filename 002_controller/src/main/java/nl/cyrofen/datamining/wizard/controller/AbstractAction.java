/*
 * Provides shared helpers for the wizard's Struts actions. setSessionVariables copies navigation
 * values from the submitted form into the HTTP session. redirect(mapping, request) later rebuilds
 * a redirect to the custom or regulations report repository from those same session keys, so they
 * must be stored first. Other helpers pick a converter handler by report type, find the next free
 * report file name and read JNDI environment entries. Per-user wizard preferences are cached in
 * the session, and the form's section states are loaded from them and saved to them.
 */
package nl.cyrofen.datamining.wizard.controller;

import java.io.File;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import nl.cyrofen.datamining.expert.experts.pearl.HandlerFactory;
import nl.cyrofen.datamining.expert.experts.pearl.IHandler;
import nl.cyrofen.datamining.pearl.exceptions.PearlException;
import nl.cyrofen.datamining.userpreferences.UserPreferences;
import nl.cyrofen.j2ee.security.InsightPrincipal;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionRedirect;

/**
 * Subclasses inherit the helpers below; the class declares no abstract methods of its own.
 */
public abstract class AbstractAction extends Action {
	/**
	 * Obtained once when the class loads and shared by every instance of every subclass.
	 */
	protected static HandlerFactory factory = HandlerFactory.getFactory();
	
	/**
	 * String REGULATION_REPORT_TYPE - Regulation report type
	 */
	protected static final String REGULATION_REPORT_TYPE = "regulations";
	
	/**
	 * String CUSTOM_REPORT_TYPE - Custom report type
	 */
	protected static final String CUSTOM_REPORT_TYPE = "custom";
	
	/**
	* String REGULATIONS_REPORTS - Path of regulations reports in Report Center 
	*/
	protected static final String REGULATIONS_REPORTS = "insight-iview-reports";

	/**
	* String CUSTOM_REPORTS - Path of custom reports in Report Center
	*/
	protected static final String CUSTOM_REPORTS = "insight-iview-custom-reports";
	
	/**
	 * String REPORT_PREFIX - Name prefix of generated reports
	 */
	protected static final String REPORT_PREFIX = "report";
	
	/**
	 * String KEY_WIZARD_PREFS - HTTP session variable for Wizard preferences
	 */
	protected static final String KEY_WIZARD_PREFS = "WizardPrefs";
		
	/**
	 * String KEY_WIZARD_APP_PREFIX - Application prefix in prefences
	 */
	protected static final String KEY_WIZARD_APP_PREFIX = "Wizard"; //$NON-NLS-1$
	
	/**
	 * Default redirection of actions
	 * 
	 * @param  mapping  
	 * @param  response
	 * 
	 * @return end
	 * 
	 */
	protected ActionForward redirect(ActionMapping mapping, HttpServletResponse response) {
		// Always returns the mapping's "success" forward; the response argument plays no part in
		// the result.
		ActionForward end = mapping.findForward("success");
		return end;
	}
	
	/**
	 * Sets navigation parameters in the HTTP session of the action 
	 * 
	 * @param  f 
	 * @param  request
	 * 
	 */
	protected void setSessionVariables(WizardActionForm f, HttpServletRequest request) {
		// getSession() creates a session if none exists, so these values always land somewhere
		// redirect can read them back.
		HttpSession session = request.getSession();
		// Each key here is the same string redirect reads, so renaming a key on one side only
		// breaks the round trip.
		session.setAttribute("GEMCatalog", f.getGEMCatalog());
		session.setAttribute("regid", f.getRegid());
		session.setAttribute("EPRISECatalog", f.getEPRISECatalog());
		session.setAttribute("reportCenterType", f.getReportCenterType());
		session.setAttribute("navname", f.getNavname());
		session.setAttribute("stid", f.getStid());
		// The report id is stored under "prl", the name redirect later sends it as; redirect adds
		// it only when it is non-empty.
		session.setAttribute("prl", f.getRep_id());
		session.setAttribute("reportCenterType", f.getReportCenterType());
	}
	
	/**
	 * Redirect to Report Center
	 * 
	 * @param  mapping  
	 * @param  request
	 * 
	 * @return end 
	 */
	protected ActionForward redirect(ActionMapping mapping, HttpServletRequest request) {
		// A fresh session has no reportCenterType, so in that case the method returns null.
		HttpSession session = request.getSession();
		
		//Determine report type to return to Report Center
		String type = (String)session.getAttribute("reportCenterType");
		// Stays null for a null type or any value other than "custom" or "regulations"; the error
		// and prl steps are then skipped and null is returned.
		ActionRedirect end = null;
		
		//Return to Custom Report Repository
		if (type != null && type.compareTo(CUSTOM_REPORT_TYPE) == 0) {
			// The custom repository redirect carries only stid plus a fixed navname; the form's
			// own navname is not used.
			end = new ActionRedirect(mapping.findForward("Custom"));
			end.addParameter("navname", "Gem.Reports");
			end.addParameter("stid", session.getAttribute("stid"));

		} 
		//Return to Regulations Repository 
		else
			if (type != null && type.compareTo(REGULATION_REPORT_TYPE) == 0) {
				// The regulations redirect also needs GEMCatalog, regid and EPRISECatalog from the
				// session, besides stid.
				end = new ActionRedirect(mapping.findForward("Regulations"));
				end.addParameter("GEMCatalog", session.getAttribute("GEMCatalog"));
				end.addParameter("regid", session.getAttribute("regid"));
				end.addParameter("EPRISECatalog", session.getAttribute("EPRISECatalog"));
				end.addParameter("navname", "Gem.Regulations");
				end.addParameter("stid", session.getAttribute("stid"));
				
			}
		
		//If there is an error message return this error
		if (end != null)
			if (session.getAttribute("IMPORT_ERROR") != null) {
				// The import error is passed on once and then removed, so a later redirect in the
				// same session does not repeat it.
				end.addParameter("IMPORT_ERROR", session.getAttribute("IMPORT_ERROR"));
				session.removeAttribute("IMPORT_ERROR");
			}
		
		//If report selected return to this report
		if (end != null)
			if (session.getAttribute("prl") != null && "".compareTo((String)session.getAttribute("prl")) != 0) 
				end.addParameter("prl", session.getAttribute("prl"));
		// Example: type "custom", stid "5", prl "" gives the Custom forward with
		// navname=Gem.Reports and stid=5 and no prl, because an empty prl is skipped.
		return end;
	}

	/**
	 * Finds the name of the next generated report 
	 * 
	 * @param  path 
	 * 
	 * @return file.getPath() 
	 */
	protected static String findNewFileName(String path) 
	{		
		// Starts true so the loop body runs at least once.
		boolean fileExistsDuringLastAttempt = true;
		int attempt = 0;
		File file = null;
		
		// Probes report0.pearl, report1.pearl and so on in order, and stops at the first one that
		// does not exist. For example, with report0 and report1 present it returns
		// path\report2.pearl. The name is only checked, not created.
		while (fileExistsDuringLastAttempt) 
		{
			// The directory and the name are joined with a literal backslash, and path is used as
			// given.
			file = new File(path + "\\" + REPORT_PREFIX + attempt + ".pearl");
			// The counter is still bumped after a free name is found, but the loop then ends and
			// file keeps the free one.
			if (file.exists() == false) 
				fileExistsDuringLastAttempt = false;

			//Number of attempts to find name
			attempt++;
		}
		
		return file.getPath();
	}

	/**
	 * @param  name (of the variable)
	 * 
	 * @return value of the JNDI variable 
	 */
	protected static String getJNDIVariable(String name) {
		try {
			InitialContext initCtx = new InitialContext();
			// Names are resolved relative to the java:comp/env environment, so callers pass them
			// without that prefix.
			Context envCtx = (Context)initCtx.lookup("java:comp/env");

			// The bound object is cast to String; an entry of another type raises
			// ClassCastException.
			return (String)envCtx.lookup(name);
		} 
		catch (NamingException e) 
		{
			// A naming failure in either lookup is rethrown as a PearlException with a fixed
			// message that does not include the name.
			throw new PearlException("cannot find JNDI variable");
		}
	}
	
	/**
	 * @param  source
	 * @param  target
	 * @param  reportType
	 * 
	 */
	protected void transform(Object source, Object target, String reportType) {
		//Report type default set to regulations
		int handler = 7;
		
		//Report type custom selected
		if (CUSTOM_REPORT_TYPE.equals(reportType.trim()))
			handler = 6;

		//Report Type regulations selected
		if (REGULATION_REPORT_TYPE.equals(reportType.trim()))
			handler = 7;
		
		// Handler id 6 is used for "custom", and 7 for "regulations" and for any other value.
		// Surrounding spaces are ignored through trim, and a null reportType throws
		// NullPointerException before any handler is created.
		IHandler transformer = factory.createHandler(handler);
		// source and target are passed through unchanged; the created handler decides which way
		// the conversion runs.
		transformer.transform(source, target);
	}
	
	/**
	 * Return Wizard User preferences
	 * 
	 * @param  request
	 * 
	 * @return (UserPreferences)obj with name, password, path to diagram.
	 * 
	 */
	protected UserPreferences getUserPreferences(HttpServletRequest request) {
		HttpSession session = request.getSession();
		
		// The preferences are built once per session and cached under KEY_WIZARD_PREFS. Later
		// calls reuse the same object, so changes made through it last for the session.
		UserPreferences preferences = (UserPreferences)session.getAttribute(KEY_WIZARD_PREFS);
		
		if (preferences == null) {
			// Requires an authenticated principal of type InsightPrincipal; a missing principal or
			// one of another type fails here.
			String uname = ((InsightPrincipal)request.getUserPrincipal()).getName();
			String pwd = ((InsightPrincipal)request.getUserPrincipal()).getPassword();
			
			// Example: if the context's real root path is /srv/app/, this gives
			// /srv/app/WEB-INF/classes/.
			String diagrampath = session.getServletContext().getRealPath(File.separator) 
				+ "WEB-INF" + File.separator + "classes" + File.separator;
			
			preferences = new UserPreferences(uname, pwd, diagrampath, KEY_WIZARD_APP_PREFIX);
			
			session.setAttribute(KEY_WIZARD_PREFS, preferences); 
		}
		return preferences;
	}
	
	/**
	 * Load Preferences for Form
	 * 
	 * @param  f
	 * @param  request
	 * 
	 */
	protected void loadFormPreferences(WizardActionForm f, HttpServletRequest request) {
		// Reads eleven section states under the same keys saveFormPreferences writes, so a save
		// followed by a load restores them.
		UserPreferences preferences = getUserPreferences(request);

		//Load Preferences for Form sections
		f.setChartDefinitionSectionState(preferences.getGlobalPreference("ChartDefinitionSectionState"));
		f.setGeneralInfoSectionState(preferences.getGlobalPreference("GeneralInfoSectionState"));
		f.setReportLayoutSectionState(preferences.getGlobalPreference("ReportLayoutSectionState"));
		f.setDataCriteriaSectionState(preferences.getGlobalPreference("DataCriteriaSectionState"));
		f.setReportTypeSectionState(preferences.getGlobalPreference("ReportTypeSectionState"));
		f.setColumnSelectionSectionState(preferences.getGlobalPreference("ColumnSelectionSectionState"));
		f.setEventSelectionSectionState(preferences.getGlobalPreference("EventSelectionSectionState"));
		f.setConditionSelectionSectionState(preferences.getGlobalPreference("ConditionSelectionSectionState"));
		f.setHelpSectionState(preferences.getGlobalPreference("HelpSectionState"));
		f.setActionsSectionState(preferences.getGlobalPreference("ActionsSectionState"));
		f.setSupportSectionState(preferences.getGlobalPreference("SupportSectionState"));
	}
		
	/**
	 * Save Preferences for Form
	 * 
	 * @param  f 
	 * @param  request
	 * 
	 */
	protected void saveFormPreferences(WizardActionForm f, HttpServletRequest request) {
		// Works on the same session-cached object that loadFormPreferences reads, so the new
		// values are visible at once within the session.
		UserPreferences preferences = getUserPreferences(request);
		
		//Save Preferences for Form sections
		preferences.setGlobalPreference("ChartDefinitionSectionState", f.getChartDefinitionSectionState());
		preferences.setGlobalPreference("GeneralInfoSectionState", f.getGeneralInfoSectionState());
		preferences.setGlobalPreference("ReportLayoutSectionState", f.getReportLayoutSectionState());
		preferences.setGlobalPreference("DataCriteriaSectionState", f.getDataCriteriaSectionState());
		preferences.setGlobalPreference("ReportTypeSectionState", f.getReportTypeSectionState());
		preferences.setGlobalPreference("ColumnSelectionSectionState", f.getColumnSelectionSectionState());
		preferences.setGlobalPreference("EventSelectionSectionState", f.getEventSelectionSectionState());
		preferences.setGlobalPreference("ConditionSelectionSectionState", f.getConditionSelectionSectionState());
		preferences.setGlobalPreference("HelpSectionState", f.getHelpSectionState());
		preferences.setGlobalPreference("ActionsSectionState", f.getActionsSectionState());
		preferences.setGlobalPreference("SupportSectionState", f.getSupportSectionState());
		
		// Persistence happens only here, after all eleven values are set; loadFormPreferences
		// never saves.
		preferences.save("WizardForm");
	}
		
	/**
	 * Reset Preferences for Form
	 * 
	 * @param request
	 */
	protected void resetFormPreferences(HttpServletRequest request) {
		UserPreferences preferences = getUserPreferences(request);
		
		// No form is passed in, so a form that is already loaded keeps its current section states
		// until loadFormPreferences runs again.
		preferences.reset();
	}
}
