package nl.cyrofen.cea.logging;

/**
 * Target for log lines and stack traces.
 */
public interface LogSink {

    public void error(String p_strLine);

    public void message(String p_strLine);

    public void printStackTrace(Throwable p_thrWhat);
}
