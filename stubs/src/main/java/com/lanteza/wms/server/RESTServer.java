// Stand-in for the media server's REST API, for the web manager: a small HTTP server on 127.0.0.1
// over a data folder. GET /a/b answers <data>/a/b.json (404 when absent, the query is ignored);
// PUT /a/b merges the posted JSON object's fields into that file and answers the result. Every
// request needs HTTP Basic credentials that match <data>/users.properties (name=password[,role...]),
// else 401. Run: java com.lanteza.wms.server.RESTServer <port> <data folder>
package com.lanteza.wms.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import org.codehaus.jackson.map.ObjectMapper;

public class RESTServer implements HttpHandler
{
	private final File dataFolder;
	private final HttpServer server;
	private final ObjectMapper mapper = new ObjectMapper();

	public RESTServer(int port, File dataFolder) throws IOException
	{
		this.dataFolder = dataFolder;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.start();
	}

	public int getPort()
	{
		return server.getAddress().getPort();
	}

	public void stop()
	{
		server.stop(0);
	}

	public static void main(String[] args) throws IOException
	{
		RESTServer rest = new RESTServer(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("REST stand-in on http://127.0.0.1:" + rest.getPort() + " over " + args[1]);
	}

	@SuppressWarnings("unchecked")
	public void handle(HttpExchange exchange) throws IOException
	{
		try
		{
			if (!authorized(exchange.getRequestHeaders().getFirst("Authorization")))
			{
				exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"REST\"");
				answer(exchange, 401, null);
				return;
			}
			File file = new File(dataFolder, exchange.getRequestURI().getPath() + ".json");
			if ("PUT".equals(exchange.getRequestMethod()))
			{
				Map<String, Object> merged = file.exists() ? mapper.readValue(file, LinkedHashMap.class) : new LinkedHashMap<String, Object>();
				merged.putAll(mapper.readValue(exchange.getRequestBody(), LinkedHashMap.class));
				file.getParentFile().mkdirs();
				mapper.writeValue(file, merged);
				answer(exchange, 200, mapper.writeValueAsBytes(merged));
			}
			else if (file.isFile())
				answer(exchange, 200, mapper.writeValueAsBytes(mapper.readValue(file, Object.class)));
			else
				answer(exchange, 404, null);
		}
		catch (Exception e)
		{
			answer(exchange, 500, null);
		}
	}

	private boolean authorized(String header) throws IOException
	{
		if (header == null || !header.startsWith("Basic "))
			return false;
		String[] userPass = new String(Base64.getDecoder().decode(header.substring(6).trim()), "UTF-8").split(":", 2);
		Properties users = new Properties();
		InputStream in = new FileInputStream(new File(dataFolder, "users.properties"));
		try
		{
			users.load(in);
		}
		finally
		{
			in.close();
		}
		String entry = users.getProperty(userPass[0]);
		return entry != null && userPass.length == 2 && entry.split(",")[0].trim().equals(userPass[1]);
	}

	private void answer(HttpExchange exchange, int code, byte[] body) throws IOException
	{
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(code, body == null ? -1 : body.length);
		if (body != null)
		{
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
		exchange.close();
	}
}
