/*
 * Servlet filter that enforces role checks on HTTP requests when a confName init parameter is
 * configured. init creates an unconfigured RoleChecking. The first request that reaches
 * setupAccessControl parses the configuration under the web application root and publishes the
 * checker as the "rolechecking" context attribute. Each request must then carry a logged-in
 * InsightPrincipal whose roles pass the URL check, and the action check when an action parameter
 * is sent. Otherwise the request is forwarded to the login page or to the error page instead of
 * continuing down the chain.
 */
package nl.cyrofen.datamining.wizard.controller;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import nl.cyrofen.j2ee.security.InsightPrincipal;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

public class RoleCheckingFilter implements Filter {

	private static final String ERROR_PERMISSION_DENIED = "error.permission.denied";

	private static final String ERRORS_URL = "/errors.do";

	public static final String ROLECHECKING = "rolechecking";

	/**
	 * Real path of the web application root, set by init and kept static so getDir can return it
	 * without a filter instance.
	 */
	private static String dir;

	public void destroy() {

	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {

		// With no checker, which happens when confName is missing, every request passes unchecked,
		// as do non-HTTP requests below.
		if (accessControl != null) {

			if ((request instanceof HttpServletRequest) && (response instanceof HttpServletResponse)) {

				HttpServletRequest r = (HttpServletRequest) request;

				InsightPrincipal ip = (InsightPrincipal) r.getUserPrincipal();
				if (ip == null) {
					// user isn't logged
					request.getRequestDispatcher("/portallogin")
							.forward(request, response);
					return;
				}

				String action = r.getParameter("action");
				
				// Placed after the login check, so an anonymous request never triggers parsing of
				// the configuration.
				setupAccessControl(r);

				// The URL check runs first, and the action check only runs when the URL passed and
				// an action parameter was sent; either failure ends the request at the error page.
				if (!accessControl.checkUrl(getURI(r), ip.getRoles()) || (action != null && !accessControl.checkAction(action, ip.getRoles()))) {
					putErrorsToRequest(request, response, r);
					return;

				}

			}

		}

		chain.doFilter(request, response);

	}

	/**
	 * Parses the configuration only while the RoleChecking still has a null confName, which is
	 * true until the first successful setConfName. Other AccessControl implementations are used
	 * exactly as set. Any exception from parsing is wrapped in ServletException.
	 */
	private void setupAccessControl(HttpServletRequest r) throws ServletException {
		if (accessControl instanceof RoleChecking) {
			RoleChecking a = (RoleChecking) accessControl;
			if (a.getConfName() == null) {
				try {
					ServletContext c = r.getSession().getServletContext();
					// The init parameter is appended directly to the root's real path with no
					// separator added.
					a.setConfName(c.getRealPath("/") + confName);
					c.setAttribute(ROLECHECKING, a);
				} catch (Exception e) {
					throw new ServletException(e);
				}
			}
		}
	}

	/**
	 * Strips the context path from the request URI: with context "/app", "/app/report.do" becomes
	 * "/report.do". An empty context path is found at index 0 and leaves the URI unchanged.
	 */
	private String getURI(HttpServletRequest r) {

		String context = r.getContextPath();
		String requestURI = r.getRequestURI();
		int index = requestURI.indexOf(context);
		if (index != -1) {
			requestURI = requestURI.substring(index + context.length());
		}
		return requestURI;
	}

	/**
	 * Stores a global permission-denied message under the Struts error key and forwards to
	 * /errors.do, which renders it.
	 */
	private void putErrorsToRequest(ServletRequest request, ServletResponse response, HttpServletRequest r) throws ServletException, IOException {
		ActionMessages errors = new ActionMessages();
		errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(ERROR_PERMISSION_DENIED));
		request.setAttribute(Globals.ERROR_KEY, errors);
		r.getRequestDispatcher(ERRORS_URL).forward(request, response);
	}

	private AccessControl accessControl;
	private String confName;

	public AccessControl getAccessControl() {
		return accessControl;
	}

	public void setAccessControl(AccessControl accessControl) {
		this.accessControl = accessControl;
	}

	public String getConfName() {
		return confName;
	}

	public void setConfName(String confName) {
		this.confName = confName;
	}

	public void init(FilterConfig config) throws ServletException {
		dir = config.getServletContext().getRealPath("/");
		// the configuration file, relative to the web app, is read on the first request
		confName = config.getInitParameter("confName");
		// A missing init parameter leaves accessControl null, which turns all checks off in
		// doFilter.
		if (confName != null)
			accessControl = new RoleChecking();
	}

	public static String getDir() {
		return dir;
	}

}
