/*
 * Saves the wizard form with the same steps as ActionSave, repeated here rather than called
 * through super. It then prepares the session for showing the saved report: the inherited session
 * variables, the report id under "prl" and the regulation center value under "regid". Because the
 * old file is deleted only after transform returns, a failed write leaves it and skips all session
 * updates.
 */
package nl.cyrofen.datamining.wizard.controller;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import nl.cyrofen.datamining.regulations.PearlRegulationHandler;
import nl.cyrofen.datamining.regulations.PearlReportDeleter;
import nl.cyrofen.datamining.regulations.PearlReportPathResolver;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ActionSaveShow extends ActionSave {
    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception
    {
        WizardActionForm wizardForm = ((WizardActionForm) form);
        this.saveFormPreferences(wizardForm, request);
        String fileName = wizardForm.getRep_id();
        String reportCenterType = wizardForm.getReportCenterType();
        String regid = "";
        if("regulations".equalsIgnoreCase(reportCenterType))
            regid = wizardForm.getRegReportCenterValue();
        else
        if("custom".equalsIgnoreCase(reportCenterType))
            regid = wizardForm.getCustomReportCenterValue();
        PearlReportPathResolver resolver = new PearlReportPathResolver(regid, reportCenterType, fileName);
        wizardForm.setCustom("true");
        transform(wizardForm, resolver.getFileName(), reportCenterType);
        PearlReportDeleter.delete(resolver.getFile2Delete());
        // The id comes from the resolved file name, so it names the file just written rather than
        // the form's rep_id.
        fileName = PearlRegulationHandler.getID(resolver.getFileName());
        setSessionVariables(wizardForm, request);
        request.getSession().setAttribute("prl", fileName);
        // Takes the regulation center value even when the center type is custom.
        request.getSession().setAttribute("regid", wizardForm.getRegReportCenterValue());
        return redirect(mapping, request);
    }

}
