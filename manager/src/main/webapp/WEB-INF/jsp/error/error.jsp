<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>Error</title></head>
<body><h1>Error</h1>
<p><c:out value="${errorMessage}"/></p>
<p><a href="<c:url value='/Home.htm'/>">Home</a></p>
</body></html>
