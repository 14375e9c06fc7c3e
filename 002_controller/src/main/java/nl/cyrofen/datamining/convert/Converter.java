package nl.cyrofen.datamining.convert;

import java.io.File;
import java.io.InputStream;

import nl.cyrofen.datamining.expert.experts.pearl.HandlerFactory;
import nl.cyrofen.datamining.regulations.PearlReportPathResolver;
import nl.cyrofen.datamining.wizard.controller.WizardActionForm;
import nl.cyrofen.util.i18n.ResourceContext;
import nl.cyrofen.util.inifile.IniFileModifier;

/**
 * Converts an old INI report file, one report a section, into report files. Keys of a section:
 * title (required), columns (required, comma separated, such as field_logonname), description,
 * help, and for custom reports section (the folder; default Imported).
 */
public class Converter {

	/**
	 * Stores custom reports in the section folders below the folder fileName.
	 */
	public static ConvertResult convert(InputStream in, String fileName, ResourceContext ctx) {
		return convert(in, fileName, null, ctx);
	}

	/**
	 * Stores reports of the regulation regId in the folder fileName; custom ones for a null regId.
	 */
	public static ConvertResult convert(InputStream in, String fileName, String regId, ResourceContext ctx) {
		IniFileModifier ini = new IniFileModifier(in);
		String[] names = ini.getNameSections();
		ConvertResult result = new ConvertResult();
		for (int i = 0; i < names.length; i++) {
			String title = ini.getValue(names[i], "title");
			String columns = ini.getValue(names[i], "columns");
			boolean success = title != null && columns != null;
			if (success) {
				WizardActionForm form = new WizardActionForm();
				form.setTitle(title);
				form.setDescription(ini.getValue(names[i], "description"));
				form.setHelpText(ini.getValue(names[i], "help"));
				form.setSelectedColumns(columns.split("\\s*,\\s*"));
				form.setCustom("true");
				File dir = new File(fileName);
				if (regId == null) {
					String section = ini.getValue(names[i], "section");
					form.setReportCenterType("custom");
					form.setCustomReportCenterValue(section == null ? "Imported" : section);
					dir = new File(dir, form.getCustomReportCenterValue());
				} else {
					form.setReportCenterType("regulations");
					form.setRegReportCenterValue(regId);
				}
				try {
					HandlerFactory.getFactory().createHandler(regId == null ? 6 : 7)
							.transform(form, PearlReportPathResolver.newFileName(dir));
				} catch (RuntimeException e) {
					success = false;
				}
			}
			result.add(new ReportResult(names[i], success));
		}
		return result;
	}
}
