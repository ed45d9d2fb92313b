/*
 * Stores stream and SDP file lists for a vhost and for one of its applications, then checks the
 * names the stream files page lists for each query.
 */
package com.lanteza.wms.webapp.streamfiles;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.lanteza.wms.webapp.RESTStandInBase;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class StreamFilesControllerTest extends RESTStandInBase
{
	/**
	 * Builds the REST body of a file list: one map per name, holding a single id entry.
	 */
	private static List<Map<String, String>> ids(String... ids)
	{
		List<Map<String, String>> list = new java.util.ArrayList<Map<String, String>>();
		for (String id : ids)
			list.add(Collections.singletonMap("id", id));
		return list;
	}

	private List<String> listed(String query) throws Exception
	{
		// Opens the list page for the query and returns the names held by the model's formData.
		Map<String, Object> model = mvc.perform(get("/streamfiles.htm" + query)).andExpect(view().name("streamfiles/list")).andReturn().getModelAndView().getModel();
		return ((StreamFilesModel) model.get("formData")).getStreamFiles();
	}

	@Test
	public void listsStreamAndSdpFilesOfAnApplicationOrOfTheVHost() throws Exception
	{
		put("vhosts/vh/streamfiles", "streamFiles", ids("cam1"));
		put("vhosts/vh/sdpfiles", "sdpFiles", ids("cam2"));
		put("vhosts/vh/applications/live/streamfiles", "streamFiles", ids("lobby", "atrium"));
		put("vhosts/vh/applications/live/sdpfiles", "sdpFiles", ids("yard", "backstage"));

		// With appName, only the application's files show, each given a .stream or .sdp suffix by
		// the list it came from, and the two kinds are mixed in one name order; the vhost's cam
		// files are left out.
		assertEquals(Arrays.asList("atrium.stream", "backstage.sdp", "lobby.stream", "yard.sdp"), listed("?vhost=vh&appName=live"));
		// Without appName, the vhost's own files are listed.
		assertEquals(Arrays.asList("cam1.stream", "cam2.sdp"), listed("?vhost=vh"));
	}
}
