<%@ page contentType="text/html; charset=UTF-8" %>
<html><body>
<h1>Report wizard</h1>
<p>Signed in as: <%= request.getUserPrincipal() == null ? "nobody (<a href=\"portallogin\">sign in</a>)" : request.getUserPrincipal().getName() %></p>
<ul>
  <li><a href="reports.jsp?type=custom">Custom reports</a></li>
  <li><a href="reports.jsp?type=regulations">Regulation reports</a></li>
</ul>
</body></html>
