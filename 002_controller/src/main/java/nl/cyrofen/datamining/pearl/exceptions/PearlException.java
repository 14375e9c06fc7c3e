package nl.cyrofen.datamining.pearl.exceptions;

/**
 * Failure while reading, converting or writing a report.
 */
public class PearlException extends RuntimeException {

	public PearlException(String message) {
		super(message);
	}

	public PearlException(String message, Throwable cause) {
		super(message, cause);
	}
}
