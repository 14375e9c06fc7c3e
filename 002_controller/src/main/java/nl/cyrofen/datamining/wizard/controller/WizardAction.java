/*
 * Struts action for the report wizard whose execute forwards to the "success" mapping whatever the
 * submitted form holds. Its protected helpers serve subclasses: one renders a DocumentFacade tree
 * as indented text joined with HTML line breaks, another picks the first unused numbered report
 * file name in a directory.
 */
package nl.cyrofen.datamining.wizard.controller;

import java.io.File;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import nl.cyrofen.util.DocumentFacade;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Global wizard controller for GUI
 * 
 */
public class WizardAction extends Action 
{
	private static Log logger = LogFactory.getLog(WizardAction.class);

	/*
	 * Prefix for new generated report files
	 */
	protected static final String REPORT_PREFIX = "report";
	
	public ActionForward execute(ActionMapping mapping, ActionForm form, 
							HttpServletRequest req, HttpServletResponse res) throws Exception
	{
		WizardActionForm waf = (WizardActionForm)form;
		// Always forwards to "success"
		return mapping.findForward("success");
	}
	
	/**
	 * Traverse through internal DOM tree and print its structure for debugging purposes
	 * @param document report internal representation
	 * @param spacing empty space to account for tree nesting
	 * @return internal description of DOM tree
	 */
	protected String printDomTree(DocumentFacade document, String spacing)
	{
		// Walks the children depth-first, putting each name on its own "<br>" line and adding two
		// spaces per nesting level; a node without children yields an empty string.
		String rv = "";
		List children = document.getChilds();
		DocumentFacade child;
		String childName;
		for (int i=0; i<children.size(); i++)
		{
			child = (DocumentFacade)children.get(i);
			childName = child.getName();
			rv += "<br>" + spacing + childName;
			rv += printDomTree(child, spacing+"  ");
		}
		return rv;
	}
	
	/**
	 * Create a new, not yet existing file name in the given directory
	 * @param strRoot directory in which the file name is created
	 * @return full path and file name of new pearl file
	 */
	protected static String createFileName(String strRoot)
	{
		int i = 0;
		File file = null;
		boolean bContinue = true;
		while (bContinue)
		{
			// Probes report0.pearl, report1.pearl and so on, joined to the root with a backslash;
			// if report0 and report1 exist the loop stops at i = 2, and file then holds the free
			// name even though i is incremented once more.
			file = new File(strRoot + '\\' + REPORT_PREFIX + i + ".pearl");
			if (!file.exists())
			{
				bContinue = false;
			}
			i++;
		}		
		return file.getAbsolutePath();
	}
}
