/*
 * Prepares the wizard form for editing an existing report. It sets session variables, restores
 * saved form preferences and fills the custom section and regulation module lists. It then loads
 * the report file named by rep_id into the form. The form's editable flag then chooses between the
 * success forward and the error forward with a message.
 */
package nl.cyrofen.datamining.wizard.controller;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import nl.cyrofen.datamining.regulations.PearlReportPathResolver;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * This action is used to initialise objects when the user chooses to edit a
 * report.
 */
public class ActionEdit extends AbstractAction {

	/**
	 * assemble logging
	 */
	private static Log logger = LogFactory.getLog(ActionEdit.class);

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping,
	 *      org.apache.struts.action.ActionForm,
	 *      javax.servlet.http.HttpServletRequest,
	 *      javax.servlet.http.HttpServletResponse)
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		final WizardActionForm wizardForm = (WizardActionForm) form;

		setSessionVariables(wizardForm, request);
		// load actionForm from preferences
		
		loadFormPreferences(wizardForm,request);

		String rep_id = wizardForm.getRep_id();

		PearlReportPathResolver rp = new PearlReportPathResolver(rep_id);
		String fileName = rp.getFileName();
		// Scan for custom report sections and regulation report modules
		wizardForm.scanCustomReportSections();
		// Both scans run before transform, so the lists are already on the form when the report
		// file is read into it.
		wizardForm.scanRegulationReportModules();
		
		// The report center type passed here is whatever the form holds after preferences were
		// loaded.
		transform(fileName, wizardForm, wizardForm.getReportCenterType());
		// The editable flag is checked only after transform has filled the form; a non-editable
		// report gets the error.uneditable message under the errorMsg1 key and the error forward.
		if (wizardForm.isEditable())
			return mapping.findForward("success");
		else {
			final ActionMessages errors = new ActionMessages();
			errors.add("errorMsg1",
					new ActionMessage("error.uneditable"));
			saveErrors(request, errors);
			return mapping.findForward("error");
			
		}

	}
}
