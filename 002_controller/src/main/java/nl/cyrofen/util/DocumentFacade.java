package nl.cyrofen.util;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Element view of a DOM tree. A facade over a document stands for its root element.
 */
public class DocumentFacade {

	private Element element;

	public DocumentFacade(Document doc) {
		this(doc.getDocumentElement());
	}

	public DocumentFacade(Element element) {
		this.element = element;
	}

	public String getName() {
		return element.getTagName();
	}

	/**
	 * @return the first element below this one with the name, at any depth, or null
	 */
	public DocumentFacade getChild(String name) {
		NodeList nodes = element.getElementsByTagName(name);
		return nodes.getLength() > 0 ? new DocumentFacade((Element)nodes.item(0)) : null;
	}

	/**
	 * Appends a new element with the name and returns it.
	 */
	public DocumentFacade addChild(String name) {
		Element child = element.getOwnerDocument().createElement(name);
		element.appendChild(child);
		return new DocumentFacade(child);
	}

	/**
	 * @return the child elements, in document order
	 */
	public List getChilds() {
		return getChilds(null);
	}

	/**
	 * @return the child elements with the name (all of them for null), in document order
	 */
	public List getChilds(String name) {
		List res = new ArrayList();
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (name == null || name.equals(n.getNodeName()))) {
				res.add(new DocumentFacade((Element)n));
			}
		}
		return res;
	}

	/**
	 * @return the attribute's value, or null when it is not set
	 */
	public String getAttribute(String name) {
		return element.hasAttribute(name) ? element.getAttribute(name) : null;
	}

	/**
	 * Sets the attribute; a null value removes it.
	 */
	public void setAttribute(String name, String value) {
		if (value == null) {
			element.removeAttribute(name);
		} else {
			element.setAttribute(name, value);
		}
	}
}
