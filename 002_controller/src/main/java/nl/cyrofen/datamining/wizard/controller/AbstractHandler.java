/*
 * Converts between a report file path and a wizard form through two three-step chains. Each step
 * uses a handler created from the factory by the ids in pearl, document and wizard. Reading goes
 * from the file to a PearlObject, then to a DOM document rooted at "reports", then to the form.
 * Writing runs the same handlers in reverse through a fresh document and a new PearlObject. The
 * ids are not set here, so they read 0 unless a subclass assigns them.
 */
package nl.cyrofen.datamining.wizard.controller;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import nl.cyrofen.datamining.expert.experts.pearl.HandlerFactory;
import nl.cyrofen.datamining.expert.experts.pearl.IHandler;
import nl.cyrofen.datamining.expert.experts.pearl.PearlObject;
import nl.cyrofen.util.i18n.ResourceContext;

import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;

public abstract class AbstractHandler  implements  IHandler  {
 
 HandlerFactory factory = HandlerFactory.getFactory();
 
 protected  int  pearl;
    
 protected  int  document;
    
 protected  int  wizard;

 	public  void transform (Object  source, Object  target , ResourceContext  ctx) {
    	transform( source,  target);
    }

 	public  void transform (Object  source, Object  target) {
        
        // Dispatches on runtime types: a String source and form target reads a file, and a form
        // source and String target writes one. Any other pairing, including null, does nothing.
        if ( source instanceof String  &&  target instanceof WizardActionForm )
            file2Form(  (String )source,  (WizardActionForm )target);
        if ( source instanceof WizardActionForm &&  target instanceof String  )
            form2File(  (WizardActionForm )source,  (String )target );    
    }
    
 protected  void file2Form (String  src, WizardActionForm  trg) {
        
        IHandler  h1 = this .factory.createHandler ( pearl );
        PearlObject  pearlObject = createPearlObject ();
        ResourceContext  ctx = new ResourceContext ();
        // Only the file-loading step gets a context, with mode set to hard.
        ctx.addParam(  "mode" ,  "hard" );
        h1.transform ( src, pearlObject , ctx );
        
        DocumentBuilderFactory  factory = DocumentBuilderFactory .newInstance();
        DocumentBuilder  documentBuilder = null ;
        try {
            documentBuilder = factory.newDocumentBuilder();
        } catch (ParserConfigurationException  e){ e.printStackTrace (); }
        
        DOMImplementation  domImpl = documentBuilder.getDOMImplementation();
        Document  content = domImpl.createDocument ( null , "reports" , null );
        
        
        IHandler  h2 = this .factory.createHandler (  document );
        h2.transform ( pearlObject , content );
        
        IHandler  h3 = this .factory.createHandler (  wizard );
        h3.transform ( content , trg );
        
        // Copies the editable flag straight from the loaded PearlObject, bypassing the DOM step.
        trg.setEditable (  pearlObject.isEditable ()  );   
    }
    
 public  void form2File (WizardActionForm  src, String  trg) {
        
        IHandler  h3 = factory.createHandler (  wizard );
        DocumentBuilder  documentBuilder = null;
        Document  document = null;
        try {
            documentBuilder = DocumentBuilderFactory .newInstance().newDocumentBuilder();
            document = documentBuilder.newDocument();
        } catch (ParserConfigurationException  e) { e.printStackTrace (); }
        
        // The wizard handler fills the empty document from the form before the document handler
        // turns it into a PearlObject.
        h3.transform ( src, document );
        
        
        IHandler  h2 = factory.createHandler (  this.document );
        PearlObject  object = createPearlObject ();
        h2.transform ( document, object );
        
        IHandler  h1 = this.factory.createHandler (  pearl );
        h1.transform ( object, trg );
    }

	/**
	 * Called once per conversion, so each run works on a new object.
	 */
	protected abstract PearlObject createPearlObject();
}
