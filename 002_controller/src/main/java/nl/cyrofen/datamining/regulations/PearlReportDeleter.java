package nl.cyrofen.datamining.regulations;

import java.io.File;

import nl.cyrofen.datamining.expert.experts.pearl.PearlHandler;
import nl.cyrofen.datamining.pearl.exceptions.PearlException;

/**
 * Deletes a report file with the .properties file beside it.
 */
public class PearlReportDeleter {

	/**
	 * A null path deletes nothing.
	 */
	public static void delete(String path) {
		if (path == null) {
			return;
		}
		File[] files = {new File(path), PearlHandler.getPropertiesFile(path)};
		for (int i = 0; i < files.length; i++) {
			if (files[i].exists() && !files[i].delete()) {
				throw new PearlException("exception.pearl.file.cantdelete");
			}
		}
	}
}
