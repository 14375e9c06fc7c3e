/*
 * Deletes the report file named by the form's rep_id, then redirects, turning one known deletion
 * failure into a localized message. PearlReportPathResolver resolves the id to a path and
 * PearlReportDeleter removes that file.
 */
package nl.cyrofen.datamining.wizard.controller;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import nl.cyrofen.datamining.pearl.exceptions.PearlException;
import nl.cyrofen.datamining.regulations.PearlReportDeleter;
import nl.cyrofen.datamining.regulations.PearlReportPathResolver;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.util.MessageResources;

/**
 * This action is used to handle user requests to delete a report.
 */
public class ActionDelete extends AbstractAction {

	/**
	 * assemble logging
	 */
	private static Log logger = LogFactory.getLog(ActionDelete.class);
	
	/* (non-Javadoc)
	 * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
		throws Exception
	{
		final WizardActionForm wizardForm = (WizardActionForm)form;
		setSessionVariables(wizardForm, request);
		String rep_id = wizardForm.getRep_id();
		PearlReportPathResolver rp = new PearlReportPathResolver(rep_id);
		try {
			PearlReportDeleter.delete(rp.getFileName());
		}
		catch (PearlException e) {
			// A PearlException whose message is the bare key exception.pearl.file.cantdelete is
			// rethrown with the text that key resolves to in the request's message resources; any
			// other PearlException propagates unchanged.
			if ("exception.pearl.file.cantdelete".equals(e.getMessage())) {
				MessageResources resources = getResources(request);
				throw new PearlException(resources.getMessage("exception.pearl.file.cantdelete"));
			}
			throw e;
		}
		
		// Reached only when the delete threw nothing, so a failed delete never redirects.
		return redirect(mapping,request);
	}

}
