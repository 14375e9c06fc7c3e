package nl.cyrofen.rdbms;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

/**
 * Thin JDBC wrapper over PostgreSQL. The connection settings rdbms.url, rdbms.user and
 * rdbms.password are read from the properties file named by the system property
 * rdbms.properties (default rdbms.properties in the working directory, if present); system
 * properties of the same names override the file.
 */
public class Rdbms {

    /**
     * Weekday names in the numbering of to_char(..., 'D'): 1 is Sunday.
     */
    private static final String[] DAYS =
            {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};

    private Connection d_connection;

    private Properties d_settings = new Properties();

    public Rdbms() throws RdbmsException {
        String strFile = System.getProperty("rdbms.properties", "rdbms.properties");
        try {
            InputStream in = new FileInputStream(strFile);
            try {
                d_settings.load(in);
            } finally {
                in.close();
            }
        } catch (IOException ex) {
            // no file: the system properties alone
        }
        d_settings.putAll(System.getProperties());
    }

    public Connection getConnection() throws RdbmsException {
        try {
            if (d_connection == null) {
                d_connection = DriverManager.getConnection(
                        d_settings.getProperty("rdbms.url", "jdbc:postgresql://localhost:5432/postgres"),
                        d_settings.getProperty("rdbms.user", System.getProperty("user.name")),
                        d_settings.getProperty("rdbms.password", ""));
            }
            return d_connection;
        } catch (SQLException ex) {
            throw new RdbmsException("Cannot connect to the database", ex);
        }
    }

    public ResultSet getResultSet(String p_strQuery) throws RdbmsException {
        try {
            return getConnection().createStatement().executeQuery(p_strQuery);
        } catch (SQLException ex) {
            throw new RdbmsException("Query failed: " + p_strQuery, ex);
        }
    }

    /**
     * Closes the result set and its statement.
     */
    public void release(ResultSet p_rset) throws RdbmsException {
        try {
            Statement stmt = p_rset.getStatement();
            p_rset.close();
            if (stmt != null) {
                stmt.close();
            }
        } catch (SQLException ex) {
            throw new RdbmsException("Cannot release result set", ex);
        }
    }

    /**
     * to_char over the given arguments, for example "a.periodtimestamp,'D/hh24:mi'".
     */
    public String toChar(String p_strArguments) {
        return "to_char(" + p_strArguments + ")";
    }

    /**
     * The name of day p_iDay + 1 as toChar(...'D') numbers it.
     */
    public String getDays(int p_iDay) {
        return DAYS[p_iDay];
    }

    public String sqlDateToWeekDayName(String p_strColumn) {
        return toChar(p_strColumn + ",'FMDay'");
    }

    public String sqlDateToHourMin(String p_strColumn) {
        return toChar(p_strColumn + ",'HH24:MI'");
    }

    public String sqlDateToWeekDayNameHourMin(String p_strColumn) {
        return toChar(p_strColumn + ",'FMDay HH24:MI'");
    }
}
