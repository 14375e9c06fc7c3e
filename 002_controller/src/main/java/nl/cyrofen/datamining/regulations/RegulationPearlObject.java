package nl.cyrofen.datamining.regulations;

import nl.cyrofen.datamining.expert.experts.pearl.PearlObject;
import nl.cyrofen.util.DocumentFacade;

/**
 * A report of a regulation (compliance module).
 */
public class RegulationPearlObject extends PearlObject {

	public static PearlObject createPearlObject() {
		return new RegulationPearlObject();
	}

	/**
	 * Files the report under the regulation, as the wizard writes regulation reports.
	 */
	public void setRegulation(String regId) {
		DocumentFacade report = new DocumentFacade(getDocument()).getChild("report");
		report.setAttribute("section", regId);
		report.setAttribute("regulation", regId);
	}
}
