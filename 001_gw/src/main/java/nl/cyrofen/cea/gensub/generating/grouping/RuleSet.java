package nl.cyrofen.cea.gensub.generating.grouping;

/**
 * The rules between one pair of braces; its children are Rules.
 */
public class RuleSet extends GroupingNode {

    public RuleSet() {
        super("");
    }
}
