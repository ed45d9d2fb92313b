<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>JavaScript needed</title></head>
<body><h1>JavaScript needed</h1>
<p>The manager needs JavaScript. Turn it on in your browser and reload the page.</p>
</body></html>
