package nl.cyrofen.j2ee.logging;

import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Logs to the container's log under the class's name, each line marked with the component's name
 * and version from its properties.
 */
public class AppLogger implements Loggable {

	private Log log;

	private String component;

	public AppLogger(Class cls, Properties properties) {
		log = LogFactory.getLog(cls);
		component = "[" + properties.getProperty("name") + " " + properties.getProperty("version") + "] ";
	}

	public void error(String message, Throwable t) {
		log.error(component + message, t);
	}
}
