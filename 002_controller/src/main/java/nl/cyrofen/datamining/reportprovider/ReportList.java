package nl.cyrofen.datamining.reportprovider;

import java.util.Arrays;
import java.util.List;

import nl.cyrofen.datamining.base.ArgumentsImpl;
import nl.cyrofen.datamining.regulations.PearlReportPathResolver;

/**
 * The reports of the repository.
 */
public class ReportList {

	private static ReportList instance = new ReportList();

	public static ReportList getInstance() {
		return instance;
	}

	/**
	 * @return the sections of the custom reports, the section folders of the repository
	 */
	public List getSectionNames(ArgumentsImpl args) {
		return Arrays.asList(PearlReportPathResolver.getCustoms());
	}
}
