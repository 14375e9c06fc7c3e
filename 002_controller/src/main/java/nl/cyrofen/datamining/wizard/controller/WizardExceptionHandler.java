/*
 * Struts exception handler for the wizard that chooses where to forward, builds the message to
 * show, logs the exception and stores both in the request. The forward is the path configured on
 * the exception mapping, or the action's input when none is set. A ModuleException supplies its
 * own property and message. Any other exception gets a message from the configured key with the
 * exception text as value, replaced by a message keyed on that text when the request's
 * MessageResources resolves it to different non-empty text.
 */
package nl.cyrofen.datamining.wizard.controller;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import nl.cyrofen.j2ee.logging.AppLogger;
import nl.cyrofen.j2ee.logging.Loggable;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ExceptionHandler;
import org.apache.struts.config.ExceptionConfig;
import org.apache.struts.util.MessageResources;
import org.apache.struts.util.ModuleException;

public class WizardExceptionHandler extends ExceptionHandler {
    
    /**
     * Created in the instance initializer so each handler instance logs under its own class.
     */
    private Loggable log;

    {
        log = new AppLogger(this.getClass(), CrmCat.getProperties());
    }
    
    public ActionForward execute(Exception ex, ExceptionConfig ae,
                                 ActionMapping mapping, ActionForm formInstance,
                                 HttpServletRequest request,
                                 HttpServletResponse response)
        throws ServletException
    {
        // Initialize the forward
        ActionForward forward = null;
        ActionMessage error = null;
        // Property under which the message is stored unless a ModuleException names one.
        String property = "default";

        // Build the forward
        if (ae.getPath() != null) {
            forward = new ActionForward(ae.getPath());
        } else {
            forward = mapping.getInputForward();
        }

        // Figure out the error
        String message_code = "Module Exception";
        String message = null;
        if (ex instanceof ModuleException) {
            property = ((ModuleException)ex).getProperty();
            error = ((ModuleException)ex).getActionMessage();
        } else {

            message = ex.getMessage();
            message_code = message;
            
            // The exception message fills the first replacement value of the configured key's
            // text.
            error = new ActionMessage(ae.getKey(), ex.getMessage());
            // check if the object is container for message already and if so, get message from there
            Object mResources = request.getAttribute("org.apache.struts.action.MESSAGE");
            if (mResources instanceof MessageResources) {
                String msg = ((MessageResources) mResources).getMessage(message);
                // Example: message "err.x" that resolves to "Bad input" gives
                // ActionMessage("err.x") and logs "Bad input"; text equal to the key or empty
                // keeps the default message.
                if (msg != null && !"".equals(msg) && !msg.equals(message)){
                    error = new ActionMessage(message);
                    message_code = msg;
                }
            }
        }
        log.error(message_code,ex);
        
        // Store the exception
        request.setAttribute("org.apache.struts.action.EXCEPTION", ex);
        storeException(request, property, error, forward, ae.getScope());
        return forward;
    }
    
}
