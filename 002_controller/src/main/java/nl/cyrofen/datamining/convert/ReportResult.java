package nl.cyrofen.datamining.convert;

/**
 * Outcome of converting one report of an INI file.
 */
public class ReportResult {

	private String name;

	private boolean success;

	public ReportResult(String name, boolean success) {
		this.name = name;
		this.success = success;
	}

	public String getName() {
		return name;
	}

	public boolean isSuccess() {
		return success;
	}
}
