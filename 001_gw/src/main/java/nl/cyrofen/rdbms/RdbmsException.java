package nl.cyrofen.rdbms;

/**
 * A failure to reach the database or to run a statement.
 */
public class RdbmsException extends Exception {

    public RdbmsException(String p_strMessage, Throwable p_thrCause) {
        super(p_strMessage, p_thrCause);
    }
}
