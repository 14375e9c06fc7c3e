package nl.cyrofen.util.inifile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * An INI file: [section] lines, each followed by key=value lines; lines starting with ; or # are
 * comments. The stream is read whole.
 */
public class IniFileModifier {

	private Map sections = new LinkedHashMap();

	public IniFileModifier(InputStream in) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			Properties section = null;
			for (String line; (line = reader.readLine()) != null; ) {
				line = line.trim();
				int eq = line.indexOf('=');
				if (line.startsWith("[") && line.endsWith("]")) {
					section = new Properties();
					sections.put(line.substring(1, line.length() - 1).trim(), section);
				} else if (section != null && eq > 0 && !line.startsWith(";") && !line.startsWith("#")) {
					section.setProperty(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
				}
			}
		} catch (IOException e) {
			sections.clear();
		}
	}

	public String[] getNameSections() {
		return (String[])sections.keySet().toArray(new String[0]);
	}

	/**
	 * @return the value, or null when the section or the key is missing
	 */
	public String getValue(String section, String key) {
		Properties p = (Properties)sections.get(section);
		return p == null ? null : p.getProperty(key);
	}
}
