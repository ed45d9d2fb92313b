package com.lanteza.wms.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.springframework.security.authentication.AnonymousAuthenticationToken;
import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.security.core.context.SecurityContextHolder;

public class HomeControllerTest extends RESTStandInBase
{
	/**
	 * Formats today plus the given number of days as yyyy-MM-dd; inDays(10) is ten days from now
	 * and inDays(0) is today.
	 */
	private static String inDays(int days)
	{
		Calendar date = Calendar.getInstance();
		date.add(Calendar.DATE, days);
		return new SimpleDateFormat("yyyy-MM-dd").format(date.getTime());
	}

	/**
	 * Writes the status from alternating keys and values and marks monitoring enabled. It stores a
	 * current snapshot with server name _defaultServer_ and cpuUser 7, fetches the dashboard, and
	 * returns its model.
	 */
	private Map<String, Object> dashboard(Object... statusFields) throws Exception
	{
		put("server/status", statusFields);
		put("server/monitoring", "enabled", true);
		put("server/monitoring/current", "serverName", "_defaultServer_", "machineMetrics", Collections.singletonMap("cpuUser", 7));
		return mvc.perform(get("/home/main.htm")).andExpect(view().name("home/main")).andReturn().getModelAndView().getModel();
	}

	@Test
	public void homeRoutesByAPIVersionCentralConfigAndLogin() throws Exception
	{
		// Each put rewrites restinfo.json, so each request sees only the latest values.
		put("restinfo", "apiVersion", 1, "centralConfig", false);
		mvc.perform(get("/Home.htm")).andExpect(view().name("Home"));

		put("restinfo", "apiVersion", 2, "centralConfig", false);
		// An apiVersion of 2 leads to the version error page, with the reported version passed to
		// the view.
		mvc.perform(get("/Home.htm")).andExpect(view().name("error/wrongAPIVersion")).andExpect(model().attribute("apiVersion", 2));

		put("restinfo", "apiVersion", 1, "centralConfig", true);
		mvc.perform(get("/Home.htm")).andExpect(view().name("error/centralConfig"));

		// restinfo still reports centralConfig true here, yet an anonymous token gets the Home
		// view rather than the central-config error. The context is left unauthenticated.
		SecurityContextHolder.getContext().setAuthentication(new AnonymousAuthenticationToken("key", "anonymousUser", AuthorityUtils.createAuthorityList("ROLE_ANONYMOUS")));
		mvc.perform(get("/Home.htm")).andExpect(view().name("Home"));
		assertFalse(SecurityContextHolder.getContext().getAuthentication().isAuthenticated());
	}

	@Test
	public void dashboardShowsStatusMachineMetricsAndLastHourConnections() throws Exception
	{
		// Both points, at 1000 and 2000 ms, lie far outside the last hour. The expected metrics
		// string still holds both, so the dashboard does not drop them by time.
		write("server/monitoring/historic", "[{\"time\":1000,\"connectionCount\":4},{\"time\":2000,\"connectionCount\":9}]", ".json");
		Map<String, Object> model = dashboard("licenseType", "Perpetual Pro", "licenseExpireDate", inDays(10), "currentConnections", 12, "timeRunning", 3600,
				"serverVersion", "4.8.0", "transcoderAvailable", true, "transcoderLicensed", true, "transcoderLicensesInUse", 1,
				"drmLicensed", true, "drmInUse", true, "dvrLicensed", true, "dvrApplications", Arrays.asList("live"));
		HomeModel home = (HomeModel) model.get("formData");

		// The licence text is the type followed by License, an expiry clause and a link: ten days
		// from now gives a "(Expires ...) - 10 days left" clause.
		assertTrue(home.getLicenseType(), home.getLicenseType().startsWith("Perpetual Pro License (Expires "));
		assertTrue(home.getLicenseType(), home.getLicenseType().contains(") - 10 days left <a "));
		assertEquals(12, home.getCurrentConnections());
		assertEquals(3600, home.getUptime());
		assertEquals("4.8.0", home.getServerVersion());
		// licensesInUse of 1 reads Running for the transcoder and drmInUse reads Running for DRM.
		// DVR licensed with an application list reads Enabled.
		assertEquals("Running", home.getTranscoderStatus());
		assertEquals("Running", home.getDrmStatus());
		assertEquals("Enabled", home.getDvrStatus());
		assertEquals(Arrays.asList("live"), home.getDvrApplications());
		assertEquals("_defaultServer_", home.getServerName());
		assertEquals(7, home.getMachine().getCpuUser());
		assertEquals(true, model.get("statsAvailable"));
		// The metrics reach the view as JSON text of [time, count] pairs.
		assertEquals("[[1000,4],[2000,9]]", model.get("metrics"));
	}

	@Test
	public void licenceTextAndFeatureStatusFollowTheirOrder() throws Exception
	{
		HomeModel home = (HomeModel) dashboard("licenseType", "Monthly Edge", "licenseExpireDate", inDays(1), "transcoderAvailable", false,
				"drmLicensed", true, "drmApplications", Arrays.asList("vod"), "dvrLicensed", true).get("formData");
		// For this type the text says Subscription rather than License, and one day left is
		// singular.
		assertTrue(home.getLicenseType(), home.getLicenseType().startsWith("Monthly Edge Subscription (Expires "));
		assertTrue(home.getLicenseType(), home.getLicenseType().contains(") - 1 day left <a "));
		// With transcoderAvailable false the status is Not Available, whatever else is set.
		assertEquals("Not Available", home.getTranscoderStatus());
		assertEquals("Enabled", home.getDrmStatus());
		assertEquals("Licensed", home.getDvrStatus());

		home = (HomeModel) dashboard("licenseType", "Perpetual Pro", "licenseExpireDate", inDays(0), "transcoderAvailable", true,
				"transcoderLicensed", false, "drmLicensed", false).get("formData");
		// At zero days left the text switches to Expired on and carries no link.
		assertTrue(home.getLicenseType(), home.getLicenseType().startsWith("Perpetual Pro License - Expired on "));
		assertFalse(home.getLicenseType(), home.getLicenseType().contains("<a "));
		assertEquals("Not Licensed", home.getTranscoderStatus());
		assertEquals("Not Licensed", home.getDrmStatus());
		assertEquals("Not Licensed", home.getDvrStatus());

		home = (HomeModel) dashboard("licenseType", "Perpetual Pro", "licenseExpireDate", inDays(30), "transcoderAvailable", true,
				"transcoderLicensed", true, "transcoderApplications", Arrays.asList("live")).get("formData");
		// Licensed with an application list but no licenses in use reads Enabled rather than
		// Running.
		assertEquals("Enabled", home.getTranscoderStatus());
	}

	@Test
	public void dashboardWithoutHistoricDataMarksStatsUnavailable() throws Exception
	{
		assertEquals(false, dashboard("licenseType", "Perpetual Pro", "licenseExpireDate", inDays(10)).get("statsAvailable"));
	}
}
