/*
 * Shows the stream-file list page. The vhost is required and the application optional. A
 * StreamFilesModel built from both loads the lists before the view is chosen.
 */
package com.lanteza.wms.webapp.streamfiles;

import com.lanteza.wms.webapp.ControllerBase;

import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Lists the stream files (.stream and .sdp) of a vhost, or of one of its applications.
 */
@Controller
public class StreamFilesController extends ControllerBase
{
	/**
	 * Spring rejects a request without vhost before this method runs, since that parameter is
	 * required.
	 */
	@RequestMapping(method = RequestMethod.GET, value = "/streamfiles.htm")
	public String list(@RequestParam("vhost") String vhost, @RequestParam(value = "appName", required = false) String appName, ModelMap model)
	{
		try
		{
			StreamFilesModel streamFilesData = new StreamFilesModel(vhost, appName);
			streamFilesData.loadUIData();
			model.put("formData", streamFilesData);
			// Added even when no appName came in, in which case the attribute is null.
			model.put("appName", appName);
			return "streamfiles/list";
		}
		catch (Exception ex)
		{
			return GetErrorMsg(ex, model);
		}
	}
}
