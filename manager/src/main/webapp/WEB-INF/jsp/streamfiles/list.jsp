<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Stream files</title></head>
<body>
<h1>Stream files of <c:out value="${formData.vhost}"/><c:if test="${not empty appName}"> / <c:out value="${appName}"/></c:if></h1>
<ul>
<c:forEach var="file" items="${formData.streamFiles}">
  <li><c:out value="${file}"/></li>
</c:forEach>
</ul>
<p><a href="<c:url value='/streamfiles/help.htm'/>">About stream files</a> |
   <a href="<c:url value='/streamfile/help.htm'/>">Stream file settings</a></p>
</body>
</html>
