/*
 * Tests GWAHandler through a log sink that collects error lines and exception messages into a
 * list. Two tests read a grouping file with a null Rdbms and check only what the file yields. The
 * database test runs only when rdbms.url is set. It creates fresh prefixed tables from the schema
 * resource and the sample data, then checks members, ungrouped rows and counts.
 */
package nl.cyrofen.datamining.session.gw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.nio.file.Files;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nl.cyrofen.rdbms.Rdbms;

import org.junit.Assume;
import org.junit.Test;

/**
 * The grouping file alone, and against PostgreSQL when rdbms.url is set (as .ci/run does).
 */
public class GWAHandlerTest {

    /**
     * JUnit creates a new instance for each test, so every test starts with an empty list.
     */
    private final List errors = new ArrayList();

    private GWAHandler handler() {
        GWAHandler h = new GWAHandler();
        h.setLogSink(new AppletLog() {
            public void error(String s) { errors.add(s); }
            public void message(String s) { }
            public void printStackTrace(Throwable t) { errors.add(t.getMessage()); }
        });
        return h;
    }

    /**
     * Writes the text to a temporary .cfg file that is deleted when the JVM exits.
     */
    private static File cfg(String text) throws Exception {
        File f = File.createTempFile("group", ".cfg");
        f.deleteOnExit();
        FileWriter w = new FileWriter(f);
        w.write(text);
        w.close();
        return f;
    }

    @Test
    public void fileOnlyGivesGroupsPatternsAndLeftoverRules() throws Exception {
        File f = cfg("SourceGroup { group \"Admins\" { logonname start \"adm\"; platformname match \"x\"; }\n"
                + " group \"Other Sources\" { } }\n"
                + "TimeGroup { group \"Office\" { eventtimestamp timerange \"2:08:00-6:17:30\"; } }\n"
                + "Epriseuser { user \"Ann\" \"Admin\" \"7\" { } }\n");
        // With a null Rdbms, only what the grouping file itself holds is collected.
        Data data = handler().getAllData(null, "gw_", f.getPath());
        List who = (List)data.htGroupNames.get("Who");
        // "Other Sources", with an empty rule set, gives no entry, so only Admins is counted.
        assertEquals(1, who.size()); // the catch-all group is left out
        String key = ((String[])who.get(0))[2];
        // The start rule "adm" becomes the pattern "adm*", and the other position stays "*".
        assertArrayEquals(new String[] {"*", "adm*"}, (String[])((List)data.htGroupPatterns.get(key)).get(0));
        // The match rule is not turned into a pattern, so it is kept as text in the form
        // Rule.toString writes.
        assertEquals(Arrays.asList("platformname match \"x\";"), ((List)data.htGroupRules.get(key)).get(0));
        String when = ((String[])((List)data.htGroupNames.get("When")).get(0))[2];
        // Day numbers count from Monday as DAYS[0]: day 2 gives Tuesday and day 6 gives Saturday,
        // and the seconds are dropped from the times.
        assertArrayEquals(new String[] {"Tuesday", "08:00", "Saturday", "17:30"},
                (String[])((List)data.htGroupPatterns.get(when)).get(0));
        // The person's name entry keeps the quote-space-quote separators between first name, last
        // name and number.
        assertEquals("Ann\" \"Admin\" \"7", ((String[])((List)data.htGroupNames.get("Persons")).get(0))[0]);
    }

    @Test
    public void malformedFileLogsTheParseError() throws Exception {
        // The unquoted group name makes the file unparsable, so nothing is collected.
        Data data = handler().getAllData(null, "gw_", cfg("SourceGroup { group Admins { } }").getPath());
        assertTrue(data.htGroupNames.isEmpty());
        // The first logged line is the fixed error text, and the second is the exception message.
        assertEquals("parse error", errors.get(0));
        assertTrue((String)errors.get(1), ((String)errors.get(1)).contains("Encountered"));
    }

    @Test
    public void databaseMembersOfGroupsAndTheRestUngrouped() throws Exception {
        Assume.assumeNotNull(System.getProperty("rdbms.url"));
        // The nanoTime prefix gives each run its own set of tables, so earlier runs cannot
        // interfere.
        String prefix = "t" + System.nanoTime() + "_";
        Rdbms rdb = new Rdbms();
        InputStream in = GWAHandler.class.getResourceAsStream("gw-schema.sql");
        byte[] schema = new byte[20000];
        int n = 0;
        // The loop ends when read returns -1 at the end, or 0 once the buffer is full.
        for (int r; (r = in.read(schema, n, schema.length - n)) > 0; n += r) { }
        String data = new String(Files.readAllBytes(new File("example/sample-data.sql").toPath()), "UTF-8");
        Statement st = rdb.getConnection().createStatement();
        st.execute((new String(schema, 0, n, "UTF-8") + data).replace("${prefix}", prefix));

        GWAHandler h = handler();
        Data d = h.getAllData(rdb, prefix, "example/sample.cfg");
        List ungroupedWho = (List)d.htUngroupedList.get("Who");
        // Carl Guest is the only Who row that falls outside every group.
        assertEquals(1, ungroupedWho.size());
        assertArrayEquals(new String[] {"Carl Guest", "guest"}, (String[])ungroupedWho.get(0));
        // time ranges: Monday 09:00 to Friday 17:00 holds three Monday quarters, not Saturday's
        List office = h.getMembersList(rdb, prefix, "When", "Office hours",
                Arrays.asList(new String[] {"Monday", "09:00", "Friday", "17:00"}));
        // Within Monday 09:00 to Friday 17:00, three Monday quarters match; the Saturday row does
        // not.
        assertEquals(3, office.size());
        List ungroupedWhen = (List)d.htUngroupedList.get("When");
        assertEquals(1, ungroupedWhen.size());
        // The Saturday 10:00 to 10:14 row belongs to no time group, so it is listed as ungrouped.
        assertArrayEquals(new String[] {"Saturday", "Saturday", "10:00", "10:14"}, (String[])ungroupedWhen.get(0));
        List what = h.getWhatMembersReferenced(rdb, prefix, "Who", "Logon", "Interactive", "Failure");
        assertArrayEquals(new String[] {"Bob Builder", "bob"}, (String[])what.get(0));
        assertEquals(3, h.getFieldQuery(rdb, prefix, "logonname").size());
        assertEquals("3", ((String[])h.getGroupsList(rdb, prefix, "Who").get(0))[1]);
        // None of the database calls above logged an error or an exception.
        assertTrue(errors.toString(), errors.isEmpty());
    }
}
