package nl.cyrofen.datamining.expert.experts.pearl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import nl.cyrofen.datamining.pearl.exceptions.PearlException;
import nl.cyrofen.util.i18n.ResourceContext;

/**
 * Reads a .pearl file into a PearlObject and writes one back, with its title in the .properties
 * file beside it. Reports live below the repository folder, the system property pearl.repository.
 */
public class PearlHandler implements IHandler {

	public static final String EXTENSION = ".pearl";

	public static File getRepository() {
		return new File(System.getProperty("pearl.repository", "reports"));
	}

	/**
	 * A report id is the report's path below the repository, without .pearl, with dots for
	 * separators: custom.General.report0. An id that names no report names a folder.
	 */
	public static String getFullFilename(String id) {
		File file = new File(getRepository(), id.replace('.', File.separatorChar));
		File report = new File(file.getPath() + EXTENSION);
		return report.exists() ? report.getPath() : file.getPath();
	}

	public void transform(Object source, Object target, ResourceContext ctx) {
		transform(source, target);
	}

	public void transform(Object source, Object target) {
		if (source instanceof String && target instanceof PearlObject) {
			load((String)source, (PearlObject)target);
		} else if (source instanceof PearlObject && target instanceof String) {
			store((PearlObject)source, (String)target);
		} else {
			throw new PearlException("Invalid parameters. File name-PearlObject pair is required.");
		}
	}

	protected void load(String fileName, PearlObject po) {
		try {
			po.setDocument(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(fileName)));
		} catch (Exception e) {
			throw new PearlException("Can not read report " + fileName, e);
		}
	}

	protected void store(PearlObject po, String fileName) {
		File file = new File(fileName);
		file.getParentFile().mkdirs();
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				TransformerFactory.newInstance().newTransformer().transform(new DOMSource(po.getDocument()), new StreamResult(out));
			} finally {
				out.close();
			}
			Properties props = new Properties();
			String title = po.getReportAttribute("title");
			props.setProperty("title", title == null ? "" : title);
			out = new FileOutputStream(getPropertiesFile(fileName));
			try {
				props.store(out, null);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			throw new PearlException("Can not write report " + fileName, e);
		}
	}

	/**
	 * @return the .properties file beside a report
	 */
	public static File getPropertiesFile(String fileName) {
		return new File(fileName.substring(0, fileName.length() - EXTENSION.length()) + ".properties");
	}
}
