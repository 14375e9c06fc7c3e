package nl.cyrofen.cea.gensub.generating.grouping;

/**
 * One rule: field function "value"; where function is contain, match, start, end or timerange.
 */
public class Rule {

    private GroupingNode field;

    private String function;

    private String value;

    public Rule(String p_strField, String p_strFunction, String p_strValue) {
        field = new GroupingNode(p_strField);
        function = p_strFunction;
        value = p_strValue;
    }

    public GroupingNode getField() {
        return field;
    }

    public String getFunction() {
        return function;
    }

    public String getValue() {
        return value;
    }

    public String toString() {
        return field.name() + " " + function + " \"" + value + "\";";
    }
}
