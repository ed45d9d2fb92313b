/*
 * Serves the entry pages of the manager web app: a login/home page that checks the REST API
 * version and central-config flag, two fixed error pages, and the main dashboard. The dashboard
 * fills a HomeModel, then separately fetches the last hour of connection metrics and puts them in
 * the model as a JSON string. A failure in the metrics step only sets statsAvailable to false and
 * logs it, while a failure in the HomeModel load replaces the whole view with an error view.
 */
package com.lanteza.wms.webapp;

import com.lanteza.wms.logging.WMSLoggerFactory;
import com.lanteza.wms.rest.ConfigBase;
import com.lanteza.wms.rest.RESTInfoConfig;
import com.lanteza.wms.stats.utils.StatsUtilsDateTime;
import com.lanteza.wms.webapp.models.Category;
import com.lanteza.wms.webapp.models.Metric;
import com.lanteza.wms.webapp.server.HistoricServerMetricsModel;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.ObjectWriter;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.restlet.resource.ResourceException;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Controller
public class HomeController extends ControllerBase
{
	private ObjectMapper om = new ObjectMapper();
	private ObjectWriter writer = om.writer();
	
	public HomeController()
	{
		// Each construction sets the shared static ConfigBase.alreadyInit flag back to false.
		ConfigBase.alreadyInit = false;
	}
	
	@RequestMapping(method = RequestMethod.GET, value = "/Home.htm")
	public String initializeForm(ModelMap model)
	{
		try
		{
	        RESTInfoConfig rInfo = RESTInfoConfig.getObjectFromREST(getClientSecurity());
			
			// Any API version other than 1 goes to the wrong-version view, with the reported
			// version put in the model for display.
			if (rInfo.getApiVersion() != 1)
			{
				model.put("apiVersion", rInfo.getApiVersion());
				return "error/wrongAPIVersion";
			}

			if (rInfo.isCentralConfig())
				return "error/centralConfig";
			else
				return "Home";
		}
		catch (ResourceException re)
		{
			// The status is null-checked because a ResourceException may carry none; only a 401
			// clears the authenticated flag, and every ResourceException still falls through to
			// the Home view.
			if (re.getStatus() != null && re.getStatus().getCode() == 401)
				SecurityContextHolder.getContext().getAuthentication().setAuthenticated(false);
			
			return "Home"; // User needs to enter login info.
		}
	}
	
	@RequestMapping(method = RequestMethod.GET, value = {"/nojavascript.htm"})
	public String noJavascript(ModelMap model)
	{
		return "error/nojavascript";
	}
	
	@RequestMapping(method = RequestMethod.GET, value = {"/upgradeBrowser.htm"})
	public String oldBrowserVersion(ModelMap model)
	{
		return "error/upgradeBrowser";
	}
	
	@RequestMapping(method = RequestMethod.GET, value = {"/home/main.htm"})
	public String initializeMainForm(ModelMap model)
	{
		String retVal = "home/main";
		HomeModel homeData = new HomeModel();
		
    	try
    	{
    		homeData.loadUIData();
    		homeData.hasWarnings();
    		model.put("formData", homeData);
    		model.put("mode", "view");
    		
    		// The nested try keeps a metrics failure from reaching the outer catch, so the
    		// dashboard still renders with its server data.
    		try {
    			HistoricServerMetricsModel metrics = new HistoricServerMetricsModel();
    			// The window is 59 minutes back from a UTC time cut to whole seconds; for example,
    			// 12:30:15 gives 11:31:15 through 12:30:15.
    			DateTime now = StatsUtilsDateTime.getNormalizedToSeconds(new DateTime().toDateTime(DateTimeZone.UTC));
    			metrics.skipFiltering(true);
    			metrics.setPeriodStart(now.minusMinutes(59));
    			metrics.setPeriodEnd(now);
    			metrics.loadData(getClientSecurity());
    			// A missing "connections" entry or an unexpected type at either cast throws here
    			// and is caught below, giving statsAvailable false.
    			model.put("metrics", writer.writeValueAsString(((Metric)((Category)metrics.getData().get("connections")).get("connections")).getMetrics()));
    			model.put("statsAvailable", true);
    		} catch(Exception e) {
    			model.put("statsAvailable", false);
    			WMSLoggerFactory.getLogger(HomeController.class).error("Problem retrieving server stats", e); 
    		}
    	}
        catch (Exception ex)
        {
        	// GetErrorMsg supplies the view name returned in place of home/main.
        	retVal = GetErrorMsg(ex, model);
        }
        
        return retVal;
	}

}
