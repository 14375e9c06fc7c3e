package nl.cyrofen.datamining.expert.experts.pearl;

import nl.cyrofen.util.i18n.ResourceContext;

/**
 * One step of a report conversion: reads source and writes the result into target.
 */
public interface IHandler {

	public void transform(Object source, Object target);

	public void transform(Object source, Object target, ResourceContext ctx);
}
