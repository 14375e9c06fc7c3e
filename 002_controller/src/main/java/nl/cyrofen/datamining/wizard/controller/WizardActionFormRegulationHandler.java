/*
 * Copies a form's "documents" XML string into a DOM document, under its first report element, and
 * reads that content back out as a string. transform picks the direction from the runtime types of
 * its two arguments and runs the base handler before this class's step. Writing wraps the string
 * in a documents element, parses it, copies the tree by identity transform and imports the
 * wrapper's children into the target. Reading takes the first documents element, rebuilds it as
 * the only root of a fresh XmlDocument and serializes that without an XML declaration.
 */
package nl.cyrofen.datamining.wizard.controller;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import nl.cyrofen.datamining.pearl.exceptions.PearlException;
import nl.cyrofen.util.i18n.ResourceContext;

import org.apache.crimson.tree.XmlDocument;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class WizardActionFormRegulationHandler extends WizardActionFormHandler { 
    
    /**
     * Only the first element with this name in the target document receives the parsed content.
     */
    static public String TAG_REPORT="report";
    /**
     * Wrapper tag that gives the form string a single root so it parses, and the element looked up
     * again when reading back.
     */
    static public String TAG_DOCUMENTS="documents";
    
    
    /**
     * The resource context is ignored.
     */
    public void transform(Object from, Object to, ResourceContext res_context)  { 
        
        transform(from,to);
        
    }
    /**
     * A null argument fails both instanceof checks, so any null or other type pair throws
     * PearlException.
     */
    public void transform(Object from, Object to)  { 
              
        if (from instanceof WizardActionForm && to instanceof Document) {
            super.transform(from,to);
            RegulationWizardActionForm2Document( (WizardActionForm)from, (Document)to);
        } else
        if (from instanceof Document && to instanceof WizardActionForm) {
            super.transform(from,to);
            Document2RegulationWizardActionForm((Document)from, (WizardActionForm)to);
        } else {
            throw new PearlException("Invalid parameters. Document-RegulationWizardActionForm pair is required.");
        }
    }
    
    
    
    /**
     * Returns true even when domSetDocuments gave up and left the document unchanged; documents
     * that are not well-formed throw PearlException.
     */
    public boolean RegulationWizardActionForm2Document(WizardActionForm form, Document document) {
        
        domSetDocuments(form.getDocuments(),document);
        
       return true;
    }
    
    
    /**
     * For documents "<d/><e/>" the parsed text is "<documents><d/><e/></documents>"; text that is
     * not well-formed inside the wrapper raises SAXException, which is thrown as PearlException
     * and leaves document unchanged.
     */
    protected void domSetDocuments(String documents, Document document){
        String token="";
        token+="<"+TAG_DOCUMENTS+">";
        token+=documents;
        token+="</"+TAG_DOCUMENTS+">";
        
        ByteArrayInputStream bufferReader = new ByteArrayInputStream(token.getBytes(StandardCharsets.UTF_8));
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        Document tmpDocument = null;
        try {
            DocumentBuilder builder = dbf.newDocumentBuilder();
            // external entities are resolved to empty content
            builder.setEntityResolver(new EntityResolver() {
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
           tmpDocument = builder.parse(bufferReader);
            if (tmpDocument == null) return;
            // Gives a copy in a new XmlDocument, or null when no transformer can be created.
            tmpDocument = convertToDOM(tmpDocument);
            if (tmpDocument == null) return;
            // DOM nodes cannot be appended across documents, so the parsed wrapper is deep-copied
            // into the target first.
            Node element = document.importNode(tmpDocument.getDocumentElement(), true);
            DocumentFragment fragment = document.createDocumentFragment();
            // Each child is detached and moved into the fragment until the wrapper is empty, so
            // the wrapper element itself is never added, only its children.
            while (element.hasChildNodes()) {
                Node str_node = element.getFirstChild();
                str_node = element.removeChild(str_node);
                fragment.appendChild(str_node);
            }
            NodeList nodeList = document.getElementsByTagName(TAG_REPORT);
            // Without a report element the parsed content is discarded.
            if (nodeList==null || nodeList.getLength() < 1) return;
            nodeList.item(0).appendChild(fragment); 
            
        } catch (  ParserConfigurationException ex) {
            ex.printStackTrace();
        } catch (  FactoryConfigurationError ex) {
            ex.printStackTrace();
        } catch (  SAXException ex) {
            throw new PearlException("Invalid documents: " + ex.getMessage(), ex);
        } catch (  IOException ex) {
            ex.printStackTrace();
        }
    }
    
    
    /**
     * Sets the form's documents to null when the document has no documents element.
     */
    public boolean Document2RegulationWizardActionForm(Document document, WizardActionForm form) {
        form.setDocuments(domGetDocuments(document));
        return true;
    }
    
    

    /**
     * Example: a document holding <report><documents><d/></documents></report> yields
     * "<documents><d/></documents>"; only the first documents element is read, and its children go
     * through a fragment into a new single root.
     */
    public String domGetDocuments(Document document){
        NodeList nodeList = document.getElementsByTagName(TAG_DOCUMENTS);
        if (nodeList==null || nodeList.getLength() < 1) return null;
        Document new_doc = new XmlDocument();
        Node element = nodeList.item(0);
        element = new_doc.importNode(element, true);            
        DocumentFragment fragment = new_doc.createDocumentFragment();
        while (element.hasChildNodes()) {
            Node str_node = element.getFirstChild();
            str_node = element.removeChild(str_node);
            fragment.appendChild(str_node);
        }
        // appendChild returns the appended node, so the cast yields the new root element.
        Element main_node = (Element) new_doc.appendChild(new_doc.createElement(TAG_DOCUMENTS));
        main_node.appendChild(fragment);
        return saveDocumentToString(new_doc);
    }
    
    
    
    /**
     * Copies old_document by identity transform into a new XmlDocument; a transform error is
     * printed and the new document is returned anyway, possibly incomplete.
     */
    public Document convertToDOM(Document old_document){
        TransformerFactory transformerFactory = TransformerFactory.newInstance();
        Transformer transformer;
        try {
            transformer = transformerFactory.newTransformer();
        } catch (  TransformerConfigurationException e) {
            return null;
        }
        DOMSource domSource = new DOMSource(old_document);
        Document new_doc = new XmlDocument();
        DOMResult domResult = new DOMResult(new_doc);
        try {
            transformer.transform(domSource, domResult);
        } catch (  TransformerException err) {
            System.out.println("Error transform: " + err.getMessage());
        }        
        return new_doc;        
    }
    
    
    
    
    
    
    
    /**
     * Returns null only when the transformer cannot be configured; after a transform error it
     * prints and returns whatever was already written, possibly an empty string.
     */
    public String saveDocumentToString(Document document){
        String result=null;
        ByteArrayOutputStream writer_str = new ByteArrayOutputStream();
        TransformerFactory transformerFactory = TransformerFactory.newInstance();
        Transformer transformer = null;
        try {
            transformer = transformerFactory.newTransformer();
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        } catch (TransformerConfigurationException err1) {
            System.out.println("Transformer configuration error: " + err1.getMessage());
            return null;
        }
        DOMSource domSource = new DOMSource(document);
        StreamResult streamResult = new StreamResult(writer_str);
        try {
            transformer.transform(domSource, streamResult);
        } catch (  TransformerException err) {
            System.out.println("Error transform: " + err.getMessage());
        }
        // The transformer writes UTF-8 unless told otherwise.
        result = new String(writer_str.toByteArray(), StandardCharsets.UTF_8);
        
        return result;
    }
    
}
