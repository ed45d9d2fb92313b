<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>Wrong API version</title></head>
<body><h1>Wrong API version</h1>
<p>The server's REST API reports version <c:out value="${apiVersion}"/>; this manager works with version 1.</p>
</body></html>
