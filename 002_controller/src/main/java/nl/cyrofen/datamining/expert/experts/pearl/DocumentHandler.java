package nl.cyrofen.datamining.expert.experts.pearl;

import nl.cyrofen.datamining.pearl.exceptions.PearlException;
import nl.cyrofen.util.i18n.ResourceContext;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Moves a report between a PearlObject and a DOM document rooted at reports.
 */
public class DocumentHandler implements IHandler {

	/**
	 * Condition types of the report XML.
	 */
	public static final String STR_FIELD2FIELD = "field to field";
	public static final String STR_FIELD2CONSTANT = "field to constant";

	public void transform(Object source, Object target, ResourceContext ctx) {
		transform(source, target);
	}

	public void transform(Object source, Object target) {
		if (source instanceof PearlObject && target instanceof Document) {
			// the report's elements are copied under the target's reports element
			Document doc = (Document)target;
			Node from = ((PearlObject)source).getDocument().getDocumentElement();
			for (Node n = from.getFirstChild(); n != null; n = n.getNextSibling()) {
				doc.getDocumentElement().appendChild(doc.importNode(n, true));
			}
		} else if (source instanceof Document && target instanceof PearlObject) {
			((PearlObject)target).setDocument((Document)source);
		} else {
			throw new PearlException("Invalid parameters. PearlObject-Document pair is required.");
		}
	}
}
