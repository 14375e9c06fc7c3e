package nl.cyrofen.datamining.regulations;

import java.io.File;

import nl.cyrofen.datamining.expert.experts.pearl.PearlHandler;

/**
 * File handler for regulation reports.
 */
public class PearlRegulationHandler extends PearlHandler {

	/**
	 * @return the report id of a report file, the inverse of getFullFilename
	 */
	public static String getID(String path) {
		String root = getRepository().getAbsolutePath() + File.separator;
		String id = new File(path).getAbsolutePath();
		if (id.startsWith(root)) {
			id = id.substring(root.length());
		}
		if (id.endsWith(EXTENSION)) {
			id = id.substring(0, id.length() - EXTENSION.length());
		}
		return id.replace(File.separatorChar, '.');
	}
}
