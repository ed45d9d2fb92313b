/*
 * Drives the media cache source page through mvc. Each test starts from a source named origin
 * stored at PATH, then opens its form, posts edits and new sources, and checks what read gives
 * back at the REST paths. The form helper builds every post from one set of default fields, so
 * each test lists only the fields it changes.
 */
package com.lanteza.wms.webapp.mediacache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.lanteza.wms.webapp.RESTStandInBase;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

public class MediaCacheSourceControllerTest extends RESTStandInBase
{
	/**
	 * The REST path of the source stored before each test; the tests read it back to see whether a
	 * post changed it.
	 */
	private static final String PATH = "mediacache/sources/origin";

	@Before
	public void storeSource() throws Exception
	{
		// 90061 seconds is 1 day 1:01:01 (86400 + 3600 + 60 + 1) and 183845 is 2 days 3:04:05
		// (172800 + 10800 + 240 + 5), the values the first test expects in the pickers.
		put(PATH, "name", "origin", "type", "HTTP", "description", "web", "prefix", "http/", "basePath", "/media/",
				"minTimeToLive", 90061, "maxTimeToLive", 183845);
	}

	/**
	 * A form post of the given field values over these: an edit of origin whose pickers give a
	 * minimum of 0 days 2:00:30 and a maximum of 3 days 0:10:00.
	 */
	private static MockHttpServletRequestBuilder form(String... fields)
	{
		// A LinkedHashMap keeps the order of the defaults, and a field passed in replaces its
		// default's value in place rather than adding a second parameter.
		Map<String, String> values = new LinkedHashMap<String, String>();
		String[] defaults = { "action", "", "sourceName", "origin", "sourceType", "HTTP", "description", "edited", "prefix", "http\\media",
				"basePath", "C:\\media\\cache", "awsAccessKeyID", "AK ID", "awsSecretAccessKey", "secret", "minTTLDays", "0", "minTTLHours", "2",
				"minTTLMinutes", "00", "minTTLSeconds", "30", "maxTTLDays", "3", "maxTTLHours", "0", "maxTTLMinutes", "10", "maxTTLSeconds", "00" };
		// Defaults go in first so that the caller's pairs win; arguments must come as name, value
		// pairs, and an odd count runs past the end of the array.
		for (String[] pairs : new String[][] { defaults, fields })
			for (int i = 0; i < pairs.length; i += 2)
				values.put(pairs[i], pairs[i + 1]);
		MockHttpServletRequestBuilder post = post("/mediacache/source.htm");
		for (Map.Entry<String, String> value : values.entrySet())
			post.param(value.getKey(), value.getValue());
		return post;
	}

	@Test
	public void storedSourceShowsItsTimeToLivePickersAndStrings() throws Exception
	{
		// The GET with name=origin loads the stored source into formData of the source view.
		Map<String, Object> model = mvc.perform(get("/mediacache/source.htm?name=origin")).andExpect(view().name("mediacache/source")).andReturn().getModelAndView().getModel();
		MediaCacheSourceModel source = (MediaCacheSourceModel) model.get("formData");

		// The pickers split the stored seconds into days, hours, minutes and seconds; minutes and
		// seconds are padded to two digits, days and hours are not.
		assertEquals(Arrays.asList("1", "1", "01", "01"), Arrays.asList(source.getMinTTLDays(), source.getMinTTLHours(), source.getMinTTLMinutes(), source.getMinTTLSeconds()));
		assertEquals("1 day 1:01:01 hh:mm:ss", source.getMinTTLstr());
		assertEquals(Arrays.asList("2", "3", "04", "05"), Arrays.asList(source.getMaxTTLDays(), source.getMaxTTLHours(), source.getMaxTTLMinutes(), source.getMaxTTLSeconds()));
		assertEquals("2 days 3:04:05 hh:mm:ss", source.getMaxTTLstr());
	}

	@Test
	public void postStoresRecomputedTimesToLiveAndNormalisedPaths() throws Exception
	{
		// The default form is an edit of origin (empty action) and redirects back to its page.
		mvc.perform(form()).andExpect(redirectedUrl("/mediacache/source.htm?name=origin"));
		Map<String, Object> stored = read(PATH);
		// 7230 is 0 days 2:00:30 (2*3600 + 30) and 259800 is 3 days 0:10:00 (3*86400 + 600),
		// recomputed from the pickers rather than kept from the stored values.
		assertEquals(7230, stored.get("minTimeToLive"));
		assertEquals(259800, stored.get("maxTimeToLive"));
		// Backslashes in prefix and basePath are stored as forward slashes.
		assertEquals("http/media", stored.get("prefix"));
		assertEquals("C:/media/cache", stored.get("basePath"));
		assertEquals("edited", stored.get("description"));

		// With action new, a source named cloud is saved at its own path, and the form field
		// awsAccessKeyID is stored under awsAccessKeyId.
		mvc.perform(form("action", "new", "sourceName", "cloud", "sourceType", "AmazonS3", "prefix", "s3/", "basePath", "bucket/", "awsAccessKeyID", "AKID")).andExpect(redirectedUrl("/mediacache/source.htm?name=cloud"));
		stored = read("mediacache/sources/cloud");
		assertEquals("AmazonS3", stored.get("type"));
		assertEquals("AKID", stored.get("awsAccessKeyId"));
		assertEquals(7230, stored.get("minTimeToLive"));
	}

	@Test
	public void invalidFormComesBackWithFieldErrorsAndSavesNothing() throws Exception
	{
		// The empty name, prefix and basePath each fail, and for AmazonS3 the default key id "AK
		// ID" fails too. Five days makes the minimum 432030 seconds, above the 259800-second
		// maximum, so both time-to-live placeholders get an error.
		mvc.perform(form("action", "new", "sourceName", "", "sourceType", "AmazonS3", "prefix", "", "basePath", "", "minTTLDays", "5"))
				.andExpect(view().name("mediacache/source"))
				.andExpect(model().attributeHasFieldErrors("formData", "sourceName", "prefix", "basePath", "awsAccessKeyID", "minTTLErrorPlaceholder", "maxTTLErrorPlaceholder"));

		// With a key id that has no space, the bar in the name is the only thing rejected.
		mvc.perform(form("action", "new", "sourceName", "bad|name", "sourceType", "AmazonS3", "prefix", "s3/", "basePath", "bucket/", "awsAccessKeyID", "AKID"))
				.andExpect(model().attributeHasFieldErrors("formData", "sourceName"))
				.andExpect(model().errorCount(1));

		// An HTTP source is not checked for its key id, so the colon in basePath gives the only
		// error.
		mvc.perform(form("action", "new", "sourceName", "web", "basePath", "/media:x")).andExpect(model().attributeHasFieldErrors("formData", "basePath")).andExpect(model().errorCount(1));

		// read gives null for a path nothing was saved to, and origin keeps the time to live set
		// up before the test.
		assertNull(read("mediacache/sources/bad|name"));
		assertNull(read("mediacache/sources/web"));
		assertEquals(90061, read(PATH).get("minTimeToLive"));
	}
}
