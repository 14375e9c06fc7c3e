/*
 * Error logging contract; AppLogger implements it through a commons-logging Log.
 */
package nl.cyrofen.j2ee.logging;

/**
 * Application log.
 */
public interface Loggable {

	public void error(String message, Throwable t);
}
