package nl.cyrofen.datamining.expert.experts.pearl;

import nl.cyrofen.util.DocumentFacade;

import org.w3c.dom.Document;

/**
 * A report definition: the reports document stored in a .pearl file.
 */
public class PearlObject {

	private Document document;

	public static PearlObject createPearlObject() {
		return new PearlObject();
	}

	public Document getDocument() {
		return document;
	}

	public void setDocument(Document document) {
		this.document = document;
	}

	/**
	 * @return the report attribute, or null when there is no report element
	 */
	public String getReportAttribute(String name) {
		DocumentFacade report = document == null ? null : new DocumentFacade(document).getChild("report");
		return report == null ? null : report.getAttribute(name);
	}

	/**
	 * Reports written by the wizard carry custom="true"; others are shipped ones.
	 */
	public boolean isCustom() {
		return "true".equals(getReportAttribute("custom"));
	}

	/**
	 * Only custom reports may be edited or copied.
	 */
	public boolean isEditable() {
		return isCustom();
	}
}
