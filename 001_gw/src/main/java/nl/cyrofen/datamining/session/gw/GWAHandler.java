/*
 * Collects the group, member and ungrouped-member data a browser view needs by combining grouping
 * .cfg files with SQL queries against a set of tables that share a name prefix. getFileList finds
 * .cfg files below server/run, using a folder read from the property table, and getAllData parses
 * one file into sections of groups whose rule sets ruleToStringArray turns into wildcard patterns.
 * getMembersList turns those patterns into LIKE or day/time conditions on queries assembled from
 * the ARR_DATA_GROUP row that getPosition selects. getUngroupedMembersList then wraps the members
 * found in a NOT(...) clause to fetch the rest. parseResultSet turns member query rows into String
 * arrays, rebuilding When rows as day and time ranges. The static tables and maps are lookups
 * filled once, the log sink is the only per-instance state, and database and parse errors are
 * logged and turned into empty, null or partly filled results.
 */
package nl.cyrofen.datamining.session.gw;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import nl.cyrofen.cea.gensub.generating.grouping.Epriseuser;
import nl.cyrofen.cea.gensub.generating.grouping.Group;
import nl.cyrofen.cea.gensub.generating.grouping.GroupParser;
import nl.cyrofen.cea.gensub.generating.grouping.GroupingNode;
import nl.cyrofen.cea.gensub.generating.grouping.ParseException;
import nl.cyrofen.cea.gensub.generating.grouping.Rule;
import nl.cyrofen.cea.gensub.generating.grouping.RuleSet;
import nl.cyrofen.cea.gensub.generating.grouping.Section;
import nl.cyrofen.cea.gensub.generating.grouping.Target;
import nl.cyrofen.cea.gensub.generating.grouping.TokenMgrError;
import nl.cyrofen.rdbms.Rdbms;
import nl.cyrofen.rdbms.RdbmsException;

/**
 * @hidden
 */
public class GWAHandler {

    /**
     * Default Charcter Encoding
     */
    protected static String s_strEncoding = "UTF-8";

    /**
     * Type names in the order getAllData walks them to fill the initial ungrouped lists. The order
     * differs from the rows of ARR_DATA_GROUP, so lookups go through getPosition by name.
     */
    public static final String[] STRARR_TYPES =
            {"What", "Who", "OnWhat", "When", "Where", "FromWhere", "WhereTo"};

    /**
     * One row per type, found by getPosition on column 0. Columns read below: 1 group table, 2
     * member table aliased a, 3 membership table aliased b with a trailing comma, 4 group table
     * aliased c, 6 the group-name and significance select, 7 the member select, 8 an optional
     * lookup table aliased d ending in ", " or empty, 9 the join through event bb1, 10 the join
     * through b and c, and 12 a standalone where joining a to d or empty. Fragments are
     * concatenated as they are, so their spaces and commas matter.
     */
    static final String[][] ARR_DATA_GROUP = {{"Who", "sourcegroup",
                                               "source a", "sourcemember b, ",
                                               "sourcegroup c ",
                                               "where a.sourceix=b.sourceix and b.sourcegroupix = c.sourcegroupix",
                                               "select  sourcegroupname,sourcegroupsignificance from ",
                                               "select distinct a.realname,a.logonname "
                                               , "",
                                               "where bb1.eventtypeix = b.eventtypeix and a.sourceix = bb1.sourceix and b.successclassix = c.successclassix ",
                                               "where a.sourceix=b.sourceix and b.sourcegroupix = c.sourcegroupix ",
                                               "and c.sourcegroupname", ""},
                                              {"What", "eventtypegroup",
                                               "eventtype a",
                                               "eventtypemember b, ",
                                               "eventtypegroup c ",
                                               "where a.eventtypeix=b.eventtypeix and b.eventtypegroupix = c.eventtypegroupix",
                                               "select eventtypegroupname,eventtypegroupsignificance from ",
                                               "select distinct a.eventmainclass,a.eventclass,d.successclass ",
                                               "successclass d, ", "",
                                               "where a.eventtypeix=b.eventtypeix and b.eventtypegroupix = c.eventtypegroupix and a.successclassix = d.successclassix ",
                                               "and c.eventtypegroupname",
                                               "where a.successclassix = d.successclassix "},
                                              {"Where", "platformgroup",
                                               "platform a ",
                                               "platformmember b, ",
                                               "platformgroup c ",
                                               "where a.platformix=b.platformix and b.platformgroupix = c.platformgroupix",
                                               "select platformgroupname,platformgroupsignificance from ",
                                               "select distinct d.platformtypename,a.platformname ",
                                               "platformtype d, ",
                                               "where bb1.eventtypeix = b.eventtypeix and a.platformix = bb1.platformix and a.platformtypeix = d.platformtypeix and b.successclassix = c.successclassix ",
                                               "where a.platformix=b.platformix and b.platformgroupix = c.platformgroupix and a.platformtypeix = d.platformtypeix ",
                                               "and c.platformgroupname",
                                               " where a.platformtypeix = d.platformtypeix "},
                                              {"OnWhat", "objectgroup",
                                               "Object a ",
                                               "Objectmember b, ",
                                               "Objectgroup c ",
                                               "where a.Objectix=b.Objectix and b.Objectgroupix = c.Objectgroupix ",
                                               "select objectgroupname,objectgroupsignificance from ",
                                               "select distinct d.objecttype, a.objectpath, a.objectname ",
                                               "Objecttype d, ",
                                               "where a.Objecttypeix = d.Objecttypeix and bb1.eventtypeix = b.eventtypeix and a.objectix = bb1.objectix and b.successclassix = c.successclassix ",
                                               "where a.Objectix=b.Objectix and b.Objectgroupix = c.Objectgroupix and a.Objecttypeix = d.Objecttypeix ",
                                               "and c.Objectgroupname",
                                               "where a.Objecttypeix = d.Objecttypeix "},
                                              {"When", "periodgroup",
                                               "period a",
                                               "periodmember b, ",
                                               "periodgroup c ",
                                               "where a.periodix=b.periodix and b.periodgroupix = c.periodgroupix"
                                               ,
                                               "select periodgroupname, periodgroupsignificance from "
                                               ,
                                               "select distinct a.periodtimestamp ",
                                               "",
                                               "where bb1.eventtypeix = b.eventtypeix and b.successclassix = c.successclassix "
                                               ,
                                               "where a.periodix=b.periodix and b.periodgroupix = c.periodgroupix "
                                               , "and c.periodgroupname",
                                               ""},
                                              {"FromWhere", "origingroup",
                                               "origin a",
                                               "originmember b, ",
                                               "origingroup c ",
                                               "where a.originix=b.originix and b.origingroupix = c.origingroupix",
                                               "select origingroupname,origingroupsignificance from ",
                                               "select distinct d.platformtypename,a.originname ",
                                               "platformtype d, ",
                                               "where bb1.eventtypeix = b.eventtypeix and a.originix = bb1.originix and a.origintypeix = d.platformtypeix and b.successclassix = c.successclassix ",
                                               "where a.originix=b.originix and b.origingroupix = c.origingroupix and a.origintypeix = d.platformtypeix ",
                                               "and c.origingroupname",
                                               " where a.origintypeix = d.platformtypeix "},
                                              {"WhereTo", "targetgroup",
                                               "target a", "targetmember b, ",
                                               "targetgroup c ",
                                               "where a.targetix=b.targetix and b.targetgroupix = c.targetgroupix",
                                               "select targetgroupname,targetgroupsignificance from ",
                                               "select distinct d.platformtypename,a.targetname ",
                                               "platformtype d, ",
                                               "where bb1.eventtypeix = b.eventtypeix and a.targetix = bb1.targetix and a.targettypeix = d.platformtypeix and b.successclassix = c.successclassix ",
                                               "where a.targetix=b.targetix and b.targetgroupix = c.targetgroupix and a.targettypeix = d.platformtypeix ",
                                               "and c.targetgroupname",
                                               " where a.targettypeix = d.platformtypeix "}
    };

    /**
     * Field name to table name, read by getFieldQuery to build one select distinct per field.
     * eventtimestamp is the only field wrapped in the database's weekday-name and hour-minute
     * conversion.
     */
    static final String[][] ARR_DATA = {{"objectname", "object"},
                                        {"objectpath", "object"},
                                        {"objecttype", "objecttype"},
                                        {"realname", "source"},
                                        {"logonname", "source"},
                                        {"eventtimestamp", "event"},
                                        {"platformname", "platform"},
                                        {"platformtypename", "platformtype"},
                                        {"originname", "origin"},
                                        {"targetname", "target"},
                                        {"eventmainclass", "eventtype"},
                                        {"eventclass", "eventtype"},
                                        {"successclass", "successclass"}};

    /**
     * Separator appended by assureTrailingSeperator and placed between built path parts; a
     * trailing backslash is also accepted there as already separated.
     */
    static final char CHAR_PATH_SEPERATOR = '/';
    /**
     * Period length in minutes: getMembersList subtracts INT_MIN_QUARTER - 1 = 14 minutes from a
     * rule's end time, matching the 14 minutes parseResultSet adds to a period's start for its
     * end.
     */
    static final int INT_MIN_QUARTER = 15;
    /**
     * MS_PER_SEC * SEC_PER_MIN converts minutes to milliseconds in addMinutes, so 15 minutes
     * become 15 * 1000 * 60 = 900000 ms.
     */
    static final int MS_PER_SEC = 1000;
    static final int SEC_PER_MIN = 60;
    /**
     * Member columns per ARR_DATA_GROUP row, in the same row order (Who, What, Where, OnWhat,
     * When, FromWhere, WhereTo), so getPosition(type) selects them. A rule pattern or member value
     * at position i is matched against column i.
     */
    private static final String[][] ARR_PATTERN_MEMBERS = { {"a.realname","a.logonname"},{"a.eventmainclass","a.eventclass","d.successclass"},{"d.platformtypename","a.platformname"},{"d.objecttype","a.objectpath","a.objectname"},{"bb1.eventtimestamp"},{"d.platformtypename", "a.originname"},{"d.platformtypename", "a.targetname"}};

    public GWAHandler() {
    }

    /**
     * Get the path to the folder with grouping files, as stored in the
     * property table under the name 'groupingUserSet'.
     * @return path - path to the directory with group files as defined by the user.
     */
    String getGroupingPath(Rdbms p_rdb,String strPrefix)
    {// retrieve groupingUserSet from property table.
     String strRet = null;
     String strQuery = "select value from " + strPrefix+"property where name='groupingUserSet'";
     try {
         ResultSet  rsetPath = p_rdb.getResultSet(strQuery);
         try {
             // Only the first row is read; with no row the result stays null.
             if (rsetPath.next()) {
                 // ONLY ONE ALLOWED
                 strRet = rsetPath.getString(1);
             }
         } finally {
             p_rdb.release(rsetPath);
         }
     } catch (RdbmsException ex) {
         d_log.error("GWAHandler:: Cannot get path to folder with grouping files! Exception e = "+ ex);
         d_log.printStackTrace(ex);
     }catch (SQLException ex) {
         d_log.error("GWAHandler:: Cannot get path to folder with grouping files! Exception e = "+ ex);
        d_log.printStackTrace(ex);
    }
     // Null here means no property row or a database error, and cutTwoLastFolders hands a null
     // path back as null.
     return strRet;
    }

    /**
     *"Normalize" path.
     * @param strPath
     * @return the path, ending with a path separator when it is not empty
     */
    static String assureTrailingSeperator(String strPath)
    {   String strRet = strPath;
        // Null and empty paths are returned unchanged; otherwise a/b becomes a/b/, while paths
        // already ending in / or \ are left as they are.
        if(strRet != null) {
            int iLen = strRet.length();
            if(iLen > 0){
                if(strRet.charAt(iLen-1) != CHAR_PATH_SEPERATOR &&
                   strRet.charAt(iLen-1) != '\\') {
                    strRet = strRet + CHAR_PATH_SEPERATOR;
                }
            }
        }
        return strRet;
    }

    /*
    * Find all .cfg file names in the grouping directory (and subdirectories)
    * @param p_rdb where to get the path to grouping files
    * @return a List of String, containing all the paths to the .cfg files
    */

    public List getFileList(Rdbms p_rdb,String p_strPrefix,String p_strWorkingDir) {
        // Find all cfg files
        String strFilePath = "";
        // The working directory is made absolute so the two ".." steps resolve from it: a working
        // dir /opt/app/bin gives /opt/app/bin/../../server/run.
        File   fBase       = new File(p_strWorkingDir);
        strFilePath = assureTrailingSeperator(fBase.getAbsolutePath())
                + ".." + CHAR_PATH_SEPERATOR
                + ".." + CHAR_PATH_SEPERATOR
                + "server"+ CHAR_PATH_SEPERATOR+"run";
        // get path from property Table, the last two folders are cut off

        String strPath = getGroupingPath(p_rdb,p_strPrefix);
        // The stored grouping path, minus its last two folders, is appended below server/run. For
        // example, a property value x/groups/a/b gives .../server/run/x/groups.
        strFilePath = strFilePath+CHAR_PATH_SEPERATOR+cutTwoLastFolders(strPath);
        return getFileList(strFilePath);
    }

    /*
     * Find all .cfg file names in the specified directory (and subdirectories)
     * @param p_strBaseDir the directory to search
     * @return a List of String, containing all the paths to the .cfg files
     */
    List getFileList(String p_strBaseDir) {
        // A base directory that does not exist yields an empty list rather than an error.
        File fBase   = new File(p_strBaseDir);
        List listRet = new Vector();
        if(fBase.exists()) {
            listRet = getSubFolderFiles(listRet, fBase);
        }
        return listRet;
    }
/**
 * Cut off the last two folders in a chained path.
 * @param p_strPath
 * @return the shortened path
 */
    String cutTwoLastFolders(String p_strPath)
    {
     String strRet = null;
     final char[] CLEANUP = {'/'};
     final int CHARPOS    = 0;
     if(p_strPath == null)
         {
          strRet = null;
         }
     else if(p_strPath.length() == 0)
         {
          strRet = "";
         } 
     else
     {
        // The split pattern treats slash, backslash and the pipe character as separators.
        // String.split drops trailing empty parts, so a/b/c/ splits like a/b/c.
        String[] strarrFolders = p_strPath.split("[/|\\\\]");
        strRet = "";
        int iStart = 0;
        // A first part ending in ":" is taken as a drive such as C: and is kept in front without
        // counting as a folder.
        if(strarrFolders[CHARPOS].endsWith(":"))
          {
           strRet = strarrFolders[CHARPOS];
           iStart = 1;
          }
        // With one folder it is kept whole. With exactly two folders neither branch runs, so the
        // result is empty or just the drive. With more, all but the last two are rejoined with
        // "/"; for example, C:/data/grp/sub/x gives C:/data/grp.
        if(strarrFolders.length-iStart < 2)
          {
           for(int i =iStart;i < strarrFolders.length;i++)
              {
               strRet = strRet+"/"+strarrFolders[i]; 
              }
          }
        else if(strarrFolders.length-iStart > 2)
         {
          for(int i =iStart;i < strarrFolders.length-2;i++)
              {
               strRet = strRet+"/"+strarrFolders[i]; 
              }
         }
        // Rejoining puts a "/" before every part, so one leading slash is dropped. grp/sub/x
        // becomes /grp and then grp, while /data/grp/sub/x, whose first part is empty, becomes
        // //data/grp and then /data/grp, keeping its absolute form.
        if(strRet.length() > 0 && strRet.charAt(CHARPOS) == CLEANUP[CHARPOS])
           {
            strRet = strRet.substring(1);
           }
     }
     return strRet;
    }

    /**
     * Walks fDir depth first, recursing into each subdirectory before testing whether the entry is
     * a file. It appends the canonical path of every .cfg file to listFiles and returns that same
     * list, so the recursive calls all fill one list.
     */
    public List getSubFolderFiles(List listFiles, File fDir) {
        File[] fList = fDir.listFiles();
        // A folder that cannot be read is skipped.
        if (fList == null) {
            return listFiles;
        }
        for (int i = 0; i < fList.length; i++) {
            if (fList[i].isDirectory()) {
                listFiles = getSubFolderFiles(listFiles, fList[i]);
            }
            if (fList[i].isFile()) {
             String strPath = getCanonicalCfg(fList[i]);
             if(strPath != null)
             {
              listFiles.add(strPath);   
             }
            }
        }
        return listFiles;
    }

     /**
      * Returns the canonical path of a file whose name ends exactly in ".cfg", which is
      * case-sensitive, so ".CFG" is skipped. Other names, names without a dot, and files whose
      * canonical path cannot be resolved give null.
      */
     String  getCanonicalCfg(File p_fsTest)
     {
        String strRet = null;
        String strName = p_fsTest.getName();
        int  iLast     = strName.lastIndexOf(".");
        if(iLast != -1) {
            String strExtension = strName.substring(iLast,strName.length());
            if(strExtension.equals(".cfg")) {
                try {
                    strRet = p_fsTest.getCanonicalPath();
                }
                catch(IOException ex) {
                    d_log.error("GWAHandler::Cannot get canonical path to file!");
                    d_log.printStackTrace(ex);
                }
            }
        }
        return strRet;
     }
    
    /**
     * get the all the field values for every field from the database
     * @param rdbe database to get the field values from
     * @param strFieldName the name of the field to get the field values for
     * @return List, containing all the field vales for this field
     */
    public List getFieldQuery(Rdbms rdbe,String strPrefix,
                              String strFieldName){
        List   listTemp    = new Vector();
        String strSQLQuery = "";
        Map    mapQueries=new Hashtable();
        ResultSet rsetFields=null;
        int iFieldCount=ARR_DATA.length;
        // A query for every field is built into mapQueries first, and the one for strFieldName is
        // then looked up; for example, logonname with prefix P_ gives "select distinct logonname
        // from P_source".
        for (int i = 0; i < iFieldCount; i++){
        if ("eventtimestamp".equalsIgnoreCase(ARR_DATA[i][0])) {
            // The timestamp column is wrapped in rdbe.sqlDateToWeekDayNameHourMin, so the distinct
            // values are those of the converted expression.
            strSQLQuery = "select distinct " + rdbe.sqlDateToWeekDayNameHourMin(ARR_DATA[i][0])  + " from " + strPrefix+ARR_DATA[i][1];
        } else {
            strSQLQuery = "select distinct "+ARR_DATA[i][0]+" from "+ strPrefix+ARR_DATA[i][1];
        }
        mapQueries.put(ARR_DATA[i][0],strSQLQuery);
        }
        strSQLQuery = (String) mapQueries.get(strFieldName);
        try{
            rsetFields = rdbe.getResultSet(strSQLQuery);
            // Each row contributes its first column as text. On a database error the rows read so
            // far are still returned.
            try {
                while (rsetFields.next()) {
                    listTemp.add(rsetFields.getString(1));
                }
            } finally {
                rdbe.release(rsetFields);
            }
         return listTemp;
        } catch (RdbmsException ex) {
            d_log.error("GWAHandler::Cannot get fields! Exception e = " + ex);
            d_log.printStackTrace(ex);
        }catch (SQLException ex) {
            d_log.error("GWAHandler::Cannot get fields! Exception e = " + ex);
           d_log.printStackTrace(ex);
       }
        return  listTemp;
        
    }
    /**
     * Get all group names and significance within the selected type
     * @param rdbe database to get the groupnames and groupsignificance from
     * @param p_strType selected type
     * @return List, containing all the groupnames and significance
     */
    public List getGroupsList(Rdbms rdbe, 
                              String strPrefix,
                              String p_strType) {
        // p_strType must be one of the ARR_DATA_GROUP type names, since getPosition gives -1
        // otherwise. For Who with prefix P_ the query is "select
        // sourcegroupname,sourcegroupsignificance from P_sourcegroup".
        int iPos = getPosition(p_strType);
        String strSQLQuery = ARR_DATA_GROUP[iPos][6] + strPrefix + ARR_DATA_GROUP[iPos][1];
        ResultSet rsetGroups;
        try {
            rsetGroups = rdbe.getResultSet(strSQLQuery);
            List 		listTemp 	= new Vector();
            try {
                while (rsetGroups.next()) {
                    String[] arrTemp = new String[2];
                    arrTemp[0] = rsetGroups.getString(1);
                    // Significance is read as an int and stored as its decimal text, for example
                    // "3"; JDBC getInt yields 0 for SQL NULL.
                    arrTemp[1] = ""+rsetGroups.getInt(2);
                    listTemp.add(arrTemp);
                }
            } finally {
                rdbe.release(rsetGroups);
            }
            return listTemp;
        } catch (RdbmsException ex) {
            d_log.printStackTrace(ex);
        }catch (SQLException ex) {
            d_log.printStackTrace(ex);
        }
        // Any database error returns an empty Vector, discarding rows already read.
        return new Vector();

    }
    /**
     * Linear, exact and case-sensitive search of column 0 of ARR_DATA_GROUP; names not listed,
     * such as Persons, give -1.
     */
    protected static int getPosition(String p_strType){
    for(int i = 0; i < ARR_DATA_GROUP.length; i++){
    if (ARR_DATA_GROUP[i][0].equals(p_strType)) return i;
    }
    return -1;
    }
/**
* Get all members of the selected type that are referenced by events of the
* given event main class, event class and success class
* @param rdbe database to get the members from
 * @param strType selected type
* @return List, containing the members
*/
    public List getWhatMembersReferenced(Rdbms rdbe,String strPrefix,
                                         String strType,String strMainEvent,
                                         String strEvent,String strSuccess){
        // Members from table a are joined through event bb1 to eventtype b and successclass c
        // using column 9, then filtered by the three class values with their quotes doubled. The
        // lookup table d is inserted only when column 8 is not blank.
        int iPos = getPosition(strType);
        String strSQLQuery =    ARR_DATA_GROUP[iPos][7] + " from "+ strPrefix+ARR_DATA_GROUP[iPos][2] +", "+ (ARR_DATA_GROUP[iPos][8].trim().equals("") ? "" :strPrefix+ARR_DATA_GROUP[iPos][8])+ strPrefix+"eventtype b, "+strPrefix+"successclass c, "+strPrefix+"event bb1 " + ARR_DATA_GROUP[iPos][9] +"and b.eventclass = '"+modifyQuote(strEvent)+"' "+"and b.eventmainclass = '"+modifyQuote(strMainEvent)+"' "+"and c.successclass = '"+modifyQuote(strSuccess)+"' ";
        // Rows are converted using this type's position, so for When they come back as four-entry
        // day/time arrays.
        return parseResultSet(rdbe,strSQLQuery,iPos);

    }
    /**
* Add minutes to a string like "09:15" and return the result in the same
     * format i.e."09:30"
     * @param p_strTime
     * @param p_iMinutes minutes to add
* @return the string in the same format.
*/
    public String addMinutes(String p_strTime, int p_iMinutes) {
     // HH:mm parsing places the time on the epoch day in the default time zone, so adding or
     // subtracting wraps past midnight: "09:15" + 15 gives "09:30" and "00:05" - 14 gives "23:51".
     // Adding 0 re-formats the input as two-digit hours and minutes.
     SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
     ParsePosition pposition = new ParsePosition(0);
     Date testDate = sdf.parse(p_strTime,pposition);
     testDate.setTime(testDate.getTime()+p_iMinutes*MS_PER_SEC*SEC_PER_MIN);
              p_strTime = sdf.format(testDate);
     return p_strTime;
    }

    /**
     * Get all Members within the selected type and within the selected group
     * @param rdbe database to get the members from
     * @param strType selected type
     * @param p_listGroupRules the patterns of the group rule
     * @return List, containing the members of the group
     */
    public List getMembersList(Rdbms rdbe,String strPrefix,
                               String strType,
                               String p_strGroupName,List p_listGroupRules) {
        // The When position is needed because period members are matched by a day/time range
        // rather than by column patterns.
        int   iPosWhen = getPosition("When");
        int iPos = getPosition(strType);
        // Query shape: member select from a, optional d, membership b and group c joined by column
        // 10. Only members listed in some group of this type are returned, narrowed further by the
        // conditions appended below.
        String strSQLQuery =    ARR_DATA_GROUP[iPos][7] + " from "+ strPrefix+ARR_DATA_GROUP[iPos][2] +", "+ (ARR_DATA_GROUP[iPos][8].trim().equals("") ? "" :strPrefix+ARR_DATA_GROUP[iPos][8])+ strPrefix+ARR_DATA_GROUP[iPos][3] + strPrefix+ARR_DATA_GROUP[iPos][4] + ARR_DATA_GROUP[iPos][10];
        //special days of the week mapping
        String[] arrTemp = (iPos == iPosWhen ? new String[] {rdbe.sqlDateToWeekDayNameHourMin(ARR_PATTERN_MEMBERS[iPos][0])} :  ARR_PATTERN_MEMBERS[iPos]);
        // Each non-null pattern at position i filters column i of the type's ARR_PATTERN_MEMBERS
        // row. A lone "*" adds no condition, and a leading or trailing "*" becomes SQL "%". For
        // Who, patterns ["*", "adm*"] add: and a.logonname like 'adm%'. A "*" in the middle is
        // kept literally.
        if (!strType.equals("When")) {
            for (int i = 0; i < p_listGroupRules.size(); i++) {
                String strEqual = null;
                if(p_listGroupRules.get(i) != null)   strEqual = (String)p_listGroupRules.get(i);
                if(strEqual != null && !strEqual.equals("*")){
                    if(strEqual.startsWith("*")) strEqual = "%" + strEqual.substring(1,strEqual.length());
                    if(strEqual.endsWith("*")) strEqual = strEqual.substring(0,strEqual.length()-1) + "%";
                    strSQLQuery += " and " + arrTemp[i] + " like '" + modifyQuote(strEqual) + "'";}
            }
        }
        else{
            // A When rule must give four non-null values: start day, start time, end day and end
            // time. Otherwise the query runs without a time condition.
            if(p_listGroupRules != null && p_listGroupRules.size() == 4 && p_listGroupRules.get(0) != null &&  p_listGroupRules.get(1) != null &&  p_listGroupRules.get(2) != null &&  p_listGroupRules.get(3) != null)
            {
                //take the start day-time and the stop day-time, subtracting 14 minutes
                //from the stop time. A day that is not found by its name is used as given.
                String strRuleRight = (String)p_listGroupRules.get(3);
                // Day names that getDayNumber finds become their 1-based position, and unknown
                // ones are used as given. Rule [Monday, 09:00, Monday, 17:00] with Monday at
                // position 1 gives 1/09:00 to 1/16:46, so a quarter starting at 16:45 is included
                // and one at 17:00 is not.
                int iPositionRuleLeft = getDayNumber(rdbe,(String)p_listGroupRules.get(0));
                int iPositionRuleRight = getDayNumber(rdbe,(String)p_listGroupRules.get(2));
                String strRuleRightDay = (iPositionRuleRight == -1 ? (String)p_listGroupRules.get(2)  : ""+iPositionRuleRight );
                String strRuleRightHourMin = addMinutes(strRuleRight,                                                        -(INT_MIN_QUARTER - 1));
                String strRuleRightDayHourMin = strRuleRightDay+"/"+strRuleRightHourMin;
                String strRuleLeft = (String)p_listGroupRules.get(1);
                String strRuleLeftDay = (iPositionRuleLeft == -1 ? (String)p_listGroupRules.get(0)  : ""+iPositionRuleLeft );
                String strRuleLeftHourMin = (addMinutes(strRuleLeft,0));
                String strRuleLeftDayHourMin = strRuleLeftDay+"/"+strRuleLeftHourMin;
                // Both bounds are compared as text against the period timestamp formatted as
                // D/hh24:mi. The order is therefore lexical: the day digit first, then the
                // zero-padded time.
                strSQLQuery += " and "+rdbe.toChar("a.periodtimestamp,'D/hh24:mi'")+" >= '"+modifyQuote(strRuleLeftDayHourMin)+"'";
                strSQLQuery += " and "+rdbe.toChar("a.periodtimestamp,'D/hh24:mi'")+" <= '"+modifyQuote(strRuleRightDayHourMin)+"'";
            }
        }
        return parseResultSet(rdbe,strSQLQuery,iPos);
    }
    
    /**
     * Fix single quote, so that it can be use in an SQL statement without
     * crashing into the SQL parser
     * @param p_strSource
     * @return p_strSource Return valid still readable T-SQL and Oracle SQL
     */
     public static String modifyQuote(String p_strSource)
     {
      // Doubles every single quote, the SQL string-literal escape, so it's becomes it''s; a null
      // argument is returned as null.
      String strRet = p_strSource;
      if(strRet != null)
      {
          strRet = strRet.replaceAll("'","''");
      }
      return strRet;
     }
    /**
     * Take a list of String [] and seperate the duplicates.
     * @param p_arrParam the input list
     * @return vector of unique String[]
     */
     static List getUnique(List p_arrParam) {
        // Each array is keyed by its elements, each prefixed with "##", so {a, b} becomes
        // "##a##b". The first array with a key is kept and later equal ones are dropped,
        // preserving input order and the original array objects.
        final String STR_DELIMITER = "##";
        List        arrRet     = new  Vector();
        Set         setObjects = new HashSet();
        for(int j = 0; j < p_arrParam.size(); j++) {
            String[] arrTemp = (String[])p_arrParam.get(j);
            String   strTemp = "";
            for(int k = 0; k < arrTemp.length; k++)
            {
                strTemp += STR_DELIMITER+arrTemp[k];
            }
            if(!setObjects.contains(strTemp)) {
                arrRet.add(arrTemp);
                setObjects.add(strTemp);
            }
        }
        return arrRet;
    }

    /**
     * Get all members within the selected type, which are not members of the
     * list given to the method, if the type is "what" the list items contain
     * three values, other types may contain fewer.
     * NOT grouped.
     * @param rdbe database to get the members from
     * @param type selected type
     * @param list List which contains the items to check against
     * @return List, containing all the members that are not in the list
     */
    public List getUngroupedMembersList(Rdbms rdbe,String strPrefix,
                                        String type,List list) {
        int iPos         = getPosition(type);
        // The buffer is pre-sized for long NOT(...) clauses built from many excluded members.
        StringBuffer sb = new StringBuffer(32000);
        // Base query: member select from a, plus the lookup table when column 8 is set, with its
        // trailing ", " cut off (so "successclass d, " becomes "successclass d"). Column 12
        // follows, joining a to d, or is empty.
        sb.append(ARR_DATA_GROUP[iPos][7] + "from " + strPrefix+ARR_DATA_GROUP[iPos][2] +
               (ARR_DATA_GROUP[iPos][8].trim().equals("") ? "" :", " +strPrefix+(ARR_DATA_GROUP[iPos][8].substring(0,ARR_DATA_GROUP[iPos][8].length()-2))+" ")+
                ARR_DATA_GROUP[iPos][12]);
        List arrSortList = getUnique(list);
        // The exclusion starts with WHERE when column 12 supplied no where clause, otherwise with
        // AND.
        if (arrSortList.size() > 0){
            if (ARR_DATA_GROUP[iPos][12].trim().equals("")){sb.append(" WHERE ");}
            else {sb.append(" AND ");}
        }
        // Builds NOT( (c0 = 'v0' and c1 = 'v1') or (...) ). Who with [[A, a1], [B, b1]] gives NOT(
        // ( a.realname = 'A' and a.logonname = 'a1' ) or ( a.realname = 'B' and a.logonname = 'b1'
        // ) ). An empty list adds nothing, so every member of the type is returned.
        for (int i = 0; i < arrSortList.size(); i++){
            sb.append(i == 0 ? " NOT(" : " ");
            String[] arrTemp =  (String[])arrSortList.get(i);
            String ptm[] = ARR_PATTERN_MEMBERS[iPos];
            if (iPos != getPosition("When")) {
                sb.append(" ( ");
                // Element j of a member array is compared with pattern column j, so arrays must be
                // no longer than the type's column list.
                for(int j = 0; j < arrTemp.length; j++) {
                    sb.append((j == 0 ? " " : " and ") + ptm[j] +
                               " = '" + modifyQuote(arrTemp[j]) + "'");
                }
                sb.append(" ) ");
            }else {
                // For When, element 0 (the day) is compared with the period's weekday name, and
                // element 2 (the start time, as parseResultSet lays the row out), re-formatted as
                // HH:mm, with its hour-minute text.
                String a[] = {rdbe.sqlDateToWeekDayName("a.periodtimestamp"),
                        rdbe.sqlDateToHourMin("a.periodtimestamp"),
                        rdbe.sqlDateToWeekDayName("a.periodtimestamp"),
                        rdbe.sqlDateToHourMin("a.periodtimestamp")};
                // The re-formatted value is written back into the array, which is the same object
                // the caller's list holds, because getUnique keeps the original arrays.
                arrTemp[2] = addMinutes(arrTemp[2],0);
                sb.append(" (" + a[0] +" = '"+modifyQuote(arrTemp[0])+"'"+ " and "+a[1]+" = '"+modifyQuote(arrTemp[2])+"') ");
            }
            sb.append(i < arrSortList.size() -1 ? " or " : "");
            sb.append(i == arrSortList.size()-1 ? " ) " : " ");
        }
        // Only query execution and parsing are timed for the log message.
        long time3 = System.currentTimeMillis();
        List vReturn = parseResultSet(rdbe,sb.toString(), iPos);
        long time4 = System.currentTimeMillis() - time3;
        d_log.message("GWAHandler: getUngrouped(" + type + ")" + " time to execute query and parse: " + time4 + "ms");
        return vReturn;
    }

    /**
     * Find the day from the position of the matching name
     * @param rdbe connection to the database containing the getdays() method
     * @param day the day as specified by the rules in the grouping file
     * @return the 1-based position of the matching day name, -1 if none matches
     */
    public static int getDayNumber(Rdbms rdbe, String day) {
        // Day names come from rdbe.getDays for 0 to 6 and are compared ignoring case. A match at
        // index i returns i+1, so the name at index 0 gives 1; no match gives -1. ""+day turns a
        // null argument into the text null instead of throwing.
        int iReturn = -1;
        String strTest = ""+day;
        strTest = strTest.toLowerCase();
        for(int i = 0; i < 7; i++){
            String strDay  = rdbe.getDays(i);
            strDay = strDay.toLowerCase();
            if (strDay.equals(strTest)) {
                return i+1;
            }
        }
        return iReturn;
    }

    /**
     * When the stringrepresentation of the int parameter is only one char put a
     * "0" before it.
     * @param p_iNumber
     * @return zero leaded string
     */
    static final String getStringPreZero(int p_iNumber){
        // Only values whose text is one character long get a leading zero: 5 gives "05", 12 stays
        // "12" and -5 stays "-5".
        String strRet = "" + p_iNumber;
        final int FROM_SINGLE_VALUE = 2;
        if (strRet.length() < FROM_SINGLE_VALUE){
            strRet = "0"+strRet;
        }
        return strRet;
    }

    /**
     * Executes a query and parses its resultset
     * @param p_strQuery the query
     * @param p_iPos taking the current  type into account
     * @return List of String[].
     */
     public List parseResultSet(Rdbms rdbe, 
                                String p_strQuery, 
                                int p_iPos) {
        // When rows are rebuilt from a timestamp, while rows of all other types copy every column
        // as text.
        int   iPosWhen   = getPosition("When");
            try {
                List 		listTemp 	= new Vector();
                ResultSet rsetMembers = rdbe.getResultSet(p_strQuery);
                try {
                    while (rsetMembers.next()) {
                        // When rows always have four entries; other rows have as many entries as the
                        // query has columns.
                        int     iLen= (p_iPos == iPosWhen)?4:rsetMembers.getMetaData().getColumnCount();
                        String[] strArrTemp = new String[iLen];
                        if (p_iPos != iPosWhen) {
                            for (int i = 0; i < iLen; i++) {
                                strArrTemp[i] = rsetMembers.getString(i + 1);
                                // SQL NULL columns become empty strings, so callers can quote and
                                // compare them without null checks.
                                if(strArrTemp[i] == null)
                                {
                                 strArrTemp[i] = "";   
                                }
                            }
                        } else {

                            // For When only the first column is read, as a timestamp split into
                            // weekday, hour and minute in the default time zone.
                            Timestamp ts = rsetMembers.getTimestamp(1);
                              Calendar g = Calendar.getInstance();
                              //set the time
                              g.setTime(ts);
                              //set the first day of week to 1(sunday) instead of 2
                            g.setFirstDayOfWeek(Calendar.SUNDAY);
                            //get the dayofweek
                            int iDay = g.get(Calendar.DAY_OF_WEEK);
                            int iHour = g.get(Calendar.HOUR_OF_DAY);
                            int iMinute = g.get(Calendar.MINUTE);
                            // The end minute is the start minute plus 14, one quarter hour inclusive,
                            // so a slot at 09:15 gives 09:15 and 09:29.
                            int iMinuteRight =  iMinute + 14;
                            String  strLeftHour   =   getStringPreZero(iHour);
                            String  strLeftMinute =   getStringPreZero(iMinute);
                            String  strRightMinute=   getStringPreZero(iMinuteRight);
                             //      get  weekday name from DaysConstants, which starts at monday
                            String strDay  =  (iDay!=Calendar.SUNDAY?DaysConstants.DAYS[iDay-2]:DaysConstants.DAYS[DaysConstants.DAYS.length-1]);
                            int i = 0;
                            // Layout: [start day, end day, start time, end time], with both days equal
                            // because the slot lies within one day.
                            strArrTemp[i] = strDay;
                            i++;
                            strArrTemp[i] = strDay;
                            i++;
                            strArrTemp[i] = ""+strLeftHour+":"+strLeftMinute;
                            i++;
                            strArrTemp[i] = ""+strLeftHour+":"+strRightMinute;
                        }
                        listTemp.add(strArrTemp);
                    }
                } finally {
                    rdbe.release(rsetMembers);
                }
                return listTemp;
               } catch (RdbmsException ex) {
                d_log.error("GWAHandler::Cannot parse ResultSet! Exception e = "+ex);
                d_log.printStackTrace(ex);
            } catch (SQLException ex) {
                d_log.error("GWAHandler::Cannot parse ResultSet! Exception e = "+ex);
                d_log.printStackTrace(ex);
            }
          // Any database error yields an empty Vector, losing rows already read.
          return new Vector();
}


    /**
     * Get all data needed to fill the Browser gui. All the group names etc,
     * but also the ungrouped items for each type.
     * @param rdbe database to get the data from, can be null
     * @param filename name of the file to get the grouping from
     * @return Data filled with the collected values
     */
    public Data getAllData(Rdbms rdbe, String strPrefix,String filename) {
        // Data tables are keyed by type name, or, for per-group entries, by the generated key
        // below.
        Data returnData = new Data();
        if (rdbe != null) {
            // With a database, every type first gets its full member list as ungrouped. Types
            // found in the file have it replaced below by the list minus their grouped members.
            for (int i = 0; i < STRARR_TYPES.length; i++) {
                List listUngroupedMembers = getUngroupedMembersList(rdbe,strPrefix,
                    STRARR_TYPES[i], new Vector());
                returnData.htUngroupedList.put(STRARR_TYPES[i],
                        listUngroupedMembers);
            }
        }
        FileInputStream fisGroupFile = null;
        try {
            // Errors from the tokenizer, the parser or a missing file are logged, and the data
            // collected so far is returned.
            fisGroupFile = new FileInputStream(filename);
            GroupParser parser = new GroupParser(fisGroupFile);
            Map mapRawData = parser.groupFile();
            Iterator itrKey = mapRawData.keySet().iterator();
            while (itrKey.hasNext()) {
                Section sect = (Section)mapRawData.get(itrKey.next());
                // Section names map through HT_ALIAS_DECODE, for example EventGroup to What;
                // sections with other names are skipped.
                String strType = (String)HT_ALIAS_DECODE.get(sect.name());
                if (strType != null) {
                    int iGroups = 0;
                    int iGroupMembers = 0;
                    List listUngrouped = new Vector();
                    List listGroupNamesSections = new Vector();
                    for (Iterator it = sect.iterator(); it.hasNext(); ) {
                        String strValue = null;
                        Target g = null;

                        Object o = it.next();
                        // Person entries are labelled by first name, last name and employee number
                        // joined by quote-space-quote, giving A" "B" "7; other entries are groups
                        // labelled by their name.
                        if (o instanceof Epriseuser) {
                            Epriseuser eu = (Epriseuser)o;
                            strValue = "" +
                                            eu.getFirstname() + "\" \"" +
                                            eu.getLastname() + "\" \"" +
                                            eu.getEmpno();
                        } else{
                            g = (Group)o;
                            strValue = g.name();

                        }
                        // The type's catch-all group from HT_UNGROUPED_GROUP, such as Other Events
                        // for What, is not listed as a group, so its members stay in the ungrouped
                        // list.
                        if (!((String)HT_UNGROUPED_GROUP.get(strType)).equals(strValue)) {
                            // The key is the current time in milliseconds followed by a random
                            // fraction. It links the group-name entry [name, "0", key] to its
                            // patterns, members and rules in the other tables.
                            String strBigKey = ""+System.currentTimeMillis()+Math.random();
                            String[] arrTemp = new String[3];
                            arrTemp[0] = strValue;
                            arrTemp[1] = 0+"";
                            arrTemp[2] = strBigKey;
                            listGroupNamesSections.add(arrTemp);
                            iGroups++;
                            List listTemp = new Vector();
                            List listPatterns = new Vector();
                            List listRules = new Vector();
                            for (Iterator itGroupRules =
                                            ((GroupingNode)o).iterator();
                                            itGroupRules.hasNext(); ) {
                                // Each rule set of the group becomes a pattern array and a list of
                                // leftover rule texts. ruleToStringArray removes the rules it
                                // turns into patterns from this rule set.
                                RuleSet rs1 = (RuleSet)itGroupRules.next();
                                List listData = ruleToStringArray(rs1, strType,
                                        rdbe);
                                String[] arrayMembers = (String[])listData.get(0);

                                List listGroupRules = (List)listData.get(1);
                                listPatterns.add(arrayMembers);
                                listRules.add(listGroupRules);
                                List listTempGroupRules = new Vector();
                                for(int i = 0; i < arrayMembers.length; i++)
                                {
                                listTempGroupRules.add(arrayMembers[i]);
                                }
                                // Persons groups and runs without a database get no members.
                                // Otherwise each rule set's matching rows go both to the group and
                                // to listUngrouped, which here collects every grouped member of
                                // the section so they can be excluded later.
                                if (!strType.equals("Persons")
                                                && rdbe != null) {
                                    List listGroupMembers = getMembersList(rdbe,
                                            strPrefix,strType, ((Target)o).name(),listTempGroupRules);
                                    for (int k = 0;
                                                    k <
                                                    listGroupMembers.size();
                                                    k++) {
                                        listTemp.add(listGroupMembers.get(k));
                                        listUngrouped.add(listGroupMembers.
                                            get(k));
                                    }
                                }
                            }
                            returnData.htGroupPatterns.put(strBigKey, listPatterns);
                            returnData.htInGroupList.put(strBigKey, listTemp);
                            returnData.htGroupRules.put(strBigKey, listRules);
                            // The member count adds each rule set's rows, so a member matched by
                            // two rule sets counts twice.
                            iGroupMembers += listTemp.size();
                        }
                    }
                    // Group names from an earlier section mapped to the same type are appended
                    // after this section's, so several sections of one type merge.
                    List listOldValues = (List)returnData.htGroupNames.get(strType);
                    if (listOldValues != null) {
                        for (int i = 0; i < listOldValues.size(); i++) {
                            listGroupNamesSections.add(listOldValues.get(i));
                        }
                    }
                    returnData.htGroupNames.put(strType,
                                                listGroupNamesSections);

                    // Counts are stored as text: [number of groups, number of member rows].
                    returnData.htGroupNumbers.put(strType,
                                                  new String[] {iGroups +
                            "", iGroupMembers + ""});

                    // The ungrouped list for this type is recomputed, excluding all members
                    // collected for this section.
                    if (!strType.equals("Persons") && rdbe != null) {
                        List listUngroupedMembers = getUngroupedMembersList(rdbe,strPrefix,
                                strType, listUngrouped);
                        returnData.htUngroupedList.put(strType,
                                listUngroupedMembers);
                    }
                }
            }

        } catch (TokenMgrError ex) {
            d_log.error("tokenize error");
            d_log.printStackTrace(ex);
        } catch (ParseException ex) {
            d_log.error("parse error");
            d_log.printStackTrace(ex);
        } catch (FileNotFoundException ex) {
            d_log.error("file not found exception");
            d_log.printStackTrace(ex);
        } finally {
            if (fisGroupFile != null) {
                try {
                    fisGroupFile.close();
                } catch (IOException ex) {
                    d_log.printStackTrace(ex);
                }
            }
        }
        return returnData;
    }
    /**
     * Converts a RuleSet to an array of strings representing that RuleSet in
     * String format, it also builds a List containing the string representation
     * of all the rules left out of the RuleSet
     * @param set the ruleset to turn into an array of strings
     * @param type the type for which the ruleset is parsed
     * @param p_rdb database, can be null
     * @return List containing the String[] of patterns and the List of remaining rules
     */
    public List ruleToStringArray(RuleSet set, String type, Rdbms p_rdb) {
        // A null rule set gives null rather than a two-entry list.
        if (set == null) {
            return null;
        }
        // The type's field names come from ht_PATTERNS, for example realname and logonname for
        // Who. Each position starts as "*" (no restriction), or as empty for When.
        String[] values = (String[])ht_PATTERNS.get(type);
        int iLen = 0;
        if(values != null) iLen = values.length;
        String[] s = new String[iLen];
        for (int i = 0; i < values.length; i++) {
            String str = "*";
            if (type.equals("When"))
                str = "";
            // Matching rules are removed through the iterator, so each rule is converted at most
            // once, and the caller's RuleSet keeps only rules not turned into patterns.
            for (Iterator it = set.iterator(); it.hasNext(); ) {
                Rule rule = (Rule)it.next();
                String strName = rule.getField().name();
                String strFunction = rule.getFunction();
                String strValue = rule.getValue();
                boolean boolRemoveRule = false;
                // For When every rule is removed, and the value of the last timerange rule is
                // kept.
                if (type.equals("When")) {
                    boolRemoveRule = true;
                    if (strFunction.equals("timerange"))
                        str = strValue;
                } else if (strName.equals(values[i])) {
                    boolRemoveRule = true;
                    if (strFunction.equals("contain"))
                        str = "*" + strValue + "*";
                    if (strFunction.equals("match"))
                        str = strValue;
                    if (strFunction.equals("start"))
                        str = strValue + "*";
                    if (strFunction.equals("end"))
                        str = "*" + strValue;
                }
                if (boolRemoveRule)
                    it.remove();
            }
            s[i] = str;
        }
        if (type.equals("When")) {
            // The range is day:hh:mm-day:hh:mm with 1-based days, split at the first ":", the "-"
            // and the first ":" after it. For example, 2:08:00-6:17:30 gives [DAYS[1], 08:00,
            // DAYS[5], 17:30].
            String strTimeRange = s[0]; //day:hh:mm-day:hh:mm
            int iPos0 = strTimeRange.indexOf(":",0);
            int iHyphen  = strTimeRange.indexOf("-",0);
            int iPos3 = strTimeRange.indexOf(":",iHyphen);
            s = new String[4];
            s[0] =  getDays(Integer.parseInt(strTimeRange.substring(0,iPos0))-1);
            s[1] =  strTimeRange.substring(iPos0+1,iHyphen);
            s[2] =  getDays(Integer.parseInt(strTimeRange.substring(iHyphen+1,iPos3))-1);
            s[3] =  strTimeRange.substring(iPos3+1,strTimeRange.length());

        }
        // Rules still left in the set after the removals above are returned as trimmed texts.
        List listReturn = new Vector();
        for (Iterator it = set.iterator(); it.hasNext(); ) {
            Rule r1 = (Rule)it.next();
            listReturn.add(r1.toString().trim());
        }
        // Entry 0 is the String[] of patterns, and entry 1 is the List of leftover rule texts.
        List listTemp = new Vector(2);
        listTemp.add(0,s);
        listTemp.add(1,listReturn);
        return listTemp;
    }
    /**
     * Finds the daystring representation belonging to the day index.
     * @param iDay index into DaysConstants.DAYS
     * @return String representing that days number
     */
    public String getDays(int iDay){
        // iDay is a 0-based index into DaysConstants.DAYS; ruleToStringArray subtracts 1 from the
        // file's 1-based day.
        return DaysConstants.DAYS[iDay];
    }
    /**
     * Per type: the rule field names that become pattern positions, and the name of the catch-all
     * group that getAllData leaves out. Persons has no fields and an empty name.
     */
    private static final Object[][] ARR_TYPE_DATA = {{"What", new
            String[] {"eventmainclass", "eventclass", "successclass"},
            "Other Events"}
            , {"Who", new String[] {"realname", "logonname"},
            "Other Sources"}
            , {"OnWhat", new String[] {"objecttype", "objectpath", "objectname"},
            "Other Objects"}
            , {"When", new String[]  {"timerange"}, "Other Periods"}
            , {"Where", new String[] {"platformtype", "platformname"},
            "Other Platforms"}
            , {"Persons", new String[] {}, ""}
    };
    /**
     * Static initializers run in textual order, so ARR_TYPE_DATA is filled before these maps are
     * built from it.
     */
    private static final Map    ht_PATTERNS = new Hashtable();
    static {
        for (int i = 0; i < ARR_TYPE_DATA.length; i++) {
            ht_PATTERNS.put(ARR_TYPE_DATA[i][0], ARR_TYPE_DATA[i][1]);
        }
    }
    private static final Map HT_UNGROUPED_GROUP = new Hashtable();
    static {
        for (int i = 0; i < ARR_TYPE_DATA.length; i++) {
            HT_UNGROUPED_GROUP.put(ARR_TYPE_DATA[i][0], ARR_TYPE_DATA[i][2]);
        }
    }
    private static final Map HT_ALIAS_DECODE = new Hashtable();
    static {
        // Section names used in grouping files and the type each stands for. Epriseuser sections
        // become Persons, which getAllData never queries the database for.
        String[][] arrTemp = new String[][] {{"TimeGroup", "When"},
                {"EventGroup", "What"}, {"SourceGroup", "Who"},
                {"Epriseuser", "Persons"}, {"ObjectGroup", "OnWhat"},
                {"EvpliGroup", "Where"}};
        for (int i = 0; i < arrTemp.length; i++) {
            HT_ALIAS_DECODE.put(arrTemp[i][0], arrTemp[i][1]);
        }
    }

    /**
     * Sink for <code>System.out.println()</code> behavior.
     */
    protected AppletLog d_log = new AppletLogDefault();

    /**
     * Set a diffrent logger to be used as target for all log activity.
     * A null logger is ignored.
     * @param p_log the logger to use
     * @see AppletLogDefault
     */
    public void setLogSink(AppletLog p_log) {
        // A null argument leaves the current sink in place, so d_log stays non-null for the log
        // calls above.
        if(p_log != null)
        {
         d_log = p_log;   
        }
    }

    /**
     * Get the sink used for all logging.
     */
    AppletLog getLogSink() {
        return d_log;
    }

     /**
      * Default sink: error and message lines both go to System.out, and stack traces go where
      * Throwable.printStackTrace writes, System.err.
      */
     static class AppletLogDefault implements AppletLog 
    {
        /**
         * Log the string, using <code>System.out</code>.
         * @param p_strLine
         */
        public void error(String p_strLine) 
        {
            // Concatenating with "" turns a null line into the text null instead of throwing.
            System.out.println(""+p_strLine);
        }

        /**
         * Log the string, using <code>System.out</code>.
         * @param p_strLine
         */
        public void message(String p_strLine) 
        {
            System.out.println(""+p_strLine);
        }

        /**
         * Log the stack trace, using <code>Throwable.printStackTrace()</code>.
         * @param p_thrWhat
         */
        public void printStackTrace(Throwable p_thrWhat) 
        {
            p_thrWhat.printStackTrace();
        }
    }
}
