package com.lanteza.wms.webapp;

import com.lanteza.wms.rest.ConfigBase;
import com.lanteza.wms.server.RESTServer;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

/**
 * Runs the manager's own MVC configuration against the REST stand-in, started on a temp data
 * folder, with user admin logged in.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextConfiguration("file:src/main/webapp/WEB-INF/manager-servlet.xml")
public abstract class RESTStandInBase
{
	/**
	 * A new folder for each test, deleted afterwards, so no REST file outlives its test.
	 */
	@Rule
	public TemporaryFolder data = new TemporaryFolder();

	@Autowired
	private WebApplicationContext context;

	protected MockMvc mvc;
	private RESTServer rest;
	private final ObjectMapper mapper = new ObjectMapper();

	@Before
	public void startRESTStandIn() throws Exception
	{
		write("users", "admin=secret,ROLE_ADMIN", ".properties");
		// Port 0 is passed, and the port actually used is read back with getPort for the URL.
		rest = new RESTServer(0, data.getRoot());
		System.setProperty("manager.restURL", "http://127.0.0.1:" + rest.getPort());
		// Reset on every start, after manager.restURL has been set to this test's port.
		ConfigBase.alreadyInit = false;
		// Models and controllers read these credentials through ModelBase.loggedInClientSecurity
		// for their REST calls.
		SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken("admin", "secret"));
		mvc = MockMvcBuilders.webAppContextSetup(context).build();
	}

	@After
	public void stopRESTStandIn()
	{
		rest.stop();
		// SecurityContextHolder keeps the login per thread by default, so clearing it stops one
		// test's login from reaching the next.
		SecurityContextHolder.clearContext();
	}

	/** Writes REST path's JSON: the object made of the alternating keys and values given. */
	protected void put(String path, Object... keysAndValues) throws Exception
	{
		Map<Object, Object> object = new LinkedHashMap<Object, Object>();
		// Pairs are read two at a time, and an odd count fails on the missing last value.
		// put("restinfo", "apiVersion", 1) writes restinfo.json holding {"apiVersion":1}.
		for (int i = 0; i < keysAndValues.length; i += 2)
			object.put(keysAndValues[i], keysAndValues[i + 1]);
		write(path, mapper.writeValueAsString(object), ".json");
	}

	protected void write(String path, String content, String extension) throws Exception
	{
		// The REST path becomes a file under the temp folder plus the extension, for example
		// server/status.json.
		File file = new File(data.getRoot(), path + extension);
		// Parent folders are made first, since paths such as server/monitoring/current are nested.
		file.getParentFile().mkdirs();
		// Overwrites any earlier content stored at the same path.
		Files.write(file.toPath(), content.getBytes("UTF-8"));
	}

	@SuppressWarnings("unchecked")
	protected Map<String, Object> read(String path) throws Exception
	{
		File file = new File(data.getRoot(), path + ".json");
		// Null when nothing was stored at that path.
		return file.exists() ? mapper.readValue(file, Map.class) : null;
	}
}
