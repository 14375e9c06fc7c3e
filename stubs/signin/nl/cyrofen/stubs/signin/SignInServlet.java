/*
 * STAND-IN for the portal's sign-in service, which is not part of this project. It serves
 * /portallogin: a form, checked against the user list named by the system property signin.users
 * (default stubs/users.properties, lines name=password,role,...). A signed-in user's principal is
 * kept in the session, where SignInFilter hands it to the requests that follow.
 */
package nl.cyrofen.stubs.signin;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import nl.cyrofen.j2ee.security.InsightPrincipal;

public class SignInServlet extends HttpServlet {

	static final String KEY_PRINCIPAL = "signin.principal";

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
		response.setContentType("text/html");
		PrintWriter out = response.getWriter();
		out.println("<html><body><h1>Sign in</h1>");
		if (request.getAttribute("failed") != null) {
			out.println("<p>Unknown user or wrong password.</p>");
		}
		out.println("<form method=\"post\" action=\"" + request.getContextPath() + "/portallogin\">"
				+ "User <input name=\"user\"> Password <input name=\"password\" type=\"password\">"
				+ " <input type=\"submit\" value=\"Sign in\"></form></body></html>");
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
		String user = request.getParameter("user");
		String password = request.getParameter("password");
		Properties users = new Properties();
		InputStream in = new FileInputStream(System.getProperty("signin.users", "stubs/users.properties"));
		try {
			users.load(in);
		} finally {
			in.close();
		}
		String entry = user == null ? null : users.getProperty(user);
		List fields = entry == null ? new ArrayList() : new ArrayList(Arrays.asList(entry.split(",")));
		if (fields.isEmpty() || !fields.remove(0).equals(password)) {
			request.setAttribute("failed", Boolean.TRUE);
			doGet(request, response);
			return;
		}
		request.getSession().setAttribute(KEY_PRINCIPAL, new InsightPrincipal(user, password, fields));
		response.sendRedirect(request.getContextPath() + "/");
	}
}
