package nl.cyrofen.datamining.convert;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Outcome of converting an INI file: a success when at least one report was stored, and the
 * result of each report.
 */
public class ConvertResult {

	private List results = new ArrayList();

	private Iterator iterator;

	void add(ReportResult result) {
		results.add(result);
	}

	public boolean isSuccess() {
		for (Iterator it = results.iterator(); it.hasNext(); ) {
			if (((ReportResult)it.next()).isSuccess()) {
				return true;
			}
		}
		return false;
	}

	public boolean hasNext() {
		if (iterator == null) {
			iterator = results.iterator();
		}
		return iterator.hasNext();
	}

	public ReportResult next() {
		hasNext();
		return (ReportResult)iterator.next();
	}
}
