package nl.cyrofen.cea.gensub.generating.grouping;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A named node of a parsed grouping file; its children are iterated in file order and may be
 * removed through the iterator.
 */
public class GroupingNode {

    private String name;

    private List children = new ArrayList();

    public GroupingNode(String p_strName) {
        name = p_strName;
    }

    public String name() {
        return name;
    }

    public Iterator iterator() {
        return children.iterator();
    }

    void add(Object p_objChild) {
        children.add(p_objChild);
    }
}
