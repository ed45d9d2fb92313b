<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>Dashboard</title></head>
<body>
<h1>Dashboard</h1>
<script type="text/javascript">
function loadAboutFromHome()
{
	document.getElementById('licenseDetails').style.display = 'block';
}
</script>
<table>
  <tr><th align="left">License</th><td>${formData.licenseType}</td></tr>
  <tr><th align="left">Server version</th><td><c:out value="${formData.serverVersion}"/></td></tr>
  <tr><th align="left">Server mode</th><td><c:out value="${formData.serverMode}"/></td></tr>
  <tr><th align="left">Uptime (seconds)</th><td>${formData.uptime}</td></tr>
  <tr><th align="left">Current connections</th><td>${formData.currentConnections}</td></tr>
  <tr><th align="left">Transcoder</th><td><c:out value="${formData.transcoderStatus}"/>
    <c:forEach var="app" items="${formData.transcoderApplications}"> <c:out value="${app}"/></c:forEach></td></tr>
  <tr><th align="left">DRM</th><td><c:out value="${formData.drmStatus}"/>
    <c:forEach var="app" items="${formData.drmApplications}"> <c:out value="${app}"/></c:forEach></td></tr>
  <tr><th align="left">DVR</th><td><c:out value="${formData.dvrStatus}"/>
    <c:forEach var="app" items="${formData.dvrApplications}"> <c:out value="${app}"/></c:forEach></td></tr>
</table>
<table id="licenseDetails" style="display:none">
  <tr><th align="left">License type</th><td><c:out value="${formData.serverStatus.licenseType}"/></td></tr>
  <tr><th align="left">License expires</th><td><c:out value="${formData.serverStatus.licenseExpireDate}"/></td></tr>
  <tr><th align="left">Server version</th><td><c:out value="${formData.serverStatus.serverVersion}"/></td></tr>
</table>
<c:if test="${formData.statsEnabled}">
<h2>Server <c:out value="${formData.serverName}"/></h2>
<table>
  <tr><th align="left">CPU user</th><td>${formData.machine.cpuUser} %</td></tr>
  <tr><th align="left">Memory used</th><td>${formData.machine.memoryUsed} bytes</td></tr>
  <tr><th align="left">Disk used</th><td>${formData.machine.diskUsed} bytes</td></tr>
</table>
</c:if>
<h2>Connections, last hour</h2>
<c:choose>
  <c:when test="${statsAvailable}"><pre id="metrics"><c:out value="${metrics}"/></pre></c:when>
  <c:otherwise><p>Stats are unavailable.</p></c:otherwise>
</c:choose>
<p><a href="<c:url value='/j_spring_security_logout'/>">Sign out</a></p>
</body>
</html>
