<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="form" uri="http://www.springframework.org/tags/form" %>
<html>
<head><title>Media cache source</title></head>
<body>
<h1>Media cache source <c:out value="${formData.sourceName}"/></h1>
<form:form method="post" modelAttribute="formData" action="${pageContext.request.contextPath}/mediacache/source.htm">
  <form:hidden path="action"/>
  <table>
    <tr><th align="left">Name</th><td>
      <c:choose>
        <c:when test="${formData.action == 'new'}"><form:input path="sourceName"/></c:when>
        <c:otherwise><form:input path="sourceName" readonly="true"/></c:otherwise>
      </c:choose>
      <form:errors path="sourceName"/></td></tr>
    <tr><th align="left">Type</th><td><form:select path="sourceType" items="${formData.sourceTypeOptions}"/></td></tr>
    <tr><th align="left">Description</th><td><form:input path="description"/></td></tr>
    <tr><th align="left">Prefix</th><td><form:input path="prefix"/> <form:errors path="prefix"/></td></tr>
    <tr><th align="left">Base path</th><td><form:input path="basePath"/> <form:errors path="basePath"/></td></tr>
    <tr><th align="left">Bucket name in domain</th><td><form:checkbox path="useS3BucketName"/></td></tr>
    <tr><th align="left">AWS access key ID</th><td><form:input path="awsAccessKeyID"/> <form:errors path="awsAccessKeyID"/></td></tr>
    <tr><th align="left">AWS secret access key</th><td><form:input path="awsSecretAccessKey"/> <form:errors path="awsSecretAccessKey"/></td></tr>
    <tr><th align="left">Minimum time to live</th><td>
      <form:select path="minTTLDays" items="${formData.minTTLDaysOptions}"/> days
      <form:select path="minTTLHours" items="${formData.minTTLHoursOptions}"/>:<form:select path="minTTLMinutes" items="${formData.minTTLMinutesOptions}"/>:<form:select path="minTTLSeconds" items="${formData.minTTLSecondsOptions}"/>
      <c:out value="${formData.minTTLstr}"/> <form:errors path="minTTLErrorPlaceholder"/></td></tr>
    <tr><th align="left">Maximum time to live</th><td>
      <form:select path="maxTTLDays" items="${formData.maxTTLDaysOptions}"/> days
      <form:select path="maxTTLHours" items="${formData.maxTTLHoursOptions}"/>:<form:select path="maxTTLMinutes" items="${formData.maxTTLMinutesOptions}"/>:<form:select path="maxTTLSeconds" items="${formData.maxTTLSecondsOptions}"/>
      <c:out value="${formData.maxTTLstr}"/> <form:errors path="maxTTLErrorPlaceholder"/></td></tr>
  </table>
  <p><input type="submit" value="Save"/></p>
</form:form>
<p><a href="<c:url value='/mediacache/source.htm?action=new'/>">Add a source</a></p>
</body>
</html>
