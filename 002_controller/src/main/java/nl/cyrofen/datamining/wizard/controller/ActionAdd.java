package nl.cyrofen.datamining.wizard.controller;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This action is used to initialise objects when the user chooses to add a new
 * report.
 * 
 * There are two specific cases that can be dealt with here. From a direct
 * request to add a Report or in the case of a request to add a new report
 * following a request to add an instance following a list regulation request.
 */
public class ActionAdd extends AbstractAction {
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception{
		final WizardActionForm wizardForm = (WizardActionForm)form;
		loadFormPreferences(wizardForm, request);
		// check if there is a regulation id specified
		// This will be the case if there is a request to add an instance for a 
		// list regulation.
		final String regId = wizardForm.regid; // reference to ID from list regulation action
		if (null != regId) {
			wizardForm.setReportCenterType("regulations");
			wizardForm.setRegReportCenterValue(regId);
			wizardForm.setReportType("eventlist");
		}
		else {
			wizardForm.setReportCenterType("custom");
			wizardForm.setReportType("eventlist");
		}
		
		response.setHeader("Cache-Control", "no-cache"); //HTTP 1.1
		response.setHeader("Cache-Control", "no-store"); //HTTP 1.1
		response.setDateHeader("Expires", 0); 
		response.setHeader("Pragma", "no-cache"); //HTTP 1.0
		this.setSessionVariables(wizardForm,request);
		wizardForm.scanCustomReportSections();
		wizardForm.scanRegulationReportModules();
		return mapping.findForward("success");
		}
	}
