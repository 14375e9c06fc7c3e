package nl.cyrofen.cea.logging;

/**
 * Sink that drops everything logged to it.
 */
public class NullLogger implements LogSink {

    public void error(String p_strLine) {
    }

    public void message(String p_strLine) {
    }

    public void printStackTrace(Throwable p_thrWhat) {
    }
}
