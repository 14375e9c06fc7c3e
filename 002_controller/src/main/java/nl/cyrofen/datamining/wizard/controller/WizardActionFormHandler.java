/*
 * Converts a report definition between an XML DOM (a reports root holding one report element with
 * columns, graph, help, subsets and conditions children) and a WizardActionForm bean, in either
 * direction. transform picks the direction from the runtime types of its two arguments and calls
 * WizardActionForm2Document or Document2WizardActionForm. The writing path creates the report
 * skeleton first and then sets attributes and adds child elements through DocumentFacade; small
 * helpers look up a parent element by name and create a missing graph or help element on demand.
 * The reading path queries the same elements and flattens them into the underscore- and
 * semicolon-joined strings the form uses. Element and attribute names come from the static TAGS
 * and PARAMS maps, but several methods use literal names, so both must be kept in step.
 */
package nl.cyrofen.datamining.wizard.controller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import nl.cyrofen.datamining.expert.experts.pearl.DocumentHandler;
import nl.cyrofen.datamining.expert.experts.pearl.IHandler;
import nl.cyrofen.datamining.pearl.exceptions.PearlException;
import nl.cyrofen.util.DocumentFacade;
import nl.cyrofen.util.i18n.ResourceContext;

import org.w3c.dom.Document;

/**
 * This class transforms pearl-xml document to WizardActionForm object and vice versa.
 *
 * @see WizardActionForm
 * @see DocumentHandler
 */
public class WizardActionFormHandler implements IHandler {
    /**
     * Maps symbolic keys to element names, read through TAG(); an unknown key yields null, and any
     * helper then looks up or creates an element named null.
     */
    protected static HashMap TAGS = new HashMap();
    /**
     * Maps symbolic keys to attribute names, read through PARAM(). domGetTagValues walks every key
     * here, so adding an entry makes that attribute appear in every map it collects.
     */
    protected static HashMap PARAMS = new HashMap();
    /**
     * DOM_CONDITIONS and PEARL_CONDITIONS are inverse maps between the form's condition keywords
     * (test, condition) and DocumentHandler's condition-type constants; they are read only through
     * DOM_COND and PEARL_COND.
     */
    protected static HashMap DOM_CONDITIONS = new HashMap();
    protected static HashMap PEARL_CONDITIONS = new HashMap();

    static {
        TAGS.put("REPORTS", "reports");
        TAGS.put("REPORT", "report");
        TAGS.put("COLUMNS", "columns");
        TAGS.put("COLUMN", "column");
        TAGS.put("SUBSET", "subset");
        TAGS.put("SUBSETS", "subsets");
        TAGS.put("CONDITIONS", "conditions");
        TAGS.put("CONDITION", "condition");
        TAGS.put("ARGUMENT", "argument");
        TAGS.put("GRAPH", "graph");
        // The chart-value name is also written as a literal in domSetGrValues and domGetGrValues,
        // so changing it here alone would desynchronise the two.
        TAGS.put("GRAPH_CHARTVALUE", "chart-value");
        TAGS.put("HELP", "help");

        PARAMS.put("TITLE", "title");
        PARAMS.put("DESCRIPTION", "description");
        PARAMS.put("SECTION", "section");
        PARAMS.put("CUSTOM", "custom");
        PARAMS.put("REGULATION", "regulation");
        PARAMS.put("ID", "id");
        PARAMS.put("TYPE", "type");
        PARAMS.put("ALTTYPE", "alttype");
        PARAMS.put("VALUE", "value");
        PARAMS.put("OPERATION", "operation");
        PARAMS.put("ORDER", "order");
        PARAMS.put("REGEXP", "regexp");
        PARAMS.put("COUNT", "count");
        PARAMS.put("SORT", "sort");
        PARAMS.put("OTHERLINK", "otherlink");
        PARAMS.put("TIME", "time");
        PARAMS.put("GRAPHICSTYPE", "graphicstype");
        // Width, height and font are stored under short attribute names that differ from their
        // keys; readers and writers both go through PARAM, so they stay consistent.
        PARAMS.put("GRAPHICSWIDTH", "width");
        PARAMS.put("GRAPHICSHEIGHT", "height");
        PARAMS.put("GRAPHICSFONT", "font");
        PARAMS.put("USAGE", "usage");
        PARAMS.put("KEY", "key");

        // Maps the form keyword "test" to field-to-field and "condition" to field-to-constant.
        DOM_CONDITIONS.put("test", DocumentHandler.STR_FIELD2FIELD);
        DOM_CONDITIONS.put("condition", DocumentHandler.STR_FIELD2CONSTANT);

        // Reverse direction of DOM_CONDITIONS; the two maps must be edited together to stay
        // inverse.
        PEARL_CONDITIONS.put(DocumentHandler.STR_FIELD2FIELD, "test");
        PEARL_CONDITIONS.put(DocumentHandler.STR_FIELD2CONSTANT, "condition");
    }


    /**
     * Holds no state; all configuration lives in the shared static maps and constants.
     */
    public WizardActionFormHandler() {
    }

    /**
     * Transform object from objFrom to objTo. Input parameters can be in arbitrary order.
     * Parameters will be detected automatically. Rsult will be written into second object.
     * Only two types of transfomation is possible:<br>
     * <ul>
     * <li> WizardActionForm-> Document
     * <li> Document -> WizardActionForm
     * </ul>
     *
     * @param objFrom
     * @param objTo
     * @param rc
     */
    public void transform(Object objFrom, Object objTo, ResourceContext rc) {
        // The resource context is ignored, so this overload behaves exactly like the two-argument
        // one.
        transform(objFrom, objTo);
    }

    /**
     * Transform object from objFrom to objTo. Input parameters can be in arbitrary order.
     * Parameters will be detected automatically. Rsult will be written into second object.
     * Only two types of transfomation is possible:<br>
     * <ul>
     * <li> WizardActionForm-> Document
     * <li> Document -> WizardActionForm
     * </ul>
     *
     * @param objFrom
     * @param objTo
     */
    public void transform(Object objFrom, Object objTo) {
        // The direction follows the runtime types of the arguments as given: objFrom must be the
        // source and objTo the target.
        if (objFrom instanceof WizardActionForm &&
            objTo instanceof Document) {
            WizardActionForm2Document((WizardActionForm)objFrom, (Document)objTo);
        } else if (objFrom instanceof Document &&
            objTo instanceof WizardActionForm) {
            Document2WizardActionForm((Document)objFrom, (WizardActionForm)objTo);
        } else {
            // Also reached when either argument is null, because instanceof is false for null.
            throw new PearlException("Invalid parameters. Document-WizardActionForm pair is required.");
        }
    }

    /**
     * Transform WizardActionForm to document. The child nodes for
     * 'reports','report','columns','graph' and 'subsets' will be added.
     *
     * @param form
     * @param doc
     */
    public void WizardActionForm2Document(WizardActionForm form, Document doc) {
        // The reports element is appended directly to the Document, so doc must not already have a
        // document element; DOM permits only one and appendChild throws a DOMException otherwise.
        doc.appendChild(doc.createElement(TAG("REPORTS"))); // reports
        // The report facade is kept for setting section and regulation below, while the title,
        // custom and description helpers find the report element again by name.
        DocumentFacade report = new DocumentFacade(doc).addChild(TAG("REPORT"));

        //set to report
        domSetTitle(form.getTitle(), doc);
        // Title, custom and description go onto the report element only if domSetProperty finds
        // it; otherwise each is skipped silently.
        domSetCustom(form.getCustom(),doc);
        domSetDescr(form.getDescription(), doc);

        // set columns
        report.addChild(TAG("COLUMNS"));
        // The graph element is created empty here, so each later domSetGr* call finds it and
        // returns early instead of adding a second graph. COLUMNS must exist before the next line,
        // because domAddTag returns null when its root is not found and no column is then written.
        report.addChild(TAG("GRAPH"));
        domAddFieldString(form.getSelectedColumns(), doc, TAG("COLUMN"), TAG("COLUMNS"));

        // type -> section and regulations
        String reportsType = form.getReportCenterType();
        // For regulations the same form value goes into both section and regulation; for custom
        // only section is set. The reader relies on this: a non-empty regulation means
        // "regulations", e.g. value "X" writes section="X" and regulation="X" and is read back as
        // regulations.
        if (reportsType != null && reportsType.equals("regulations")) {
            report.setAttribute(PARAM("SECTION"), form.getRegReportCenterValue());
            report.setAttribute(PARAM("REGULATION"), form.getRegReportCenterValue());
        } else if (reportsType != null && reportsType.equals("custom")) {
            report.setAttribute(PARAM("SECTION"), form.getCustomReportCenterValue());
        }

        //SET HELP USAGE
        domSetHelpUsage(form.getHelpText(), doc);

        // set subsets;
        report.addChild(TAG("SUBSETS"));
        // Subsets are written only after their container exists, for the same reason as the
        // columns.
        domAddFieldString(form.getSelectedEvents(), doc, TAG("SUBSET"), TAG("SUBSETS"));
        // The top-N and threshold steps annotate column elements already written above, so they
        // must run after domAddFieldString. The other-link flag is always "true" for top-N
        // reports.
        if ("topn".equalsIgnoreCase(form.getReportType())) {
            domSetTopNColumn(form.getTopNReportColumn(),
                             form.getTopNReportsCount(),
                             form.getTopNReportsSortOrder(),
                             "true", //otherlink
                             doc);
        } else if (REPORT_TYPE_THRSD.equalsIgnoreCase(form.getReportType())) {
            domSetThresholdColumn(form.getThresholdReportColumn(),
                                  form.getThresholdReportCount(),
                                  form.getThresholdReportTime(),
                                  doc);
        }
        // Conditions are appended as a new conditions element under report; see domSetConditions
        // for the string format.
        domSetConditions(form.getSelectedConditions(), doc);

        //set graph parameters
        domSetGrType(form.getGraphType(), doc);
        domSetGrValues(form.getGraphValues(), doc);

        //width and height
        domSetGrWidth(form.getGraphWidth(), doc);
        domSetGrHeight(form.getGraphHeight(), doc);
        domSetGrFont(form.getGraphFont(), doc);
    }

    /**
     * Set title to report node
     *
     * @param title
     * @param doc
     */
    protected void domSetTitle(String title, Document doc) {
        domSetProperty(doc, PARAM("TITLE"), title, TAG("REPORT"));
    }

    /**
     * Set custom property
     * @param custom
     * @param doc
     */
    protected void domSetCustom(String custom, Document doc) {
        domSetProperty(doc, PARAM("CUSTOM"), custom, TAG("REPORT"));
    }

    /**
     * Set type
     * @param type
     * @param doc
     */
    protected void domSetType(String type, Document doc) {
        domSetProperty(doc, PARAM("TYPE"), type, TAG("REPORT"));
    }

    /**
     * Line breaks are collapsed before storing, so the usage text fits in one attribute value.
     */
    protected void domSetHelpUsage(String text, Document doc) {
        text = removeLineBreaks(text);
        // The first attempt succeeds when a help element already exists; otherwise a help element
        // is added under report and the attribute is set again.
        if (domSetProperty(doc, PARAM("USAGE"), text, TAG("HELP"))) {
            return;
        } // set to existing help

        // if help is empty
        domAddTag(doc, TAG("HELP"), null, TAG("REPORT"));
        // The result of this retry is not checked: if report is also missing, nothing is written.
        domSetProperty(doc, PARAM("USAGE"), text, TAG("HELP")); //set text after HELP adding

    }

    /**
     * Set description
     *
     * @param description
     * @param doc
     */
    protected void domSetDescr(String description, Document doc) {
        // Line breaks are replaced by spaces before storing, as for the help text.
        domSetProperty(doc, PARAM("DESCRIPTION"), removeLineBreaks(description), TAG("REPORT"));
    }

    /**
     * Set graphics type:
     *
     * @param type
     * @param doc
     */
    protected void domSetGrType(String type, Document doc) {
        // The same pattern as domSetHelpUsage: set on an existing graph, or add one under report
        // and retry.
        if (domSetProperty(doc, PARAM("GRAPHICSTYPE"), type, TAG("GRAPH"))) {
            return;
        } // set to existing graphics

        // if graph is empty
        domAddTag(doc, TAG("GRAPH"), null, TAG("REPORT"));
        domSetProperty(doc, PARAM("GRAPHICSTYPE"), type, TAG("GRAPH")); //set type after GRAPH add
    }

    /**
     * Same existing-or-create pattern as domSetGrType, for the width attribute.
     */
    protected void domSetGrWidth(String width, Document doc) {
        if (domSetProperty(doc, PARAM("GRAPHICSWIDTH"), width, TAG("GRAPH"))) {
            return;
        } // set to existing graphics width

        // if graph is empty
        domAddTag(doc, TAG("GRAPH"), null, TAG("REPORT"));
        domSetProperty(doc, PARAM("GRAPHICSWIDTH"), width, TAG("GRAPH")); //set width after GRAPH add
    }

    /**
     * Same existing-or-create pattern, for the height attribute.
     */
    protected void domSetGrHeight(String height, Document doc) {
        if (domSetProperty(doc, PARAM("GRAPHICSHEIGHT"), height, TAG("GRAPH"))) {
            return;
        } // set to existing graphics height

        // if graph is empty
        domAddTag(doc, TAG("GRAPH"), null, TAG("REPORT"));
        domSetProperty(doc, PARAM("GRAPHICSHEIGHT"), height, TAG("GRAPH")); //set height after GRAPH add
    }

    /**
     * Same existing-or-create pattern, for the font attribute.
     */
    protected void domSetGrFont(String font, Document doc) {
        if (domSetProperty(doc, PARAM("GRAPHICSFONT"), font, TAG("GRAPH"))) {
            return;
        } // set to existing graphics font

        // if graph is empty
        domAddTag(doc, TAG("GRAPH"), null, TAG("REPORT"));
        domSetProperty(doc, PARAM("GRAPHICSFONT"), font, TAG("GRAPH")); //set font after GRAPH add
    }

    /**
     * Add some tags with attributes
     *
     * @param values tags and attributes
     * @param doc
     * @param root the tag's root
     */
    protected void domAddFieldString(String[] values, Document doc, String tag, String root) {
        // A null array adds nothing. Each value has the form type_name or aspect_name(key); for
        // example "field_country" gives type=field and value=country, and "aspect_area(fld)" gives
        // type=aspect, value=area, alttype=aspect and key=fld.
        if (values == null) {
            return;
        }
        for (int i = 0; i < values.length; i++) {
            // split treats "_" as a regex and drops trailing empty strings; any value that does
            // not give exactly two parts, such as "field_op_country" (three parts), is skipped.
            String[] row = values[i].split("_");
            if (row == null || row.length != 2) {
                continue;
            }
            String key = null;
            boolean aspect = false;
            if (PREFIX_ASPECT.equals(row[0])) {
                aspect = true;
                String name = row[1];
                // The key is the text between the first "(" and the first ")", and the name keeps
                // only the part before "("; a missing parenthesis makes substring throw.
                key = name.substring(name.indexOf("(") + 1, name.indexOf(")"));
                row[1] = name.substring(0, name.indexOf("("));
            }
            // domAddTag appends the element under root and puts the name into the value attribute.
            DocumentFacade elem = domAddTag(doc, tag, row[1], root);
            if (elem != null) {
                elem.setAttribute(PARAM("TYPE"), row[0]);
            }
            if (aspect) {
                elem.setAttribute(PARAM("ALTTYPE"), PREFIX_ASPECT);
                elem.setAttribute(PARAM("KEY"), key);
            }
        }
    }

    /**
     * Set topN column(if this is such a report)
     *
     * @param column column value with prefix: field_opcountrylevel
     * @param count count
     * @param doc document
     */
    protected void domSetTopNColumn(String column, String count, String sort, String otherlink, Document doc) {
        // Marks the chosen top-N column: the column string (e.g. "field_country") is split into
        // type and value, and the first column element whose type and value attributes both match
        // receives alttype=topn plus any non-null count, sort and otherlink.
        DocumentFacade cols = new DocumentFacade(doc).getChild(TAG("COLUMNS"));
        String[] row = column.split("_");
        // A string with no underscore leaves the document unchanged.
        if (row.length < 2) {
            return;
        }
        List cs = cols.getChilds();
        if (cs == null) {
            return;
        }
        for (int i = 0; i < cs.size(); i++) {
            DocumentFacade col = (DocumentFacade)cs.get(i);
            if (col.getAttribute(PARAM("TYPE")).equals(row[0]) &&
                col.getAttribute(PARAM("VALUE")).equals(row[1])) {
                col.setAttribute(PARAM("ALTTYPE"), "topn");
                if (count != null) {
                    col.setAttribute(PARAM("COUNT"), count);
                }
                if (sort != null) {
                    col.setAttribute(PARAM("SORT"), sort);
                }
                if (otherlink != null) {
                    col.setAttribute(PARAM("OTHERLINK"), otherlink);
                }
                // Only the first matching column is marked; duplicates after it stay plain.
                break;
            }
        }
    }

    /**
     * Each entry is semicolon-separated as kind;field;operation;operand and must have at least
     * four parts, or indexing throws ArrayIndexOutOfBoundsException. For example
     * "condition;field_country;eq;NL" becomes a "field to constant" condition with operation eq, a
     * field argument (type field, value country) and a constant argument with value NL.
     */
    protected void domSetConditions(String[] conditions, Document doc) {
        if (conditions == null) {
            return;
        }
        
        // Each call adds a new conditions element under report; the element names here are
        // literals, not TAG lookups.
        DocumentFacade cond = new DocumentFacade(doc).getChild("report").addChild("conditions");
        for (int i = 0; i < conditions.length; i++) {
            String[] row = conditions[i].split(";");
            // field 2 field condition
            if ("test".equals(row[0])) {
                // Field-to-field: two field arguments, tagged first and second so the reader can
                // restore their order whatever the DOM order.
                DocumentFacade condition = cond.addChild("condition");
                condition.setAttribute("type", "field to field");
                condition.setAttribute("operation", row[2]);
                addCondField(condition, row[1]).setAttribute("order", "first");
                addCondField(condition, row[3]).setAttribute("order", "second");
            }
            // field 2 const condition
            else if ("condition".equals(row[0])) {
                // Entries whose kind is neither test nor condition are skipped without adding an
                // element.
                DocumentFacade condition = cond.addChild("condition");
                condition.setAttribute("type", "field to constant");
                condition.setAttribute("operation", row[2]);
                addCondField(condition, row[1]);
                // Several constants are joined by commas, a negated one is prefixed with '!', as
                // domGetConditions writes them.
                String[] constants = row[3].split(",");
                for (int j = 0; j < constants.length; j++) {
                    DocumentFacade arg = condition.addChild("argument");
                    arg.setAttribute("argtype", "constant");
                    if (constants[j].startsWith("!")) {
                        arg.setAttribute("negation", "true");
                        constants[j] = constants[j].substring(1);
                    }
                    arg.setAttribute("value", constants[j]);
                }
            }
        }
    }

    /**
     * Adds one of condition parameters
     *
     * @param parent parent condition attribute
     * @param value name string in format prefix_fieldname or aspect_areaname(fieldname)
     */
    protected DocumentFacade addCondField(DocumentFacade parent, String value) {
        // Parses value like domAddFieldString, but without the two-part check, and returns the
        // argument so the caller can add an order attribute.
        DocumentFacade arg = parent.addChild("argument");
        arg.setAttribute("argtype", "field");
        String row2[] = value.split("_");
        String key = null;
        boolean aspect = false;
        // For aspect fields the key is split out of the parentheses and stored separately, e.g.
        // "aspect_area(fld)" gives value=area and key=fld.
        if (PREFIX_ASPECT.equals(row2[0])) {
            aspect = true;
            String name = row2[1];
            key = name.substring(name.indexOf("(") + 1, name.indexOf(")"));
            row2[1] = name.substring(0, name.indexOf("("));
        }
        arg.setAttribute("type", row2[0]);
        arg.setAttribute("value", row2[1]);
        if (aspect) {
            arg.setAttribute("alttype", PREFIX_ASPECT);
            arg.setAttribute("key", key);
        }
        return arg;
    }

    /**
     * Set threshold column(if this is such a report)
     *
     * @param column column value with prefix: field_opcountrylevel
     * @param count count
     * @param doc document
     */
    protected void domSetThresholdColumn(String column, String count, String time, Document doc) {
        // Same matching as domSetTopNColumn, but marks the column with alttype=threshold and sets
        // count and time.
        DocumentFacade cols = new DocumentFacade(doc).getChild(TAG("COLUMNS"));
        String[] row = column.split("_");
        if (row.length < 2) {
            // A malformed column is reported on standard output and the document is left
            // unchanged.
            System.out.println("Wrong threshold column: " + column);
            return;
        }
        List cs = cols.getChilds();
        if (cs == null) {
            return;
        }
        for (int i = 0; i < cs.size(); i++) {
            DocumentFacade col = (DocumentFacade)cs.get(i);
            if (col.getAttribute(PARAM("TYPE")).equals(row[0]) &&
                col.getAttribute(PARAM("VALUE")).equals(row[1])) {
                // The report-type constant doubles as the alttype value, which domGetReportType
                // later returns as the report type.
                col.setAttribute(PARAM("ALTTYPE"), REPORT_TYPE_THRSD);
                if (count != null) {
                    col.setAttribute(PARAM("COUNT"), count);
                }
                if (time != null) {
                    col.setAttribute(PARAM("TIME"), time);
                }
                break;
            }
        }
    }

    /**
     * Each value is type_value and needs an underscore, or row[1] throws. Chart values are added
     * under the report's graph element created by WizardActionForm2Document.
     */
    protected void domSetGrValues(String[] values, Document doc) {
        if (values == null) {
            return;
        }
        DocumentFacade gr = new DocumentFacade(doc).getChild("report").getChild("graph");
        for (int i = 0; i < values.length; i++) {
            String[] row = values[i].split("_");
            DocumentFacade value = gr.addChild("chart-value");
            value.setAttribute("type", row[0]);
            value.setAttribute("value", row[1]);
        }
    }

    /**
     * Returns false when the root element is not found, so callers can create it and retry; true
     * once the attribute is set.
     */
    private boolean domSetProperty(Document doc, String attr, String value, String root) {
        DocumentFacade df = new DocumentFacade(doc).getChild(root);
        if (df == null) {
            return false;
        }
        df.setAttribute(attr, value);
        return true;
    }

    /**
     * Returns null when root is missing, so callers must check before using the result.
     */
    private DocumentFacade domAddTag(Document doc, String tag, String value, String root) {
        DocumentFacade df = new DocumentFacade(doc).getChild(root);
        if (df == null) {
            return null;
        }
        DocumentFacade elem = df.addChild(tag);
        if (value != null) {
            elem.setAttribute(PARAM("VALUE"), value);
        }
        return elem;
    }

    /**
     * Transform document to ActionForm
     *
     * @param form
     * @param doc
     */
    public void Document2WizardActionForm(Document doc, WizardActionForm form) {
        // Fields are read in an order that matters: the report type must be set before the top-N
        // or threshold branch below tests it.
        form.setDescription(domGetDescr(doc));
        form.setTitle(domGetTitle(doc));
        form.setCustom(domGetCustom(doc));
        form.setSelectedColumns(domGetColumns(doc));
        // domGetReportType's result is lowercased so the comparisons below work regardless of the
        // stored case.
        form.setReportType(domGetReportType(doc).toLowerCase());

        // report center section and regulation
        String reg = domGetRegulation(doc);
        // A regulation attribute that is null or empty means the report was written as custom,
        // because the writer sets regulation only for the regulations type.
        if(null != reg && !"".equals(reg)){
            // set regulations
            form.setReportCenterType("regulations");
        }else{
            form.setReportCenterType("custom");
        }
        
        //always set both values to page
        form.setRegReportCenterValue(reg);
        form.setCustomReportCenterValue(domGetSection(doc));

        //set help tag
        form.setHelpText(domGetHelpUsage(doc));

        // Only the fields that belong to the detected report type are filled; the others keep
        // whatever the form held.
        if ("topn".equalsIgnoreCase(form.getReportType())) {
            form.setTopNReportColumn(domGetTopNColumn(doc));
            form.setTopNReportsCount(domGetTopNCount(doc));
            form.setTopNReportsSortOrder(domGetTopNSort(doc));
        } else if (REPORT_TYPE_THRSD.equalsIgnoreCase(form.getReportType())) {
            form.setThresholdReportColumn(domGetThresholdColumn(doc));
            form.setThresholdReportCount(domGetThresholdCount(doc));
            form.setThresholdReportTime(domGetThresholdTime(doc));
        }
        form.setSelectedEvents(domGetEvents(doc));
        form.setSelectedConditions(domGetConditions(doc));

        //get graph parameters
        form.setGraphType(domGetGrType(doc));
        form.setGraphValues(domGetGrValues(doc));
        form.setGraphWidth(domGetGrWidth(doc));
        form.setGraphHeight(domGetGrHeight(doc));
        form.setGraphFont(domGetGrFont(doc));
    }

    protected String domGetTitle(Document doc) {
        // Reads the title through the literal names report and title rather than through TAG and
        // PARAM.
        return new DocumentFacade(doc).getChild("report").getAttribute("title");
    }

    protected String domGetHelpUsage(Document doc) {
        return domGetProperty(doc, PARAM("USAGE"), TAG("HELP"));
    }

    protected String domGetRegulation(Document doc) {
        return domGetProperty(doc, PARAM("REGULATION"), TAG("REPORT"));
    }
    
    protected String domGetSection(Document doc) {
        return domGetProperty(doc, PARAM("SECTION"), TAG("REPORT"));
    }
    protected String domGetCustom(Document doc) {
        return domGetProperty(doc, PARAM("CUSTOM"), TAG("REPORT"));
    }    

    protected String domGetGrType(Document doc) {
        // Looks up graph by its literal name and returns null when it is absent, the same result
        // domGetProperty gives for a missing root.
        DocumentFacade df = new DocumentFacade(doc).getChild("graph");
        if (df != null) {
            return df.getAttribute("graphicstype");
        } else {
            return null;
        }
    }

    protected String domGetGrWidth(Document doc) {
        return domGetProperty(doc, PARAM("GRAPHICSWIDTH"), TAG("GRAPH"));
    }

    protected String domGetGrHeight(Document doc) {
        return domGetProperty(doc, PARAM("GRAPHICSHEIGHT"), TAG("GRAPH"));
    }

    protected String domGetGrFont(Document doc) {
        return domGetProperty(doc, PARAM("GRAPHICSFONT"), TAG("GRAPH"));
    }

    protected String domGetDescr(Document doc) {
        // Reads the description through literal names, as domGetTitle does.
        return new DocumentFacade(doc).getChild("report").getAttribute("description");
    }

    /**
     * @param s
     * @return true if s - aggregate prefix
     */
    public static boolean isAggregatePrefix(String s) {
        // Case-insensitive, so "COUNT" and "Percentage" also count as aggregate columns.
        return "count".equalsIgnoreCase(s) ||
               "percentage".equalsIgnoreCase(s);
    }

    /**
     * Returns type of report depending on declared columns
     * @param doc
     * @return Values: topn, aggregate, threshold or eventlist
     */
    protected String domGetReportType(Document doc) {
        // Default is eventlist. The first column with a non-empty alttype other than aspect
        // returns that alttype at once (e.g. topn or threshold); otherwise any count or percentage
        // column makes it aggregate. E.g. [count_x, field_y with alttype topn] gives topn,
        // [count_x, field_y] gives aggregate, and [field_y] gives eventlist.
        String res = REPORT_TYPE_EVNTL;
        boolean isAgg = false;
        List cols = new DocumentFacade(doc).getChild(TAG("COLUMNS")).getChilds(TAG("COLUMN"));
        for (int i = 0; i < cols.size(); i++) {
            if (isAggregatePrefix((((DocumentFacade)cols.get(i)).getAttribute(PARAM("TYPE"))))) {
                isAgg = true;
            }
            // a column's alternative type other than aspect defines the report type
            String altType = ((DocumentFacade)cols.get(i)).getAttribute(PARAM("ALTTYPE"));
            if (altType != null && !"".equals(altType) && !PREFIX_ASPECT.equals(altType)) {
                return altType;
            }
        }
        if (isAgg) {
            res = REPORT_TYPE_AGGR;
        }

        return res;
    }

    /**
     * Returns string representation of declared columns
     * @param doc
     */
    protected String[] domGetColumns(Document doc) {
        // Rebuilds the strings domAddFieldString parses: type_value, or aspect_value(key) for
        // aspect columns. Entries missing type or value, and subset-typed entries, are dropped.
        HashMap[] vals = domGetTagValues(doc, TAG("COLUMN"), TAG("COLUMNS"));
        if (vals == null) {
            return null;
        }
        List res = new ArrayList(vals.length);
        for (int i = 0; i < vals.length; i++) {
            String p = (String)vals[i].get(PARAM("TYPE"));
            String v = (String)vals[i].get(PARAM("VALUE"));
            String key = (String)vals[i].get(PARAM("KEY"));
            if (p != null && v != null && !PREFIX_SUBSET.equals(p)) {
                // E.g. type=aspect, value=area, key=fld gives "aspect_area(fld)", and type=field,
                // value=country gives "field_country".
                res.add(p + "_" + v + (PREFIX_ASPECT.equals(p) ? "(" + key + ")" : ""));
            }
        }
        String[] rr = new String[res.size()];
        for (int i = 0; i < rr.length; i++) {
            rr[i] = (String)res.get(i);
        }
        return rr;
    }

    /**
     * Returns string representation of subsets names
     * @param doc
     */
    protected String[] domGetEvents(Document doc) {
        // Keeps only elements whose type is subset, giving strings like "subset_name".
        HashMap[] vals = domGetTagValues(doc, TAG("SUBSET"), TAG("SUBSETS"));
        if (vals == null) {
            return null;
        }
        List res = new ArrayList(vals.length);
        for (int i = 0; i < vals.length; i++) {
            String p = (String)vals[i].get(PARAM("TYPE"));
            String v = (String)vals[i].get(PARAM("VALUE"));
            if (v != null && PREFIX_SUBSET.equals(p)) {
                res.add(p + "_" + v);
            }
        }
        String[] rr = new String[res.size()];
        for (int i = 0; i < rr.length; i++) {
            rr[i] = (String)res.get(i);
        }
        return rr;
    }

    /**
     * Return string representation of conditions
     * @param doc
     */
    protected String[] domGetConditions(Document doc) {
        // Output format: "test;first;op;second;" (note the trailing semicolon) for field-to-field,
        // and "condition;field;op;c1,c2" for field-to-constant, where several constants are joined
        // by commas.
        DocumentFacade conds = new DocumentFacade(doc).getChild(TAG("CONDITIONS"));
        if (null == conds) {
            return null;
        }
        List condsList = conds.getChilds(TAG("CONDITION"));
        // The array is sized for every condition element, so an element of any other type leaves a
        // null slot.
        String[] res = new String[condsList.size()];

        for (int i = 0; i < condsList.size(); i++) {
            DocumentFacade condElem = (DocumentFacade)condsList.get(i);
            String condType = condElem.getAttribute("type");
            String operation = condElem.getAttribute("operation");
            String first = "";
            String second = "";
            if ("field to field".equals(condType)) {
                List args = condElem.getChilds("argument");
                // Arguments are placed by their order attribute, not by DOM position; a missing
                // order leaves that side as an empty string.
                for (DocumentFacade arg : (List<DocumentFacade>)args) {
                    String order = arg.getAttribute("order");
                    if ("first".equals(order)) {
                        first = getField(arg);
                    }
                    if ("second".equals(order)) {
                        second = getField(arg);
                    }
                }
                res[i] = "test;" + first + ";" + operation + ";" + second + ";";
            } else if ("field to constant".equals(condType)) {
                List args = condElem.getChilds("argument");
                String f = "";
                String s = "";
                for (DocumentFacade arg : (List<DocumentFacade>)args) {
                    String argtype = arg.getAttribute("argtype");
                    if ("constant".equals(argtype)) {
                        String negativePrefix = ""; //for String value
                        // negated constants are prefixed with '!'
                        if("true".equals(arg.getAttribute("negation"))){
                            negativePrefix = "!";
                        }
                        s += negativePrefix+arg.getAttribute("value") + ",";
                    }
                    if ("field".equals(argtype)) {
                        f = getField(arg);
                    }
                }
                // delete last ','
                if(s.length() > 0 && ',' == s.charAt(s.length()-1)){
                    s = s.substring(0, s.length()-1);
                }
                
                res[i] = "condition;" + f + ";" + operation + ";" + s;
            }
        }
        return res;
    }

    /**
     * Returns field string representation as in condition page
     * @param from
     */
    private String getField(DocumentFacade from) {
        // Inverse of addCondField's parsing: "type_value", with "(key)" appended for aspect
        // fields.
        String s1 = from.getAttribute("type") + "_" + from.getAttribute("value");
        if (PREFIX_ASPECT.equals(from.getAttribute("type"))) {
            s1 += "(" + from.getAttribute("key") + ")";
        }
        return s1;
    }

    /**
     * Returns topN column
     * @param doc
     * @return value in format field_prefixcountry
     */
    protected String domGetTopNColumn(Document doc) {
        // Returns the first column marked topn (case-insensitive) as type_value; aspect columns
        // come back without their key, and null means no top-N column.
        HashMap[] vals = domGetTagValues(doc, TAG("COLUMN"), TAG("COLUMNS"));
        if (vals == null) {
            return null;
        }
        for (int i = 0; i < vals.length; i++) {
            if ("topn".equalsIgnoreCase((String)vals[i].get(PARAM("ALTTYPE")))) {
                String type = (String)vals[i].get(PARAM("TYPE"));
                String value = (String)vals[i].get(PARAM("VALUE"));
                return type + "_" + value;
            }
        }
        return null;
    }

    /**
     * Returns topN count
     * @param doc
     * @return count
     */
    protected String domGetTopNCount(Document doc) {
        // Uses the same first topn column as domGetTopNColumn, so column and count always refer to
        // one element.
        HashMap[] vals = domGetTagValues(doc, TAG("COLUMN"), TAG("COLUMNS"));
        if (vals == null) {
            return null;
        }
        for (int i = 0; i < vals.length; i++) {
            if ("topn".equalsIgnoreCase((String)vals[i].get(PARAM("ALTTYPE")))) {
                String count = (String)vals[i].get(PARAM("COUNT"));
                return count;
            }
        }
        return null;
    }

    /**
     * Returns sort order
     * @param doc
     * @return ascending | descending
     */
    protected String domGetTopNSort(Document doc) {
        HashMap[] vals = domGetTagValues(doc, TAG("COLUMN"), TAG("COLUMNS"));
        if (vals == null) {
            return null;
        }
        for (int i = 0; i < vals.length; i++) {
            if ("topn".equalsIgnoreCase((String)vals[i].get(PARAM("ALTTYPE")))) {
                String sort = (String)vals[i].get(PARAM("SORT"));
                // A top-N column without a sort attribute defaults to descending.
                return sort != null ? sort : "descending";
            }
        }
        return null;
    }

    /**
     * Returns threshold column
     * @param doc
     * @return value in format type_value
     */
    protected String domGetThresholdColumn(Document doc) {
        // Unlike the top-N lookup, the threshold alttype must match exactly, case included.
        HashMap[] vals = domGetTagValues(doc, TAG("COLUMN"), TAG("COLUMNS"));
        if (vals == null) {
            return null;
        }
        for (int i = 0; i < vals.length; i++) {
            String altType = (String)vals[i].get(PARAM("ALTTYPE"));
            if (altType == null || !altType.equals(REPORT_TYPE_THRSD)) {
                continue;
            }
            String type = (String)vals[i].get(PARAM("TYPE"));
            String value = (String)vals[i].get(PARAM("VALUE"));
            return type + "_" + value;
        }
        return null;
    }

    protected String domGetThresholdCount(Document doc) {
        // Returns the count of the first threshold column, or null if there is none or it has no
        // count.
        HashMap[] vals = domGetTagValues(doc, TAG("COLUMN"), TAG("COLUMNS"));
        if (vals == null) {
            return null;
        }
        for (int i = 0; i < vals.length; i++) {
            String altType = (String)vals[i].get(PARAM("ALTTYPE"));
            if (altType == null || !altType.equals(REPORT_TYPE_THRSD)) {
                continue;
            }
            String count = (String)vals[i].get(PARAM("COUNT"));
            return count;
        }
        return null;
    }

    /**
     * Gets time value for fact in threshold column
     * @param doc
     * @return
     */
    protected String domGetThresholdTime(Document doc) {
        // Returns the time attribute of the same first threshold column.
        HashMap[] vals = domGetTagValues(doc, TAG("COLUMN"), TAG("COLUMNS"));
        if (vals == null) {
            return null;
        }
        for (int i = 0; i < vals.length; i++) {
            String altType = (String)vals[i].get(PARAM("ALTTYPE"));
            if (altType == null || !altType.equals(REPORT_TYPE_THRSD)) {
                continue;
            }
            String time = (String)vals[i].get(PARAM("TIME"));
            return time;
        }
        return null;
    }

    /**
     * Returns graphics values
     * @param doc
     */
    protected String[] domGetGrValues(Document doc) {
        String[] res = null;
        // Returns null when there is no graph element, and an empty array when it has no chart
        // values.
        DocumentFacade df = new DocumentFacade(doc).getChild("graph");
        if (df == null) {
            return null;
        }
        List conds = df.getChilds("chart-value");
        res = new String[conds.size()];
        int i = 0;
        for (DocumentFacade cond : (List<DocumentFacade>)conds) {
            // Rebuilds the type_value strings that domSetGrValues splits.
            res[i] = cond.getAttribute("type") + "_" + cond.getAttribute("value");
            i++;
        }
        return res;
    }

    /**
     * Returns null both when the root element is missing and when getAttribute yields null.
     */
    private String domGetProperty(Document doc, String attr, String root) {
        DocumentFacade df = new DocumentFacade(doc).getChild(root);
        if (df == null) {
            return null;
        } else {
            return df.getAttribute(attr);
        }
    }

    /**
     * Finds root by name from the document, then collects the tag children under it.
     */
    private HashMap[] domGetTagValues(Document doc, String tag, String root) {
        return domGetTagValues(new DocumentFacade(doc).getChild(root), tag);
    }

    /**
     * A missing root gives an empty array rather than null; null is returned only when getChilds
     * does.
     */
    private HashMap[] domGetTagValues(DocumentFacade doc, String tag) {
        if (doc == null) {
            return new HashMap[0];
        }
        List cols = doc.getChilds(tag);
        if (cols == null) {
            return null;
        }
        HashMap[] res = new HashMap[cols.size()];
        for (int i = 0; i < cols.size(); i++) {
            DocumentFacade col = (DocumentFacade)cols.get(i);
            res[i] = new HashMap();
            // Only attributes named in PARAMS are collected, and empty values are left out, so a
            // later get returns null for both missing and empty attributes.
            for (String key : (Set<String>)PARAMS.keySet()) {
                String p = PARAM(key);
                String v = col.getAttribute(p);
                if (v != null && !"".equals(v)) {
                    res[i].put(p, v);
                }
            }
        }
        return res;
    }

    protected String PARAM(String key) {
        return (String)PARAMS.get(key);
    }

    protected String TAG(String key) {
        return (String)TAGS.get(key);
    }

    protected String PEARL_COND(String key) {
        // Returns the mapped name, or the key itself when it has no mapping.
        return PEARL_CONDITIONS.get(key) != null ? (String)PEARL_CONDITIONS.get(key) : key;
    }

    protected String DOM_COND(String key) {
        // Same fallback as PEARL_COND: an unmapped key passes through unchanged.
        return DOM_CONDITIONS.get(key) != null ? (String)DOM_CONDITIONS.get(key) : key;
    }

    /**
     * Replaces line breaks in text to space symbol
     * @param text
     * @return
     */
    private String removeLineBreaks(String text){
        // Null and empty input are returned unchanged.
        if(text == null || "".equals(text)){
            return text;
        }
        
        // CRLF is handled first so each pair becomes one space: "a\r\nb" gives "a b", whereas
        // handling \r first would give "a  b".
        text = removeLineBreak(text, "\\r\\n");
        text = removeLineBreak(text, "\\r");
        text = removeLineBreak(text, "\\n");
        
        return text;
    }
    
    /**
     * Split text by splitter keyword and attach it with " " symbol
     * @param text
     * @param lineBreak
     * @return
     */
    private String removeLineBreak(String text, String lineBreak){
        StringBuffer sb = new StringBuffer();
        // split drops trailing empty strings, so a trailing break disappears ("a\n" gives "a"),
        // while consecutive breaks keep one space each ("a\n\nb" gives "a  b").
        String[] arr = text.split(lineBreak);
        for(int i=0; i<arr.length; i++){
            sb.append(arr[i]);
            if(i < arr.length-1){
                sb.append(" ");
            }
        }
        return sb.toString();
    }
    
    /**
     * Report-type names; threshold also serves as the column alttype value that domGetReportType
     * returns.
     */
    protected final static String REPORT_TYPE_THRSD = "threshold";
    protected final static String REPORT_TYPE_AGGR = "aggregate";
    protected final static String REPORT_TYPE_EVNTL = "eventlist";
    /**
     * Column and field type prefixes: subset marks subset entries, aspect marks fields that carry
     * a key in parentheses.
     */
    protected final static String PREFIX_SUBSET = "subset";
    protected final static String PREFIX_ASPECT ="aspect";
    /**
     * Same character that separates the parts of condition strings, though domSetConditions splits
     * on its own literal.
     */
    public static final String DELIMITER = ";";
}
