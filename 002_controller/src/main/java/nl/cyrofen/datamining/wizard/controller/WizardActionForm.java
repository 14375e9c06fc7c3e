/*
 * Struts form bean holding every input of the report wizard: title and help texts, the chosen
 * report centre, the report type with its top-N, threshold and aggregate settings, the selected
 * columns, conditions and event kinds, graph settings, and a state string for each page section.
 * On creation it fills the custom and regulation report-centre choice lists from ReportList and
 * PearlReportPathResolver. validate adds checks for each report type on top of the parent's,
 * writes back numeric fields it can parse in plain form, and reloads the regulation list on every
 * call. Event selection is stored as five flags but is read and written as subset names through
 * getSelectedEvents and setSelectedEvents.
 */
package nl.cyrofen.datamining.wizard.controller;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.servlet.http.HttpServletRequest;

import nl.cyrofen.datamining.base.ArgumentsImpl;
import nl.cyrofen.datamining.regulations.PearlReportPathResolver;
import nl.cyrofen.datamining.reportprovider.ReportList;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

/**
 * This form is used to create a report wizard.
 */
public class WizardActionForm extends AbstractActionForm 
{

	private String fileName;
	public void setFile2Delete(String file2Delete)
	{
		this.file2Delete = file2Delete;
	}
	protected String file2Delete;
	/**
	 * Report title
	 */
	private String title;
	/**
	 * Starts true, so a new form counts as editable until setEditable(false) is called.
	 */
	private boolean bEditable = true;
	/*
	 * States of elements
	 */
	protected String generalInfoSectionState;
	protected String reportLayoutSectionState;
	protected String dataCriteriaSectionState;
	protected String reportTypeSectionState;
	protected String columnSelectionSectionState;
	protected String chartDefinitionSectionState;
	protected String eventSelectionSectionState;
	protected String conditionSelectionSectionState;
	protected String helpSectionState;
	protected String actionsSectionState;
	protected String supportSectionState;
	public String getHelpSectionState() 
	{
		return helpSectionState;
	}
	public void setHelpSectionState(String helpSectionState) 
	{
		this.helpSectionState = helpSectionState;
	}
	public String getActionsSectionState() 
	{
		return actionsSectionState;
	}
	public void setActionsSectionState(String actionsSectionState) 
	{
		this.actionsSectionState = actionsSectionState;
	}
	public String getSupportSectionState() 
	{
		return supportSectionState;
	}
	public void setSupportSectionState(String supportSectionState) 
	{
		this.supportSectionState = supportSectionState;
	}
	public String getChartDefinitionSectionState() 
	{
		return chartDefinitionSectionState;
	}
	public void setChartDefinitionSectionState(String chartDefinitionSectionState) 
	{
		this.chartDefinitionSectionState = chartDefinitionSectionState;
	}
	public String getGeneralInfoSectionState() 
	{
		return generalInfoSectionState;
	}
	public void setGeneralInfoSectionState(String generalInfoSectionState) 
	{
		this.generalInfoSectionState = generalInfoSectionState;
	}
	public String getReportLayoutSectionState() 
	{
		return reportLayoutSectionState;
	}
	public void setReportLayoutSectionState(String reportLayoutSectionState) 
	{
		this.reportLayoutSectionState = reportLayoutSectionState;
	}
	public String getDataCriteriaSectionState() 
	{
		return dataCriteriaSectionState;
	}
	public void setDataCriteriaSectionState(String dataCriteriaSectionState) 
	{
		this.dataCriteriaSectionState = dataCriteriaSectionState;
	}
	public String getReportTypeSectionState() 
	{
		return reportTypeSectionState;
	}
	public void setReportTypeSectionState(String reportTypeSectionState) 
	{
		this.reportTypeSectionState = reportTypeSectionState;
	}
	public String getColumnSelectionSectionState() 
	{
		return columnSelectionSectionState;
	}
	public void setColumnSelectionSectionState(String columnSelectionSectionState) 
	{
		this.columnSelectionSectionState = columnSelectionSectionState;
	}
	public String getEventSelectionSectionState() 
	{
		return eventSelectionSectionState;
	}
	public void setEventSelectionSectionState(String eventSelectionSectionState) 
	{
		this.eventSelectionSectionState = eventSelectionSectionState;
	}
	public String getConditionSelectionSectionState() 
	{
		return conditionSelectionSectionState;
	}
	public void setConditionSelectionSectionState(String conditionSelectionSectionState) 
	{
		this.conditionSelectionSectionState = conditionSelectionSectionState;
	}
	
	public void setEditable(boolean bEditable)
	{
		this.bEditable = bEditable;
	}
	public boolean isEditable()
	{
		return bEditable;
	}
	public String getFile2Delete()
	{
		return file2Delete;
	}
	/**
	 *  Help variable with array of custom report centers
	 */
	private String[] customReportCenterValues = {"Add Section..."}; 
	/**
	 *  Help variable with array of regulation-based report centers
	 */
	private String[] regReportCenterValues = {"Select Compliance Module ..."}; 
	private String description;
    private String helpText;
    private String reportCenterType;
    private String regReportCenterValue;
    private String customReportCenterValue;
    private String reportType;
    
    /**
     * Top-N settings are kept as strings; validate parses the count and, when it is positive,
     * rewrites it in plain decimal form.
     */
    private String topNReportsCount;
    private String topNReportsSortOrder;
    private String topNReportColumn;
    
    /**
     * Threshold settings; when the report type is threshold, validate requires the count and the
     * time to be present and integral.
     */
    private String thresholdReportColumn;
    private String thresholdReportTime;
    private String thresholdReportCount;
    private String filed2FieldFieldName;

    /**
     * Column and condition identifiers chosen in the wizard; validate treats a null
     * selectedColumns as no selection and reports columns_required.
     */
    private String[] selectedColumns;
    private String[] selectedConditions;
    
    /**
     * Event kind flags; setSelectedEvents sets them from subset names and getSelectedEvents turns
     * them back into subset names.
     */
    private boolean eventExceptions;
    private boolean eventAttentions;
    private boolean eventFailures;
    private boolean eventSuccesses;
    private boolean eventAll;
    
    private String custom;
    private String documents;
    
    //Graphics
    protected String graphType;
    protected String graphWidth;
    protected String graphHeight;
    protected String reportTime;
    protected String section;
    protected String[] reportValues;
    protected String graphFont;
    
    //Graph values
    private String[] graphValues;
    
    /**
     * Replaces the single placeholder entry of both report-centre lists with the names currently
     * found, so each new instance queries ReportList and PearlReportPathResolver.
     */
    public WizardActionForm()
    {
    	// Report centers
    	scanCustomReportSections();
    	scanRegulationReportModules();
    }
	public void setReportValues(String[] custom)
	{
		this.customReportCenterValues = custom;
	}
	public String[] getReportValues()
	{
		return reportValues;
	}
	
	/**
	 * @param custom
	 */
	public void setCustom(String custom)
	{
		this.custom = custom;
	}
	/**
	 * @return custom
	 */
	public String getCustom()
	{
		return custom;
	}
	/**
	 * @return title
	 */
	public String getTitle()
	{
		return title;
	}
	/**
	 * @param title
	 */
	public void setTitle(String title)
	{
		this.title = title;
	}	
	/**
	 * @return description
	 */
	public String getDescription()
    {
        return description;
    }
    /**
     * @param description
     */
    public void setDescription(String description)
    {
        this.description = description;
    }
    /**
     * @return helpText
     */
    public String getHelpText()
    {
        return helpText;
    }
    /**
     * @param helpText
     */
    public void setHelpText(String helpText)
    {
        this.helpText = helpText;
    }
    
    /**
     * @return reportCenterType
     */
    public String getReportCenterType()
    {
        return reportCenterType;
    }
    
    /**
     * @param reportCenterType
     */
    public void setReportCenterType(String reportCenterType)
    {
        this.reportCenterType = reportCenterType;
    }

    /**
     * @return customReportCenterValue
     */
    public String getCustomReportCenterValue()
    {
        return customReportCenterValue;
    }
    
    /**
     * @param customReportCenterValue
     */
    public void setCustomReportCenterValue(String customReportCenterValue)
    {
        this.customReportCenterValue = customReportCenterValue;
    }

    /**
     * @return regReportCenterValue
     */
    public String getRegReportCenterValue()
    {
        return regReportCenterValue;
    }
    
    /**
     * @param regReportCenterValue
     */
    public void setRegReportCenterValue(String regReportCenterValue)
    {
        this.regReportCenterValue = regReportCenterValue;
    }
    
    /**
     * @return selectedColumns
     */
    public String[] getSelectedColumns()
    {
        return selectedColumns;
    }
    
    /**
     * @param selectedColumns
     */
    public void setSelectedColumns(String[] selectedColumns)
    {
    	this.selectedColumns = selectedColumns;
    }
    
    /**
     * @return selectedConditions
     */
    public String[] getSelectedConditions()
    {
        return selectedConditions;
    }
    
    /**
     * @param selectedConditions
     */
    public void setSelectedConditions(String[] selectedConditions)
    {
    	this.selectedConditions = selectedConditions;
    }
    
    public String getReportType() 
    {
        return reportType;
    }
    
    public void setReportType(String reportType) 
    {
        this.reportType = reportType;
    }
    
    public String getTopNReportsCount() 
    {
        return topNReportsCount;
    }
    
    public void setTopNReportsCount(String topNReportsCount) 
    {
        this.topNReportsCount = topNReportsCount;
    }

    public String getTopNReportsSortOrder() 
    {
        return topNReportsSortOrder;
    }
    
    public void setTopNReportsSortOrder(String topNReportsSortOrder) 
    {
        this.topNReportsSortOrder = topNReportsSortOrder;
    }

    public String getTopNReportColumn() 
    {
    	return topNReportColumn;
    }
    
    public void setTopNReportColumn(String topNReportColumn) 
    {
    	this.topNReportColumn = topNReportColumn;
    }
    
    public String getThresholdReportCount() 
    {
        return thresholdReportCount;
    }
    
    public void setThresholdReportCount(String thresholdReportCount) 
    {
        this.thresholdReportCount = thresholdReportCount;
    }
    
    public String getThresholdReportColumn() 
    {
    	return thresholdReportColumn;
    }
    
    public void setThresholdReportColumn(String thresholdReportColumn) 
    {
    	this.thresholdReportColumn = thresholdReportColumn;
    }

    public String getThresholdReportTime() 
    {
        return thresholdReportTime;
    }
    
    public void setThresholdReportTime(String thresholdReportTime) 
    {
        this.thresholdReportTime = thresholdReportTime;
    }
    
    public String getFiled2FieldFieldName() 
    {
        return filed2FieldFieldName;
    }
    
    public void setFiled2FieldFieldName(String filed2FieldFieldName) 
    {
        this.filed2FieldFieldName = filed2FieldFieldName;
    }
    
    public String getGraphType()
    {
    	return graphType;
    }
    
    public void setGraphType(String graphType)
    {
    	this.graphType = graphType;
    }
    public String[] getGraphValues()
    {
    	return graphValues;
    }
    public void setGraphValues(String[] graphValues)
    {
    	this.graphValues = graphValues;
    }
    public String getGraphWidth()
    {
    	return graphWidth;
    }
    public void setGraphWidth(String graphWidth)
    {
    	this.graphWidth = graphWidth;
    }
    public String getGraphFont()
    {
    	return graphFont;
    }
    public void setGraphFont(String graphFont)
    {
    	this.graphFont = graphFont;
    }
    
    public String getGraphHeight()
    {
    	return graphHeight;
    }
    public void setGraphHeight(String graphHeight)
    {
    	this.graphHeight = graphHeight;
    }

    public String getReportTime()
    {
    	return reportTime;
    }
    public void setReportTime(String reportTime)
    {
    	this.reportTime = reportTime;
    }
    public String getSection()
    {
    	return section;
    }
    public void setSection(String section)
    {
    	this.section = section;
    }
    /* (non-Javadoc)
     * @see org.apache.struts.action.ActionForm#reset(org.apache.struts.action.ActionMapping, javax.servlet.http.HttpServletRequest)
     */
    public void reset(ActionMapping mapping, HttpServletRequest request)
    {
    }
    /**
     * @return eventAll
     */
    public boolean getEventAll()
    {
        return eventAll;
    }
    
    /**
     * @param eventAll
     */
    public void setEventAll(boolean eventAll)
    {
        this.eventAll = eventAll;
    }
    
    /**
     * @return eventAttentions
     */
    public boolean getEventAttentions()
    {
        return eventAttentions;
    }
    
    /**
     * @param eventAttentions
     */
    public void setEventAttentions(boolean eventAttentions)
    {
        this.eventAttentions = eventAttentions;
    }
    
    /**
     * @return eventExceptions
     */
    public boolean getEventExceptions()
    {
        return eventExceptions;
    }
    
    /**
     * @param eventExceptions
     */
    public void setEventExceptions(boolean eventExceptions)
    {
        this.eventExceptions = eventExceptions;
    }
    
    /**
     * @return eventFailures
     */
    public boolean getEventFailures()
    {
        return eventFailures;
    }
    
    /**
     * @param eventFailures
     */
    public void setEventFailures(boolean eventFailures)
    {
        this.eventFailures = eventFailures;
    }
    
    /**
     * @return eventSuccesses
     */
    public boolean getEventSuccesses()
    {
        return eventSuccesses;
    }
    
    /**
     * @param eventSuccesses
     */
    public void setEventSuccesses(boolean eventSuccesses)
    {
        this.eventSuccesses = eventSuccesses;
    }
    
    /**
     * @return subset names of the selected events
     */
    public String[] getSelectedEvents()
    {
      // eventAll overrides every other flag. Failures and successes are alternatives, so with both
      // set only subset_failures is returned. For example, with attentions and successes set the
      // result is {"subset_attentions", "subset_successes"}.
      List list = new ArrayList(4);
      if (eventAll)
      {
        list.add("subset_events");
      }
      else
      {
        if (eventAttentions)
          list.add("subset_attentions");
        if (eventExceptions)
          list.add("subset_exceptions");
        if (eventFailures)
          list.add("subset_failures");
        else if (eventSuccesses)
          list.add("subset_successes");
      }
      // With no flag set the result falls back to subset_events, so the returned array is never
      // empty.
      if (list.size() <= 0)
      {
        list.add("subset_events");
      }
      String[] events = new String[list.size()];
      for (int i = 0; i < events.length; i++)
      {
        events[i] = ((String)list.get(i));
      }
      return events;
    }
    
    /**
     * @param selectedEvents
     */
    public void setSelectedEvents(String[] selectedEvents) 
    {
        // Flags are only ever set to true here and never cleared, so values set earlier survive.
        // Reaching subset_events sets eventAll and stops the scan: names before it are still
        // applied, later ones are not read. Unknown names are ignored, and a null array throws
        // NullPointerException.
        for (int i = 0; i < selectedEvents.length; i++)
        {
          if ("subset_events".equals(selectedEvents[i]))
          {
            eventAll = true;
            break;
          }
          if ("subset_attentions".equals(selectedEvents[i]))
          {
            eventAttentions = true;
          }
          else if ("subset_exceptions".equals(selectedEvents[i]))
          {
            eventExceptions = true;
          }
          else if ("subset_failures".equals(selectedEvents[i]))
          {
            eventFailures = true;
          } else if ("subset_successes".equals(selectedEvents[i]))
          {
            eventSuccesses = true;
          }
        }
    }
    public String getFileName()
    {
    	return fileName;
    }
    public void setFileName(String fileName)
    {
    	this.fileName = fileName;
    }
    public String[] getCustomReportCenterValues()
    {
    	return customReportCenterValues;
    }
    protected void scanCustomReportSections()
    {
		//Use static ReportList singleton class here
		ReportList reportlist = ReportList.getInstance();
		// Custom names from the path resolver and section names from the report list are merged in
		// a TreeSet, which sorts them in natural String order and drops duplicates; for example
		// {"B","A"} and {"A"} give {"A","B"}.
		String[] customArgs = PearlReportPathResolver.getCustoms();
		Object[] sectionNames = reportlist.getSectionNames(new ArgumentsImpl()).toArray();
		Set tset = new TreeSet();
		tset.addAll(Arrays.asList(customArgs));
		tset.addAll(Arrays.asList(sectionNames));
		String[] names = new String[tset.size()];
		int i = 0;
	    for (Iterator iter = tset.iterator(); iter.hasNext(); ) 
	    {
	    	// Double quotes become &quot; so each name can sit inside a quoted HTML attribute; the
	    	// cast requires every merged element to be a String.
	    	names[i] = ((String)iter.next()).replaceAll("\"", "&quot;");
	    	i++;
	    }
    	setCustomReportCenterValues(names);
    }
    public void setCustomReportCenterValues(String[] customReportCenterValues)
    {
    	this.customReportCenterValues = customReportCenterValues;
    }
    protected void scanRegulationReportModules()
    {
    	// Stores the resolver's array as returned; validate calls the same setter again, so the
    	// list is current again after each submission.
    	setRegReportCenterValues(PearlReportPathResolver.getRegulations());
    }
    public String[] getRegReportCenterValues()
    {
    	return regReportCenterValues;
    }
    public void setRegReportCenterValues(String[] regCenterValues)
    {
    	regReportCenterValues = regCenterValues;
    }
    public String getDocuments()
    {
    	return documents;
    }
    public void setDocuments(String documents)
    {
    	this.documents = documents;
    }
    /*
     * (non-Javadoc)
     * @see org.apache.struts.validator.ValidatorForm#validate(org.apache.struts.action.ActionMapping, javax.servlet.http.HttpServletRequest)
     */
    public ActionErrors validate(ActionMapping mapping,
                                 HttpServletRequest request)
    {
        // Starts from the parent's errors and adds to them; the checks below do not stop at the
        // first failure, so one call can report several problems.
        ActionErrors errors = super.validate(mapping, request);
        
        // For a regulations centre only the empty string counts as missing, and a null
        // regReportCenterValue passes. For any other centre type, a custom value that is empty but
        // not null is reported.
        if ("regulations".equals(reportCenterType))
        {
	        if ("".equals(this.regReportCenterValue))
	        {
	            errors.add("regs_required",
	                    new ActionMessage("errors.validation.regulations.required"));
	        }
        }
        else if (customReportCenterValue != null && "".equals(this.customReportCenterValue))
        {
        	errors.add("custom_required",
                    new ActionMessage("errors.validation.custom.required"));
        }
        // A null column selection skips every report-type and graph check, since those run only in
        // the else branch.
        String[] selectedColumns = this.getSelectedColumns();
     	if (null == selectedColumns)
     	{
            errors.add("columns_required",
                    new ActionMessage("errors.validation.columns.required"));   		
     	}
        else
        {
     		// Threshold reports are checked for a prohibited column, a selection made only of
     		// count columns, more than seven aspects, and a missing or non-integer count or
     		// period.
     		if ("threshold".equals(this.getReportType()))
     		{
     			// contains matches by prefix, so any selected column starting with a prohibited
     			// name, such as event_count_total, adds the error; the break keeps it to one
     			// error.
     			for (int i=0 ; i<strarrProhibited.length; i++ )
     			{
     				if (contains(selectedColumns, strarrProhibited[i]))
     				{
     					errors.add("threshold_eventdetails",new ActionMessage("errors.validation.threshold.eventdetails"));
     					break;
     				}
     			}
     			// Check whether only counts are selected --> error
     			boolean bCountsOnly = true;
     			// Distinct aspect columns (starting with aspect_ but not aspect_event, compared
     			// case-insensitively) are gathered in lsAspects, and any other column not starting
     			// with count clears bCountsOnly. Example: {count_a, aspect_host} leaves
     			// bCountsOnly true and fails, while adding host_name clears it.
     			List lsAspects = new ArrayList();
     			for (int i=0; i<selectedColumns.length ; i++ )
     			{
     				if ((selectedColumns[i].toLowerCase().startsWith(WizardActionForm.strAspect)) && 
     						selectedColumns[i].toLowerCase().startsWith(WizardActionForm.strAspectEvent) == false &&
     						!contains(lsAspects, selectedColumns[i]))
     				{
     					lsAspects.add(selectedColumns[i]);
     				}
     				else if (bCountsOnly && selectedColumns[i].toLowerCase().startsWith("count") == false)
     				{
     					bCountsOnly = false;
     				}
     			}
     			if (bCountsOnly)
     			{
					errors.add("errors.validation.threshold.nocolumns",
							new ActionMessage("errors.validation.threshold.nocolumns"));
     			}
     			// Maximum number of aspects is 7
     			if (lsAspects.size() > 7)
     			{
     				// The limit 7 is also passed as the message argument so the error text can
     				// show it.
     				errors.add("threshold_naspects",
     						new ActionMessage("errors.validation.threshold.naspects", new Integer(7)));
     			}
	            if (this.getThresholdReportCount() == null)
	            {
	                errors.add("errors.validation.threshold.count",
	                        new ActionMessage("errors.validation.threshold.count"));   		
	            }
	            else
	            {
	            	// On text that is not an integer, getInt adds this same key as an error and
	            	// yields -1. A positive result is written back in plain form, for example
	            	// "007" becomes "7"; zero or negative values stay as entered and get no error
	            	// here.
	            	int iCount = this.getInt(this.getThresholdReportCount(), errors, "errors.validation.threshold.count");
	            	if (iCount > 0)
	            	{
	            		this.setThresholdReportCount(""+iCount);
	            	}
	            }
	            if (this.getThresholdReportTime() == null)
	            {
	                errors.add("errors.validation.threshold.period",
	                        new ActionMessage("errors.validation.threshold.period"));
	            }
	            else
	            {
	            	// The threshold period goes through the same parse and write-back step as the
	            	// count.
	            	int iPeriod = this.getInt(this.getThresholdReportTime(), errors, "errors.validation.threshold.period");
	            	if (iPeriod > 0)
	            	{
	            		this.setThresholdReportTime(""+iPeriod);
	            	}
	            }
	        }
     		else if ("aggregate".equalsIgnoreCase(this.getReportType()))
     		{
     			// Check if there are suitable columns
     			boolean bNoColumns = true;
     			// The text before each column's first underscore, for example sum for sum_bytes,
     			// is passed to WizardActionFormHandler.isAggregatePrefix, and one match is enough.
     			// A column without an underscore makes indexOf return -1 and substring throw
     			// StringIndexOutOfBoundsException.
     			for (int i=0; i<selectedColumns.length ; i++ )
     			{
    				if (WizardActionFormHandler.isAggregatePrefix(
    							selectedColumns[i].substring(
    									0, selectedColumns[i].indexOf('_'))))
    				{
    					bNoColumns = false;
    				}
     			}
	        	if (bNoColumns)
	        	{
	    	        errors.add("aggregate_nocolumns",
	                        new ActionMessage("errors.validation.aggregate.columns.required"));
	        	}
	        }
        	else if ("topn".equalsIgnoreCase(this.getReportType()))
        	{
 	            // Top-N needs a count that is present and integral; a positive count is written
 	            // back in plain form, like the threshold count.
 	            if (this.getTopNReportsCount() == null)
 	            {
 	                errors.add("errors.validation.topn.count",
 	                        new ActionMessage("errors.validation.topn.count"));
 	            }
 	            else
 	            {
 	            	int iTopN = this.getInt(this.getTopNReportsCount(), errors, "errors.validation.topn.count");
 	            	if (iTopN > 0)
 	            	{
 	            		this.setTopNReportsCount(""+iTopN);
 	            	}
 	            }
        	}
    		// Check according selection for graph values
     		if (!"eventlist".equalsIgnoreCase(this.getReportType()))
     		{
     			String sGraphType = getGraphType();
	    		if (sGraphType != null && !"".equals(sGraphType))
	    		{
	    			boolean bMetSelectedColumns = false;
	     			String[] arrGraphDefinition = this.getGraphValues();
	     			if (arrGraphDefinition != null && arrGraphDefinition.length > 0)
	     			{
	     				// Check if first definition value is in custom selected columns
	     				bMetSelectedColumns = contains(selectedColumns, arrGraphDefinition[0]);
	     			}
			        if (!bMetSelectedColumns)
			        {
				        errors.add("errors.validation.graphvalues",
			                        new ActionMessage("errors.validation.graphvalues"));     	        	
			        }
	     		}
     		}
        }
        // Update regulations
        setRegReportCenterValues(PearlReportPathResolver.getRegulations());
        return errors;
    }
	
	/**
	 * Returns the parsed value, or -1 after adding sErrorKey to errors; a literal "-1" also
	 * returns -1 but adds no error, and callers write back only values above zero.
	 */
	private int getInt(String sNumber, ActionErrors errors, String sErrorKey)
	{
		int rv = -1;
		try
		{
			rv = Integer.parseInt(sNumber);
		}
		catch (NumberFormatException nex)
		{
	        errors.add(sErrorKey,
	                new ActionMessage(sErrorKey));			
		}
		return rv;
	}
	/**
	 * True when any element starts with value, ignoring case, so contains({"count_x"}, "COUNT") is
	 * true. An empty array gives false, and a null element or null value throws
	 * NullPointerException.
	 */
	private boolean contains(String[] array, String value)
	{
		boolean bRV = false;
		for (int i=0; i<array.length; i++)
		{
			if (array[i].toLowerCase().startsWith(value.toLowerCase()))
			{
				bRV = true;
				break;
			}
		}
		return bRV;
	}
	/**
	 * Case-insensitive contains check for lists
	 * @param list
	 * @param value
	 * @return true if list contains value
	 */
	private boolean contains(List list, String value)
	{
		// Exact match ignoring case, unlike the prefix match of the array version; validate uses
		// it to keep the gathered aspect names distinct.
		boolean bRV = false;
		String listValue;
		for (Iterator iter = list.iterator(); iter.hasNext();)
		{
			listValue = (String) iter.next();
			if (value.equalsIgnoreCase(listValue))
			{
				bRV = true;
				break;
			}
		}
		return bRV;
	}
	
	/*
	 * Names of data columns that are not allowed in a pearl report of type threshold
	 */
	private static final String[] strarrProhibited = new String[]{"detail_period", "event_count", "event_severity", "event_timestamp","aspect_event"}; 
	/**
	 * Aspect names start with this string
	 */
	private static final String strAspect = "aspect_";
	/**
	 * A column starting with this prefix fails the aspect test, so aspect_event and longer names
	 * beginning with it are not counted as aspects.
	 */
	private static final String strAspectEvent = "aspect_event";
}
