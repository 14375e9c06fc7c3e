package nl.cyrofen.util.i18n;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Locale and named parameters handed to a report handler.
 */
public class ResourceContext {

	private Locale locale;

	private Map params = new HashMap();

	public ResourceContext() {
		this(Locale.getDefault());
	}

	public ResourceContext(Locale locale) {
		this.locale = locale;
	}

	public void addParam(String name, String value) {
		params.put(name, value);
	}
}
