package nl.cyrofen.datamining.wizard.controller;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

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
import org.apache.struts.action.ActionRedirect;
import org.apache.struts.util.MessageResources;

/**
 * This action is used to initialise objects when the user chooses to copy a
 * report.
 */
public class ActionCopy extends AbstractAction {

	/**
	 * assemble logging
	 */
	private static Log logger = LogFactory.getLog(ActionCopy.class);

	protected ActionForward redirect(ActionMapping mapping,
			HttpServletResponse response)
	{
		ActionRedirect ar = (ActionRedirect) super.redirect(mapping, response);
		// set empty repid and regid
		ar.addParameter("rep_id",null);
		ar.addParameter("regid",null);
		return ar;
	}
	
	/* (non-Javadoc)
	 * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
		throws Exception
	{
		final WizardActionForm wizardForm = (WizardActionForm)form;
		// load actionForm from preferences
		loadFormPreferences(wizardForm,request);
		this.setSessionVariables(wizardForm,request);
		String reportCenterType = wizardForm.getReportCenterType();
		final PearlReportPathResolver rp = new PearlReportPathResolver(wizardForm.getRep_id());	
		this.transform(rp.getFileName(), wizardForm, reportCenterType);
		
		if (wizardForm.isEditable()) {
			wizardForm.setCustomReportCenterValues(PearlReportPathResolver.getCustoms());
			wizardForm.setRegReportCenterValues(PearlReportPathResolver.getRegulations());
			final String title = wizardForm.getTitle();
			final String newTitle = getNewTitle(rp.getFileName(),title, getResources(request));
			wizardForm.setTitle(newTitle);
			wizardForm.setRep_id(null);
			return mapping.findForward("success");					
		}
		else {
			final ActionMessages errors = new ActionMessages();
			errors.add("errorMsg1",
					new ActionMessage("error.cantcopy"));
			saveErrors(request, errors);
			return mapping.findForward("error");
		}
	
	}

	/**
	 * Returns a new report title. New title pattern is 
	 * 'Copy of <old_report_title>'. 
	 * If the report exists with this title then the new title pattern will be 
	 * 'Copy {number} of <old_report_title>'.
	 * @param filePath	report absolute path.
	 * @param oldTitle	old title
	 * @param resources	i18n
	 * @return the new title, or null if any argument is null
	 */
	private String getNewTitle(String filePath, String oldTitle, MessageResources resources){
		if (filePath == null || oldTitle == null || resources == null) return null;
		File file = new File(filePath);
		String dir = file.getParent();
		if (dir == null){
			// there isn't parent directory for the file - return the new name
			// as copy of old one anyway.
			String pattern = resources.getMessage("actionCopy.title.pattern.1");
			return pattern.replaceAll("\\{0\\}",Matcher.quoteReplacement(oldTitle));
		}
		if (dir.endsWith("\\") || dir.endsWith("/"))
			dir = dir.substring(0, dir.length()-1);
		
		File[] children = new File(dir).listFiles();
		// get all reports titles so as not to accidentally intersect with
		// already existing reports.
		List titles = new ArrayList();
		for (int i = 0; i < children.length; i++) {
			if (children[i].isFile() && children[i].getName().toLowerCase().endsWith(".properties")){
				FileInputStream fis = null;
				try {
					Properties props = new Properties();
					fis = new FileInputStream(children[i]);
					props.load(fis);
					String title = props.getProperty("title");
					if (title != null && !title.trim().equals(""))
						titles.add(title.trim());
				}
				catch (Exception e) {
					logger.error("Error reading properties from " + children[i].getAbsolutePath(), e);
				}
				finally {
					if (fis != null)
						closeInputStream(fis);
				}
			}
		}
		
		// get new title default patterns
		int number = 0;
		Pattern reg = getSimplePattern(resources.getMessage("actionCopy.title.pattern.1"));
		if (reg != null){
			 Matcher matcher = reg.matcher(oldTitle);
			 if (matcher.matches()){
				// oldTitle is already in the new pattern. We should transform it to
				// the default pattern to avoid the 'Copy of Copy of' situation
				oldTitle = matcher.group(1).trim(); // $1 will contain the original title
			 }
			 else {
				// try to find 'Copy {number} of' pattern
				reg = getNumPattern(resources.getMessage("actionCopy.title.pattern.2"));
				if (reg != null){
					matcher = reg.matcher(oldTitle);
					if (matcher.matches()){
						// matcher contains groups for number and origin title
						oldTitle = matcher.group(2).trim(); // source title
						number = Integer.parseInt(matcher.group(1));						
						if (number < 0) number = 0;
					} 
					
				}
			 }
		}
		// now we have formated old title and the oldTitle and number variables
		
		// generating new title
		String newTitle = resources.getMessage("actionCopy.title.pattern.1").replaceAll("\\{0\\}", Matcher.quoteReplacement(oldTitle));
		while(reportExists(titles, newTitle)){
			// get new copy number
			number++;
			newTitle = resources.getMessage("actionCopy.title.pattern.2").replaceAll("\\{1\\}", Matcher.quoteReplacement(oldTitle)).replaceAll("\\{0\\}", String.valueOf(number));
		}
		return newTitle;
	}
	
	private boolean reportExists(List titles, String reportTitle){
		boolean result = false;
		Iterator iter = titles.iterator();
		while(iter.hasNext()){
			String title = (String)iter.next();
			if (title.equalsIgnoreCase(reportTitle)){
				result = true;
				break;
			}
		}
		return result;
	}
	
	private void closeInputStream(InputStream is){
		try {
			is.close();
		} catch (IOException e) {
			logger.error("Error closing input stream.", e);
		}
	}
	
	private Pattern getSimplePattern(String patternString){
		String regex = patternString.replaceAll("\\{0\\}", "(.+)");
		Pattern rv = null;
		try {
			rv = Pattern.compile(regex);
		} catch (PatternSyntaxException e) {
			logger.error("Pattern compile error. Please, check your i18n string: " + patternString, e);
		}
		return rv;
	}
	
	private Pattern getNumPattern(String patternString){
		String regex = patternString.replaceAll("\\{1\\}", "(.+)").replaceAll("\\{0\\}", "(\\\\d{1,})");
		Pattern rv = null;
		try {
			rv = Pattern.compile(regex);
		} catch (PatternSyntaxException e) {
			logger.error("Pattern compile error. Please, check your i18n string: " + patternString, e);
		}
		return rv;
	}

}
