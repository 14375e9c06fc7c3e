package nl.cyrofen.cea.gensub.generating.grouping;

/**
 * A section of a grouping file, such as SourceGroup; its children are Targets.
 */
public class Section extends GroupingNode {

    public Section(String p_strName) {
        super(p_strName);
    }
}
