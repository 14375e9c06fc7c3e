package nl.cyrofen.datamining.expert.experts.pearl;

import nl.cyrofen.datamining.regulations.PearlRegulationHandler;
import nl.cyrofen.datamining.wizard.controller.File2FormHandler;
import nl.cyrofen.datamining.wizard.controller.RegulationHandler;
import nl.cyrofen.datamining.wizard.controller.WizardActionFormHandler;
import nl.cyrofen.datamining.wizard.controller.WizardActionFormRegulationHandler;

/**
 * Creates the report handlers by id: 0 file and PearlObject, 1 the same for regulation reports,
 * 2 PearlObject and DOM document (3 for regulation reports), 4 DOM document and wizard form (5 for
 * regulation reports), 6 file and wizard form for custom reports, 7 the same for regulation reports.
 */
public class HandlerFactory {

	private static HandlerFactory factory = new HandlerFactory();

	public static HandlerFactory getFactory() {
		return factory;
	}

	public IHandler createHandler(int id) {
		switch (id) {
		case 0: return new PearlHandler();
		case 1: return new PearlRegulationHandler();
		case 2: return new DocumentHandler();
		case 3: return new DocumentHandler();
		case 4: return new WizardActionFormHandler();
		case 5: return new WizardActionFormRegulationHandler();
		case 6: return new File2FormHandler();
		case 7: return new RegulationHandler();
		default: throw new IllegalArgumentException("No handler " + id);
		}
	}
}
