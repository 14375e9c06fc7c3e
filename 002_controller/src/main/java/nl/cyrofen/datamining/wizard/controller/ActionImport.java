/*
 * Struts action that receives a multipart upload of a report and imports it in one of two ways: as
 * a PeARL XML report checked against the report schema, or, when that parse fails, as an ini file
 * converted into report files. execute loads the message properties once. It then calls upload,
 * which collects the form fields into a map, copies selected fields into the session and returns
 * the file bytes as a rewindable stream. A PearlException from getDocument sends the same bytes,
 * reset to the start, to processIni instead of processXml. Each failure is reported by putting a
 * localized message under IMPORT_ERROR in the session, and execute always ends with the inherited
 * redirect.
 */
package nl.cyrofen.datamining.wizard.controller;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import nl.cyrofen.cea.logging.LogSink;
import nl.cyrofen.cea.logging.NullLogger;
import nl.cyrofen.datamining.convert.ConvertResult;
import nl.cyrofen.datamining.convert.Converter;
import nl.cyrofen.datamining.convert.ReportResult;
import nl.cyrofen.datamining.expert.experts.pearl.IHandler;
import nl.cyrofen.datamining.expert.experts.pearl.PearlHandler;
import nl.cyrofen.datamining.expert.experts.pearl.PearlObject;
import nl.cyrofen.datamining.pearl.exceptions.PearlException;
import nl.cyrofen.datamining.regulations.PearlReportPathResolver;
import nl.cyrofen.datamining.regulations.RegulationPearlObject;
import nl.cyrofen.util.i18n.ResourceContext;
import nl.cyrofen.util.inifile.IniFileModifier;
import nl.cyrofen.util.xml.PearlDomValidator;
import nl.cyrofen.util.xml.XmlProperties;

import org.apache.commons.fileupload.DiskFileUpload;
import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class ActionImport extends AbstractAction {

	/**
	 * Session key for import failure messages; upload uses this constant, while processXml and
	 * processIni write the same literal "IMPORT_ERROR" directly.
	 */
	public static final String STR_KEY_IMPORT_ERROR = "IMPORT_ERROR";
	/**
	 * Message table shared by all requests on this action instance, filled once by loadResources;
	 * every error text is looked up in it by key.
	 */
	private Properties resources = null;

	/**
	 * Puts each form field into map by field name, so a repeated name keeps its last value, and
	 * keeps the last non-field item as the file. Returns a stream over the file bytes, or null
	 * after storing one error message. An empty file gives "import.error.not_file". A missing file
	 * part or a FileUploadException gives "import.error.upload", and in the exception case init is
	 * never reached.
	 */
	private ByteArrayInputStream upload(Map map, HttpServletRequest request) {

		ByteArrayInputStream result = null;
		DiskFileUpload upload = new DiskFileUpload();
		FileItem fileItem = null;

		try {
			List list = upload.parseRequest(request);
			Iterator it = list.iterator();
			while( it.hasNext() )
			{
				FileItem item = (FileItem)it.next();
				if(!item.isFormField())
				{
					fileItem = item;
					continue;
				}
				map.put(item.getFieldName(), item.getString());
			}
			
			// Runs after all fields are known but before the file is checked, so the session
			// fields are updated even when an empty-file error follows.
			init(map, request);
			
			if(fileItem != null)
			{
				byte[] data = fileItem.get();
				if(data.length > 0)
					result = new ByteArrayInputStream(data);
				else
				{
					HttpSession session = request.getSession();
					session.setAttribute(ActionImport.STR_KEY_IMPORT_ERROR, this.resources.getProperty("import.error.not_file"));
				}
			}
			else
			{
				HttpSession session = request.getSession();
				session.setAttribute(ActionImport.STR_KEY_IMPORT_ERROR, this.resources.getProperty("import.error.upload"));
			}
		}
		catch(FileUploadException e)
		{
			HttpSession session = request.getSession();
			session.setAttribute(ActionImport.STR_KEY_IMPORT_ERROR, this.resources.getProperty("import.error.upload"));
		}
		
		return result;
	}
	
	/**
	 * Builds the table on the first call only; synchronized so concurrent first requests create it
	 * once. If the file can't be read, the stack trace is printed and the empty Properties is
	 * kept. Every later getProperty call then returns null, and no reload is tried.
	 */
	private synchronized void loadResources(HttpServletRequest request){
		
		if(this.resources == null){
			
			this.resources = new Properties();
			HttpSession session = request.getSession();
			
			String dir = session.getServletContext().getRealPath("/WEB-INF/classes/") 
					+ java.io.File.separator
					+ "ApplicationResources.properties";

			try {
				FileInputStream in = new FileInputStream(dir);
				try {
					this.resources.load(in);
				} finally {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}  
		}
	}
	/**
	 * True only when reportCenterType equals "regulations" exactly, case included; the field must
	 * be present, since String.compareTo throws NullPointerException on a null argument.
	 */
	private boolean isRegulation(Map map)
	{
		return "regulations".compareTo((String)map.get("reportCenterType")) == 0;
	}
	/**
	 * Copies the wizard fields into the session only when a GEMCatalog field was submitted;
	 * otherwise the session is untouched. A missing field removes its attribute, because
	 * setAttribute with a null value acts as removeAttribute.
	 */
	private void init(Map map, HttpServletRequest request)
	{		
		boolean isFileUplProcessed = map.get("GEMCatalog") != null;
		
		if(!isFileUplProcessed)
			return;
		
		HttpSession session = request.getSession();
		
		session.setAttribute("GEMCatalog", map.get("GEMCatalog"));
		session.setAttribute("regid", map.get("regid"));
		session.setAttribute("EPRISECatalog", map.get("EPRISECatalog"));
		session.setAttribute("reportCenterType", map.get("reportCenterType"));
		session.setAttribute("navname", map.get("navname"));
		
		session.setAttribute("stid", map.get("stid"));
		session.setAttribute("prl", map.get("prl"));
		
	}
	
    /**
     * Parses the stream into a namespace-aware DOM, validated against pearlreport.xsd under
     * XmlProperties.getPathToSchema(), with parse errors passed to PearlDomValidator. SAX, IO and
     * parser-configuration failures are logged and rethrown as PearlException. That exception is
     * unchecked, since no throws clause is declared, and execute catches it to switch to the ini
     * import.
     */
    private Document getDocument(InputStream in)
    {
        // Selects the Xerces factory through a JVM-wide system property, which newInstance reads
        // on the next line.
        System.setProperty("javax.xml.parsers.DocumentBuilderFactory", "org.apache.xerces.jaxp.DocumentBuilderFactoryImpl");
        DocumentBuilderFactory documentbuilderfactory = DocumentBuilderFactory.newInstance();
        documentbuilderfactory.setNamespaceAware(true);
        documentbuilderfactory.setValidating(true);
        documentbuilderfactory.setAttribute("http://java.sun.com/xml/jaxp/properties/schemaLanguage", "http://www.w3.org/2001/XMLSchema");
        documentbuilderfactory.setAttribute("http://java.sun.com/xml/jaxp/properties/schemaSource", XmlProperties.getPathToSchema()+"pearlreport.xsd");
        
        System.out.println("path to PeARL scheme: "+XmlProperties.getPathToSchema()+"pearlreport.xsd");
        Document document = null;
        try
        {
            // uploaded documents must not resolve external entities
            documentbuilderfactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            documentbuilderfactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            DocumentBuilder documentbuilder = documentbuilderfactory.newDocumentBuilder();
            documentbuilder.setErrorHandler(new PearlDomValidator("unknown"));
            document = documentbuilder.parse(in);
        }
        catch(SAXException saxexception)
        {
        	s_log.error("Can not recognize report. Reason: "+saxexception.getMessage());
            s_log.printStackTrace(saxexception);
        	throw new PearlException("Can not recognize report. Reason: "+saxexception.getMessage(), saxexception);
        }
        catch(IOException ioexception)
        {
        	s_log.error("Can not find file. Reason: "+ioexception.getMessage());
            s_log.printStackTrace(ioexception);
        	throw new PearlException("Can not find file. Reason: "+ioexception.getMessage(), ioexception);
        }
        catch(ParserConfigurationException parserconfigurationexception)
        {
        	s_log.error("Parser confuguration error. Reason: "+parserconfigurationexception.getMessage());
            s_log.printStackTrace(parserconfigurationexception);
        	throw new PearlException("Parser confuguration error. Reason: "+parserconfigurationexception.getMessage(), parserconfigurationexception);
        }
        return document;
    }

    /**
     * Fills a PearlObject from the parsed document. The handler is chosen by center type: the
     * regulation handler with a RegulationPearlObject for "regulations", the plain pair otherwise.
     * Only a document the object marks as custom is stored; any other gets
     * "import.error.not_custom". Any exception, whether from transform or from store, is caught
     * and reported as "import.error.wrong_format".
     */
    private void processXml(Document doc, HttpServletRequest request, Map map, ResourceContext context)
    {
        try
        {
            IHandler handler = null;
            PearlObject po = null;
            if(isRegulation(map))
            {
                handler = factory.createHandler(3);
                po = RegulationPearlObject.createPearlObject();
            } else
            {
                handler = factory.createHandler(2);
                po = PearlObject.createPearlObject();
            }
            handler.transform(doc, po, context);
            boolean isCustom = po.isCustom();
            if(!isCustom)
            {
                HttpSession session = request.getSession();
                session.setAttribute("IMPORT_ERROR", resources.getProperty("import.error.not_custom"));
                return;
            } 
            store(po, map, context);
        }
        catch(Exception ex)
        {
            HttpSession session = request.getSession();
            session.setAttribute("IMPORT_ERROR", resources.getProperty("import.error.wrong_format"));
        }
    
    }

    /**
     * Converts an uploaded ini stream into report files. The name given to getFullFilename is
     * "custom" for the custom center, or "ncr." plus regid for regulations (regid "7" gives
     * "ncr.7"). Any other center type returns with no error message. A stream with no sections
     * gets "import.error.invalid_ini".
     */
    private void processIni(InputStream inputstream, HttpServletRequest request, Map map, ResourceContext context)
    {
        String regId = (String)map.get("regid");
        String fileName = null;
        if("custom".compareTo((String)map.get("reportCenterType")) == 0)
            fileName = PearlHandler.getFullFilename("custom");
        else
        if(!isRegulation(map))
            return;
        else
            fileName = PearlHandler.getFullFilename("ncr." + regId);
        IniFileModifier ifm = new IniFileModifier(inputstream);
        String sectionNames[] = ifm.getNameSections();
        boolean empty = sectionNames == null || sectionNames.length == 0;
        if(empty)
        {
            request.getSession().setAttribute("IMPORT_ERROR", resources.getProperty("import.error.invalid_ini"));
        } else
        {
            try
            {
                // Reading the sections consumed the stream, so reset rewinds it and Converter
                // reads from the first byte. The IOException cannot occur for the
                // ByteArrayInputStream that execute passes in.
                inputstream.reset();
            }
            catch(IOException ioexception) { }
            // Regulation imports pass regid to the converter; custom imports use the overload
            // without it.
            ConvertResult result = isRegulation(map) ? Converter.convert(inputstream, fileName, regId, context) : Converter.convert(inputstream, fileName, context);
            if(result.isSuccess())
            {
                // Only failed reports with a non-empty name are listed; unnamed failures just set
                // hasErrors and so lead to the generic partial message.
                List errors = new ArrayList();
                boolean hasErrors = false;
                while(result.hasNext())
                {
                    ReportResult reportResult = result.next();
                    if(!reportResult.isSuccess())
                    {
                        hasErrors = true;
                        if(!reportResult.getName().equals(""))
                            errors.add(reportResult.getName());
                    }
                }
                // Two or more names are joined with ", " and the trailing separator is cut: names
                // a and b build "a, b, " and end as "a, b". One name uses the single-report
                // message, unnamed failures only use the generic one, and a fully successful
                // result sets no message.
                if(errors.size() > 1)
                {
                    StringBuffer sb = new StringBuffer();
                    String separator = ", ";
                    for(Iterator it = errors.iterator(); it.hasNext(); )
                        sb.append(it.next()).append(separator);

                    String res = sb.toString();
                    res = res.substring(0, res.length() - separator.length());
                    request.getSession().setAttribute("IMPORT_ERROR", resources.getProperty("import.error.partial.multiple.1") + " " + res + ". " + resources.getProperty("import.error.partial.2"));
                } else
                if(errors.size() == 1)
                    request.getSession().setAttribute("IMPORT_ERROR", resources.getProperty("import.error.partial.single.1") + " " + errors.get(0) + ". " + resources.getProperty("import.error.partial.2"));
                else
                if(hasErrors)
                    request.getSession().setAttribute("IMPORT_ERROR", resources.getProperty("import.error.partial.1") + " " + resources.getProperty("import.error.partial.2"));
            } else
            {
                request.getSession().setAttribute("IMPORT_ERROR", resources.getProperty("import.error.invalid_ini"));
            }
        }
    }
    
	/**
	 * loadResources must run first, because upload and both process methods read this.resources.
	 * The inherited redirect is returned whatever the outcome.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		loadResources(request);
		Map params = new HashMap();
		ByteArrayInputStream in = upload(params, request);

		if(in != null)
		{
			// Locale-specific context handed to the handlers and the converter.
			ResourceContext ctx = new ResourceContext(request.getLocale());

			Document doc = null;
			try {
				// The schema-validated parse is tried first; a PearlException leaves doc null and
				// selects the ini path.
				doc = this.getDocument(in);
			} catch (PearlException e) {
				// not a valid report document: process as ini file
			}
			
			if(doc != null)
				processXml(doc, request, params, ctx);
			else
			{
				// The parser has read from the stream, so it is rewound before the ini import.
				// With no mark set, ByteArrayInputStream resets to position 0.
				in.reset();
				processIni(in, request, params, ctx);
			}
		}

		return redirect(mapping, request);
	}

	/**
	 * Writes the imported report to the file that PearlReportPathResolver picks for the center
	 * type; types other than custom and regulations return without writing. A
	 * RegulationPearlObject is given the form's regid before the write handler runs.
	 */
	protected void store(PearlObject po, Map map, ResourceContext ctx)
	{
		String regId = (String)map.get("regid");
		PearlReportPathResolver resolver = null;
		if("custom".compareTo((String)map.get("reportCenterType")) == 0)
			resolver = new PearlReportPathResolver(regId, "custom", null);
		else
		{
			if(!isRegulation(map))
				return;
			resolver = new PearlReportPathResolver(regId, "regulations", null);
		}
		String fileName = resolver.getFileName();
		IHandler handler = null;
		if(isRegulation(map))
		{
			handler = factory.createHandler(1);
		} else
		{
			handler = factory.createHandler(0);
		}
		if(po instanceof RegulationPearlObject)
			((RegulationPearlObject)po).setRegulation(regId);
		handler.transform(po, fileName, ctx);
	}
	
	/**
	 * Logger shared by all instances; it is a NullLogger until setLogSink replaces it for every
	 * instance at once.
	 */
	protected static LogSink s_log = new NullLogger();
    public static void setLogSink(LogSink log)
    {
        s_log = log;
    }
}
