/*
 * Sends a stored report to the browser as an XML attachment. The form's report center type picks a
 * pair of handlers and an empty report object. The first handler reads the file named by rep_id
 * into that object, and the second writes it into a new DOM document whose root element is
 * reports. store then writes that document directly to the response stream and closes it, and both
 * handlers share one locale-based ResourceContext.
 */
package nl.cyrofen.datamining.wizard.controller;

import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import nl.cyrofen.datamining.expert.experts.pearl.IHandler;
import nl.cyrofen.datamining.expert.experts.pearl.PearlHandler;
import nl.cyrofen.datamining.expert.experts.pearl.PearlObject;
import nl.cyrofen.datamining.pearl.exceptions.PearlException;
import nl.cyrofen.datamining.regulations.RegulationPearlObject;
import nl.cyrofen.util.i18n.ResourceContext;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.w3c.dom.Document;

/**
 * Saves a Pearl report as an XML document, sent to the user as a file
 * download (report.ird).
 */
public class ActionExport extends AbstractAction {


	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
			// The output stream is taken first but written only by store at the end.
			ServletOutputStream out = response.getOutputStream();
			final WizardActionForm wizardForm = (WizardActionForm)form;
			String reportCenterType = wizardForm.getReportCenterType();
			String rep_id = wizardForm.getRep_id();
			String fileName = getFileName(rep_id);
			ResourceContext context = new ResourceContext(request.getLocale());
			context.addParam("mode","hard");
			setSessionVariables(wizardForm,request);

			IHandler pearlHandler = null;
			IHandler documentHandler = null;	
			PearlObject po = null;
			// A case-insensitive match on regulations selects the regulation handlers and object;
			// any other value, null included, falls to the custom pair.
			if ("regulations".equalsIgnoreCase(reportCenterType)) {
				pearlHandler = factory.createHandler(1);
				documentHandler = factory.createHandler(3);
				po = RegulationPearlObject.createPearlObject();
			}
			else {
				pearlHandler = factory.createHandler(0);
				documentHandler = factory.createHandler(2);
				po = PearlObject.createPearlObject();
			}

			pearlHandler.transform(fileName, po, context);
			
			// Transform the report into an XML document
			DocumentBuilderFactory domDocFac = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuild = null;
			try {
				docBuild = domDocFac.newDocumentBuilder();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			}
			Document doc = docBuild.getDOMImplementation().createDocument(null, "reports", null);
			documentHandler.transform(po,doc,context); 
			// Headers are set before store writes the body; setHeader replaces an earlier value of
			// the same name, so the response carries Content-Type text/xml and the file name
			// report.ird.
			response.setHeader("Content-Description", "File Transfer");
			response.setHeader("Content-Type", "application/octet-stream");
			response.setHeader("Content-Disposition", "attachment; filename=report.ird");
			response.setHeader("Content-Type", "text/xml");
			store(doc,out);
			
			return redirect(mapping,request);

		
}
	
	/**
	 * Returns the full file name for a non-empty rep_id, and null for a null or empty one.
	 */
	private String getFileName(String rep_id){
		String rel_path_name = null;
		if (rep_id != null && !"".equals(rep_id))
			rel_path_name = PearlHandler.getFullFilename(rep_id);
		return rel_path_name;
	}
	
	/**
	 * Serializes the DOM with a default identity Transformer, then flushes and closes the stream;
	 * I/O and transform failures are rethrown as an unchecked PearlException that keeps the cause.
	 */
	private void store(Document doc,OutputStream out){
		Transformer tr;
		try {
			tr = TransformerFactory.newInstance().newTransformer();
			tr.transform(new DOMSource(doc), 
					     new StreamResult(out));
			out.flush();
			out.close();
		} catch (IOException e) {
			throw new PearlException(e.getMessage(), e);
		} catch (TransformerException e) {
			throw new PearlException(e.getMessage(), e);
		}
	}		
}
