package nl.cyrofen.util.xml;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Error handler of a validating parse: any error or fatal error of the document fails the parse.
 */
public class PearlDomValidator implements ErrorHandler {

	private String name;

	public PearlDomValidator(String name) {
		this.name = name;
	}

	public void warning(SAXParseException e) {
	}

	public void error(SAXParseException e) throws SAXException {
		throw new SAXException("Document " + name + " is not valid, line " + e.getLineNumber() + ": " + e.getMessage(), e);
	}

	public void fatalError(SAXParseException e) throws SAXException {
		error(e);
	}
}
