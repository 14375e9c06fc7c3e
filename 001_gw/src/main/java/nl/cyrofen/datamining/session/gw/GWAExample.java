/*
 * Example of the library: connects with the Rdbms settings, creates the tables under the prefix
 * (system property gw.prefix, default gw_) with the sample rows when they are absent, reads a
 * grouping file (first argument, default example/sample.cfg) and prints what getAllData and
 * getMembersList return for its groups.
 */
package nl.cyrofen.datamining.session.gw;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import nl.cyrofen.rdbms.Rdbms;

public class GWAExample {

    public static void main(String[] args) throws Exception {
        // Every ${prefix} in the SQL scripts is replaced with this value, so the prefix decides
        // which set of tables is used.
        String strPrefix = System.getProperty("gw.prefix", "gw_");
        String strFile = args.length > 0 ? args[0] : "example/sample.cfg";
        Rdbms rdb = new Rdbms();
        // to_regclass yields null when no relation has that name, so the query returns true
        // exactly when the prefixed property table is missing; only that one table is checked
        // before the whole schema is run.
        ResultSet rs = rdb.getResultSet("select to_regclass('" + strPrefix + "property') is null");
        rs.next();
        boolean bAbsent = rs.getBoolean(1);
        rdb.release(rs);
        if (bAbsent) {
            // The schema script is a resource loaded relative to this class's package.
            InputStream in = GWAExample.class.getResourceAsStream("gw-schema.sql");
            String strSchema = new String(readAll(in), "UTF-8");
            // The sample rows are looked for beside the grouping file; when that file does not
            // exist, only the schema is run and the tables stay empty.
            File fData = new File(new File(strFile).getParentFile(), "sample-data.sql");
            String strData = fData.exists() ? new String(Files.readAllBytes(fData.toPath()), "UTF-8") : "";
            Statement stmt = rdb.getConnection().createStatement();
            // Schema and data run as one concatenated script through a single execute call, after
            // every ${prefix} has been replaced.
            stmt.execute((strSchema + strData).replace("${prefix}", strPrefix));
            stmt.close();
            System.out.println("Created the tables with prefix " + strPrefix);
        }

        GWAHandler handler = new GWAHandler();
        Data data = handler.getAllData(rdb, strPrefix, strFile);
        // Types are visited in Hashtable order, which is unspecified, so the printed order of
        // types can vary between runs.
        for (Iterator it = data.htGroupNames.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry e = (Map.Entry)it.next();
            String strType = (String)e.getKey();
            // Prints the counts array kept for the type: the number of groups and the number of
            // member rows.
            System.out.println(strType + " " + Arrays.asList((String[])data.htGroupNumbers.get(strType)));
            for (Iterator itGroup = ((List)e.getValue()).iterator(); itGroup.hasNext(); ) {
                String[] arrGroup = (String[])itGroup.next();
                System.out.println("  group " + arrGroup[0]);
                // The third element of a group entry is its key, which selects that group's rule
                // set patterns.
                List listPatterns = (List)data.htGroupPatterns.get(arrGroup[2]);
                for (Iterator itPattern = listPatterns.iterator(); itPattern.hasNext(); ) {
                    List listRules = Arrays.asList((String[])itPattern.next());
                    System.out.println("    patterns " + listRules);
                    // Persons groups list only their patterns; members are fetched for the other
                    // types.
                    if (!strType.equals("Persons")) {
                        print("      member ", handler.getMembersList(rdb, strPrefix, strType, arrGroup[0], listRules));
                    }
                }
            }
            // A type appears in the ungrouped table only when rows were left outside its groups,
            // so the lookup can be null.
            if (data.htUngroupedList.get(strType) != null) {
                print("  ungrouped ", (List)data.htUngroupedList.get(strType));
            }
        }
    }

    private static void print(String p_strLabel, List p_listRows) {
        for (Iterator it = p_listRows.iterator(); it.hasNext(); ) {
            System.out.println(p_strLabel + Arrays.asList((String[])it.next()));
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Reading stops when read returns -1 at the end of the stream, and the stream is closed
        // once everything is copied.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
