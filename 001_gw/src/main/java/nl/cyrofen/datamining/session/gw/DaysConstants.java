package nl.cyrofen.datamining.session.gw;

/**
 * Weekday names, starting at Monday: day 1 of a time range in a grouping file is DAYS[0].
 */
public interface DaysConstants {

    public static final String[] DAYS =
            {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};
}
