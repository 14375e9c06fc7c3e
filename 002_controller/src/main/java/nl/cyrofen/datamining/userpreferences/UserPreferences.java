package nl.cyrofen.datamining.userpreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * One user's preferences of one application, kept in <user>.<application>.properties in the
 * folder of the system property wizard.preferences, or else in the folder given.
 */
public class UserPreferences {

	private String user;

	private String password;

	private File file;

	private Properties preferences = new Properties();

	public UserPreferences(String user, String password, String folder, String application) {
		this.user = user;
		this.password = password;
		file = new File(System.getProperty("wizard.preferences", folder), user + "." + application + ".properties");
		reset();
	}

	public String getGlobalPreference(String key) {
		return preferences.getProperty(key);
	}

	/**
	 * A null value removes the preference.
	 */
	public void setGlobalPreference(String key, String value) {
		if (value == null) {
			preferences.remove(key);
		} else {
			preferences.setProperty(key, value);
		}
	}

	public void save(String comment) {
		file.getParentFile().mkdirs();
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				preferences.store(out, comment);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException("Cannot save preferences to " + file, e);
		}
	}

	/**
	 * Drops the changes not saved: the preferences are those of the file again.
	 */
	public void reset() {
		preferences.clear();
		if (!file.exists()) {
			return;
		}
		try {
			InputStream in = new FileInputStream(file);
			try {
				preferences.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read preferences from " + file, e);
		}
	}
}
