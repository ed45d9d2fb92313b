<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Manager</title></head>
<body>
<h1>Manager</h1>
<c:choose>
  <c:when test="${pageContext.request.userPrincipal != null && pageContext.request.userPrincipal.authenticated}">
    <p>Signed in as <c:out value="${pageContext.request.userPrincipal.name}"/>.
       <a href="<c:url value='/home/main.htm'/>">Go to the dashboard</a> |
       <a href="<c:url value='/j_spring_security_logout'/>">Sign out</a></p>
  </c:when>
  <c:otherwise>
    <c:if test="${param.error != null}"><p style="color:red">Wrong user name or password.</p></c:if>
    <form method="post" action="<c:url value='/j_spring_security_check'/>">
      <p><label>User name <input type="text" name="j_username"/></label></p>
      <p><label>Password <input type="password" name="j_password"/></label></p>
      <p><input type="submit" value="Sign in"/></p>
    </form>
  </c:otherwise>
</c:choose>
</body>
</html>
