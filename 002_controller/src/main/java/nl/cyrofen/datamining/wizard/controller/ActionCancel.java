package nl.cyrofen.datamining.wizard.controller;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This action handles a request from the user to cancel the edit of an object.
 * 
 * It resets the user preferences and redirects control back to the list
 * object screen.
 */
public class ActionCancel extends AbstractAction {

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		
		resetFormPreferences(request);
		return redirect(mapping,request);
		
		
	}

}
