package nl.cyrofen.datamining.base;

/**
 * Arguments of a report list query; the section list takes none.
 */
public class ArgumentsImpl {
}
