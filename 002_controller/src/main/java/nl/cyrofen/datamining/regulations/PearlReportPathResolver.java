package nl.cyrofen.datamining.regulations;

import java.io.File;
import java.util.Arrays;

import nl.cyrofen.datamining.expert.experts.pearl.PearlHandler;

/**
 * Finds report files in the repository: custom reports in custom/<section>/, regulation reports
 * in ncr/<regulation id>/, each as report<n>.pearl.
 */
public class PearlReportPathResolver {

	public static final String CUSTOM = "custom";

	public static final String REGULATIONS = "ncr";

	private String fileName;

	private String file2Delete;

	/**
	 * The file of an existing report.
	 */
	public PearlReportPathResolver(String rep_id) {
		if (rep_id != null && !"".equals(rep_id)) {
			fileName = PearlHandler.getFullFilename(rep_id);
		}
	}

	/**
	 * Where a report is saved in the section (custom) or regulation: its own file when it is already
	 * there, else a new file, and then the old file, if any, is the one to delete.
	 */
	public PearlReportPathResolver(String regid, String reportCenterType, String rep_id) {
		File dir = new File(new File(PearlHandler.getRepository(),
				"regulations".equalsIgnoreCase(reportCenterType) ? REGULATIONS : CUSTOM), regid);
		String old = new PearlReportPathResolver(rep_id).getFileName();
		if (old != null && new File(old).getAbsoluteFile().getParentFile().equals(dir.getAbsoluteFile())) {
			fileName = old;
		} else {
			fileName = newFileName(dir);
			file2Delete = old;
		}
	}

	public String getFileName() {
		return fileName;
	}

	public String getFile2Delete() {
		return file2Delete;
	}

	/**
	 * @return the first free report<n>.pearl in the folder, which is created if missing
	 */
	public static String newFileName(File dir) {
		dir.mkdirs();
		File file;
		for (int i = 0; (file = new File(dir, "report" + i + PearlHandler.EXTENSION)).exists(); i++) {
		}
		return file.getPath();
	}

	public static String[] getCustoms() {
		return list(CUSTOM);
	}

	public static String[] getRegulations() {
		return list(REGULATIONS);
	}

	private static String[] list(String folder) {
		File[] dirs = new File(PearlHandler.getRepository(), folder).listFiles();
		if (dirs == null) {
			return new String[0];
		}
		String[] names = new String[dirs.length];
		int n = 0;
		for (int i = 0; i < dirs.length; i++) {
			if (dirs[i].isDirectory()) {
				names[n++] = dirs[i].getName();
			}
		}
		names = (String[])Arrays.copyOf(names, n);
		Arrays.sort(names);
		return names;
	}
}
