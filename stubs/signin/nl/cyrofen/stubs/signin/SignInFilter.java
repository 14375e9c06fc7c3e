/*
 * STAND-IN for the portal's sign-in service (see SignInServlet): gives each request of a signed-in
 * session that user's InsightPrincipal as its user principal.
 */
package nl.cyrofen.stubs.signin;

import java.io.IOException;
import java.security.Principal;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpSession;

public class SignInFilter implements Filter {

	public void init(FilterConfig config) {
	}

	public void destroy() {
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
		HttpSession session = ((HttpServletRequest)request).getSession(false);
		final Principal principal = session == null ? null : (Principal)session.getAttribute(SignInServlet.KEY_PRINCIPAL);
		if (principal != null) {
			request = new HttpServletRequestWrapper((HttpServletRequest)request) {
				public Principal getUserPrincipal() {
					return principal;
				}

				public String getRemoteUser() {
					return principal.getName();
				}
			};
		}
		chain.doFilter(request, response);
	}
}
