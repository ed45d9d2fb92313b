<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>Upgrade your browser</title></head>
<body><h1>Upgrade your browser</h1>
<p>This browser is too old for the manager. Please use a current version.</p>
</body></html>
