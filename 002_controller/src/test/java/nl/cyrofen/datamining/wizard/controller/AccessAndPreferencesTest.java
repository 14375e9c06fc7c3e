/*
 * Tests the shipped role-checking configuration through RoleChecking, the filter's handling of an
 * anonymous request, and the per-user preference files. The filter test builds every servlet
 * object from one dynamic proxy, which records the dispatched path in a shared one-element array.
 * The preference test works in a fresh temporary folder.
 */
package nl.cyrofen.datamining.wizard.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import javax.servlet.FilterConfig;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import nl.cyrofen.datamining.userpreferences.UserPreferences;

import org.junit.Test;

/**
 * Role checking with the web app's configuration, and the wizard's preferences per user.
 */
public class AccessAndPreferencesTest {

	private static final String CONF = "src/main/webapp/WEB-INF/role-checking.xml";

	@Test
	public void rolesOfTheShippedConfiguration() throws Exception {
		RoleChecking rc = new RoleChecking(CONF);
		// delete.do needs admin: author with admin passes and author alone does not. edit.do lets
		// author in.
		assertTrue(rc.checkUrl("/delete.do", Arrays.asList(new String[] {"author", "admin"})));
		assertFalse(rc.checkUrl("/delete.do", Collections.singletonList("author")));
		assertTrue(rc.checkUrl("/edit.do", Collections.singletonList("author")));
		// An unlisted url, a null role list, and the edit action with admin all give false.
		assertFalse(rc.checkUrl("/unlisted.do", Collections.singletonList("admin")));
		assertFalse(rc.checkUrl("/edit.do", null));
		assertFalse(rc.checkAction("edit", Collections.singletonList("admin")));
	}

	/**
	 * Every method other than the three named returns null, so the request has no session or user.
	 * A method returning a primitive would throw NullPointerException on that null.
	 */
	private static Object proxy(Class type, final String[] seen) {
		return Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, new InvocationHandler() {
			public Object invoke(Object p, Method m, Object[] args) {
				if (m.getName().equals("getInitParameter")) return "/WEB-INF/role-checking.xml";
				if (m.getName().equals("getServletContext")) return proxy(ServletContext.class, seen);
				if (m.getName().equals("getRequestDispatcher")) {
					// Keeps the last dispatched path for the assertion.
					seen[0] = (String)args[0];
					return proxy(RequestDispatcher.class, seen);
				}
				return null;
			}
		});
	}

	/** Without a signed-in user the filter sends the request to the sign-in page. */
	@Test
	public void filterSendsAnonymousRequestsToSignIn() throws Exception {
		String[] seen = new String[1];
		RoleCheckingFilter filter = new RoleCheckingFilter();
		filter.init((FilterConfig)proxy(FilterConfig.class, seen));
		// The chain is null, so the test only passes if the filter dispatches without calling it.
		filter.doFilter((HttpServletRequest)proxy(HttpServletRequest.class, seen),
				(HttpServletResponse)proxy(HttpServletResponse.class, seen), null);
		assertEquals("/portallogin", seen[0]);
	}

	/** Saved section states come back for the same user only; reset drops what was not saved. */
	@Test
	public void preferencesPerUser() throws Exception {
		// Ignored when the system property wizard.preferences is set, since UserPreferences uses
		// that first.
		String folder = Files.createTempDirectory("prefs").toString();
		UserPreferences ann = new UserPreferences("ann", "pw", folder, "Wizard");
		ann.setGlobalPreference("HelpSectionState", "collapsed");
		ann.save("WizardForm");
		ann.setGlobalPreference("HelpSectionState", null);
		ann.setGlobalPreference("SupportSectionState", "collapsed");
		// Reloads from the file: the saved HelpSectionState returns and the unsaved
		// SupportSectionState is gone.
		ann.reset();
		assertEquals("collapsed", ann.getGlobalPreference("HelpSectionState"));
		assertNull(ann.getGlobalPreference("SupportSectionState"));
		assertEquals("collapsed", new UserPreferences("ann", "pw", folder, "Wizard").getGlobalPreference("HelpSectionState"));
		// bob.Wizard.properties does not exist, so bob starts with no preferences.
		assertNull(new UserPreferences("bob", "pw", folder, "Wizard").getGlobalPreference("HelpSectionState"));
	}
}
