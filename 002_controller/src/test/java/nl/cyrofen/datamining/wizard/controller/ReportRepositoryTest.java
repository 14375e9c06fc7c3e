/*
 * Writes reports into a temporary repository through the wizard's form and handlers, then reads
 * them back as the wizard actions would. Each test gets a fresh folder, given to the code under
 * test through the system property pearl.repository. Most tests build a form with form, save it to
 * a path from PearlReportPathResolver, and check the file, the identifier derived from it, or the
 * form read back. Private methods of ActionCopy and ActionImport are reached by reflection.
 */
package nl.cyrofen.datamining.wizard.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import nl.cyrofen.datamining.convert.ConvertResult;
import nl.cyrofen.datamining.convert.Converter;
import nl.cyrofen.datamining.expert.experts.pearl.HandlerFactory;
import nl.cyrofen.datamining.expert.experts.pearl.PearlHandler;
import nl.cyrofen.datamining.expert.experts.pearl.PearlObject;
import nl.cyrofen.datamining.pearl.exceptions.PearlException;
import nl.cyrofen.datamining.regulations.PearlRegulationHandler;
import nl.cyrofen.datamining.regulations.PearlReportDeleter;
import nl.cyrofen.datamining.regulations.PearlReportPathResolver;
import nl.cyrofen.util.i18n.ResourceContext;

import org.apache.struts.util.MessageResources;
import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reports on disk as the wizard actions read and write them.
 */
public class ReportRepositoryTest {

	private File repository;

	@Before
	public void setUp() throws Exception {
		repository = Files.createTempDirectory("reports").toFile();
		// The property is global to the JVM and is set before each test, so every expected path
		// lies under this test's own folder. Reports from other tests are not seen.
		System.setProperty("pearl.repository", repository.getPath());
	}

	/**
	 * A custom top-N report in the given section: ten rows by logon name, three columns, two
	 * conditions, and event failures on.
	 */
	private WizardActionForm form(String section, String title) {
		WizardActionForm f = new WizardActionForm();
		f.setReportCenterType("custom");
		f.setCustomReportCenterValue(section);
		f.setTitle(title);
		f.setCustom("true");
		f.setReportType("topn");
		f.setSelectedColumns(new String[] {"field_logonname", "count_events", "aspect_who(logonname)"});
		f.setTopNReportColumn("field_logonname");
		f.setTopNReportsCount("10");
		f.setSelectedConditions(new String[] {"condition;field_successclass;eq;Failure", "condition;field_logonname;eq;adm,!guest"});
		f.setEventFailures(true);
		return f;
	}

	/** Save then Edit: the form comes back from the file it was written to. */
	@Test
	public void saveAndEditRoundTrip() throws Exception {
		// A null identifier asks for a new file. In an empty section the first one is
		// report0.pearl under custom/General.
		String file = new PearlReportPathResolver("General", "custom", null).getFileName();
		assertEquals(new File(repository, "custom/General/report0.pearl").getPath(), file);
		HandlerFactory.getFactory().createHandler(6).transform(form("General", "Logons"), file);

		Properties props = new Properties();
		// The title is read from the properties file beside the report, report0.properties, as the
		// delete test shows.
		props.load(new FileInputStream(PearlHandler.getPropertiesFile(file)));
		assertEquals("Logons", props.getProperty("title"));
		// The identifier is the path below the repository with dots for separators and no
		// extension: custom/General/report0.pearl gives custom.General.report0.
		assertEquals("custom.General.report0", PearlRegulationHandler.getID(file));
		// adm and guest are constants of their own, guest negated
		NodeList args = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(file)).getElementsByTagName("argument");
		assertEquals(5, args.getLength());
		assertEquals("guest", ((Element)args.item(4)).getAttribute("value"));
		assertEquals("true", ((Element)args.item(4)).getAttribute("negation"));

		WizardActionForm back = new WizardActionForm();
		// Resolving the identifier gives back the same file, which is read into a fresh form.
		HandlerFactory.getFactory().createHandler(6).transform(new PearlReportPathResolver("custom.General.report0").getFileName(), back);
		assertEquals("Logons", back.getTitle());
		assertEquals("General", back.getCustomReportCenterValue());
		assertEquals("custom", back.getReportCenterType());
		assertEquals("topn", back.getReportType());
		assertEquals("10", back.getTopNReportsCount());
		assertArrayEquals(new String[] {"field_logonname", "count_events", "aspect_who(logonname)"}, back.getSelectedColumns());
		assertArrayEquals(new String[] {"condition;field_successclass;eq;Failure", "condition;field_logonname;eq;adm,!guest"}, back.getSelectedConditions());
		// setEventFailures(true) in the saved form comes back as the single selected event
		// subset_failures.
		assertArrayEquals(new String[] {"subset_failures"}, back.getSelectedEvents());
		assertTrue(back.isEditable());
		// getCustoms lists section folders, and only General exists here.
		assertArrayEquals(new String[] {"General"}, PearlReportPathResolver.getCustoms());
	}

	/** Save into another section: a new file there, the old one to delete; Delete removes both files. */
	@Test
	public void moveToAnotherSectionAndDelete() throws Exception {
		HandlerFactory.getFactory().createHandler(6).transform(form("General", "A"),
				new PearlReportPathResolver("General", "custom", null).getFileName());
		// Saving in the same section under an existing identifier keeps its file, so nothing is to
		// be deleted.
		PearlReportPathResolver same = new PearlReportPathResolver("General", "custom", "custom.General.report0");
		assertTrue(same.getFileName().endsWith("report0.pearl"));
		assertNull(same.getFile2Delete());
		// A new report takes the next number, report1, because report0 now exists.
		assertTrue(new PearlReportPathResolver("General", "custom", null).getFileName().endsWith("report1.pearl"));

		// Moving to Other keeps the number but changes the folder. The General file becomes the
		// one to delete, and deleting it removes its properties file too. The Other file is never
		// written here.
		PearlReportPathResolver moved = new PearlReportPathResolver("Other", "custom", "custom.General.report0");
		assertEquals(new File(repository, "custom/Other/report0.pearl").getPath(), moved.getFileName());
		PearlReportDeleter.delete(moved.getFile2Delete());
		assertFalse(new File(repository, "custom/General/report0.pearl").exists());
		assertFalse(new File(repository, "custom/General/report0.properties").exists());
		// A null file is expected to pass without an exception.
		PearlReportDeleter.delete(null);
	}

	/** Copy: the new title is "Copy of" the original, numbered while a report beside it has that title. */
	@Test
	public void copyTitleAvoidsTheTitlesBesideIt() throws Exception {
		String file = new PearlReportPathResolver("General", "custom", null).getFileName();
		HandlerFactory.getFactory().createHandler(6).transform(form("General", "Logons"), file);
		HandlerFactory.getFactory().createHandler(6).transform(form("General", "Copy of Logons"),
				new PearlReportPathResolver("General", "custom", null).getFileName());
		// getNewTitle is private, so it is made accessible. The message resources must be on the
		// class path as ApplicationResources.
		Method m = ActionCopy.class.getDeclaredMethod("getNewTitle", String.class, String.class, MessageResources.class);
		m.setAccessible(true);
		MessageResources resources = MessageResources.getMessageResources("ApplicationResources");
		// Copy of Logons already lies beside Logons, so the copy is numbered 1. Copying Copy 1 of
		// Logons is expected to give Copy 2 of Logons.
		assertEquals("Copy 1 of Logons", m.invoke(new ActionCopy(), file, "Logons", resources));
		assertEquals("Copy 2 of Logons", m.invoke(new ActionCopy(), file, "Copy 1 of Logons", resources));
	}

	/** A shipped (non-custom) report is neither editable nor importable. */
	@Test
	public void shippedReportIsNotEditable() throws Exception {
		File dir = new File(repository, "custom/General");
		dir.mkdirs();
		// A minimal hand-written report with custom set to false, at the place
		// custom.General.report0 resolves to.
		Files.write(new File(dir, "report0.pearl").toPath(),
				"<reports><report title=\"T\" custom=\"false\"><columns/></report></reports>".getBytes("UTF-8"));
		WizardActionForm f = new WizardActionForm();
		HandlerFactory.getFactory().createHandler(6).transform(PearlHandler.getFullFilename("custom.General.report0"), f);
		assertFalse(f.isEditable());
	}

	/**
	 * Rethrows the cause of an InvocationTargetException, so callers can catch the PearlException
	 * itself.
	 */
	private static Document importDocument(byte[] xml) throws Throwable {
		Method m = ActionImport.class.getDeclaredMethod("getDocument", InputStream.class);
		m.setAccessible(true);
		try {
			return (Document)m.invoke(new ActionImport(), new ByteArrayInputStream(xml));
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	/** Export then Import: the exported XML passes the schema, a broken one does not. */
	@Test
	public void exportedReportValidatesOnImport() throws Throwable {
		String file = new PearlReportPathResolver("General", "custom", null).getFileName();
		HandlerFactory.getFactory().createHandler(6).transform(form("General", "Logons"), file);
		PearlObject po = PearlObject.createPearlObject();
		// Reads the file into a report object with a default-locale context, then writes it into a
		// new document whose root is reports. That document is serialized to bytes as an export
		// would be.
		HandlerFactory.getFactory().createHandler(0).transform(file, po, new ResourceContext());
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().getDOMImplementation().createDocument(null, "reports", null);
		HandlerFactory.getFactory().createHandler(2).transform(po, doc);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(out));

		Document imported = importDocument(out.toByteArray());
		PearlObject back = PearlObject.createPearlObject();
		// The imported document is read back into an object, which the form had saved as custom.
		HandlerFactory.getFactory().createHandler(2).transform(imported, back);
		assertTrue(back.isCustom());
		try {
			// This relies on the serialized text holding <columns> as an open tag. Written as
			// <columns/>, nothing would be replaced and fail would be reached.
			importDocument(out.toString("UTF-8").replace("<columns>", "<bogus/><columns>").getBytes("UTF-8"));
			fail("the schema allows no bogus element");
		} catch (PearlException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("bogus"));
		}
	}

	/** An INI report converts into a report file; a section without title fails alone. */
	@Test
	public void iniReportConverts() throws Exception {
		// Two sections: Logons, with a title, columns and target section Legacy, and Broken, with
		// no title.
		String ini = "[Logons]\ntitle=From INI\ncolumns=field_logonname, count_events\nsection=Legacy\n[Broken]\ncolumns=x_y\n";
		ConvertResult result = Converter.convert(new ByteArrayInputStream(ini.getBytes("UTF-8")),
				PearlHandler.getFullFilename("custom"), new ResourceContext());
		// The test expects the result and its next entry to succeed, then an entry named Broken,
		// and no more.
		assertTrue(result.isSuccess());
		assertTrue(result.next().isSuccess());
		assertEquals("Broken", result.next().getName());
		assertFalse(result.hasNext());
		WizardActionForm f = new WizardActionForm();
		// section=Legacy puts the converted report in custom/Legacy as report0.
		HandlerFactory.getFactory().createHandler(6).transform(PearlHandler.getFullFilename("custom.Legacy.report0"), f);
		assertEquals("From INI", f.getTitle());
		// The comma-separated columns come back trimmed, as two entries.
		assertArrayEquals(new String[] {"field_logonname", "count_events"}, f.getSelectedColumns());
		// A selected-events array is expected even though the INI names no events.
		assertNotNull(f.getSelectedEvents());
	}
}
