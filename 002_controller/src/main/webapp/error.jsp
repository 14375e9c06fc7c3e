<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html><body>
<h1>Error</h1>
<html:errors/>
<p><a href="<%= request.getContextPath() %>/">Back</a></p>
</body></html>
