package nl.cyrofen.datamining.wizard.controller;

import java.util.Arrays;
import java.util.List;

/**
 * One resource of the role checking configuration: an action or url and the roles, comma
 * separated, that may use it.
 */
public class Mapping {

	private String action;

	private String url;

	private String roles;

	private String description;

	public Mapping() {
	}

	public Mapping(String action, String url, String roles, String description) {
		this.action = action;
		this.url = url;
		this.roles = roles;
		this.description = description;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setRoles(String roles) {
		this.roles = roles;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Equal when action and url are the same and the two share a role.
	 */
	public boolean equals(Object o) {
		if (!(o instanceof Mapping)) {
			return false;
		}
		Mapping m = (Mapping)o;
		if (!same(action, m.action) || !same(url, m.url) || roles == null || m.roles == null) {
			return false;
		}
		List mine = Arrays.asList(roles.split("\\s*,\\s*"));
		String[] theirs = m.roles.split("\\s*,\\s*");
		for (int i = 0; i < theirs.length; i++) {
			if (mine.contains(theirs[i].trim())) {
				return true;
			}
		}
		return false;
	}

	public int hashCode() {
		return (action == null ? 0 : action.hashCode()) + (url == null ? 0 : url.hashCode());
	}

	public String toString() {
		return "Mapping[action=" + action + ", url=" + url + ", roles=" + roles + "]";
	}

	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
