/*
 * Holds a signed-in user's name, password and roles, returned unchanged by the getters;
 * SignInServlet builds one from its user list.
 */
package nl.cyrofen.j2ee.security;

import java.security.Principal;
import java.util.Collection;

/**
 * The signed-in user: name, password and roles.
 */
public class InsightPrincipal implements Principal {

	private String name;

	private String password;

	/**
	 * Kept as given, not copied.
	 */
	private Collection roles;

	public InsightPrincipal(String name, String password, Collection roles) {
		this.name = name;
		this.password = password;
		this.roles = roles;
	}

	public String getName() {
		return name;
	}

	public String getPassword() {
		return password;
	}

	public Collection getRoles() {
		return roles;
	}
}
