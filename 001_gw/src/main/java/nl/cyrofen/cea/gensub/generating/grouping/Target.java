package nl.cyrofen.cea.gensub.generating.grouping;

/**
 * An entry of a section; its children are RuleSets.
 */
public class Target extends GroupingNode {

    public Target(String p_strName) {
        super(p_strName);
    }
}
