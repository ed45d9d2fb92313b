<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>Central configuration</title></head>
<body><h1>Central configuration</h1>
<p>This server is configured centrally and can't be managed here.</p>
</body></html>
