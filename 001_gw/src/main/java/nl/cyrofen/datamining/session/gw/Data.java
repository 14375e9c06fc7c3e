package nl.cyrofen.datamining.session.gw;

import java.util.Hashtable;

/**
 * What getAllData collects. Keyed by type name (What, Who, ...): htUngroupedList (List of String[]),
 * htGroupNames (List of [name, "0", key]) and htGroupNumbers ([groups, member rows]). Keyed by
 * the group key: htGroupPatterns (List of String[] per rule set), htInGroupList (List of String[]
 * members) and htGroupRules (List of the leftover rule texts per rule set).
 */
public class Data {

    public Hashtable htUngroupedList = new Hashtable();

    public Hashtable htGroupNames = new Hashtable();

    public Hashtable htGroupNumbers = new Hashtable();

    public Hashtable htGroupPatterns = new Hashtable();

    public Hashtable htInGroupList = new Hashtable();

    public Hashtable htGroupRules = new Hashtable();
}
