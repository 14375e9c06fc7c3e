package nl.cyrofen.cea.gensub.generating.grouping;

/**
 * A named group: group "name" { rules } ...
 */
public class Group extends Target {

    public Group(String p_strName) {
        super(p_strName);
    }
}
