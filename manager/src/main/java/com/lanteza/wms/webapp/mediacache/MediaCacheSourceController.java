/*
 * Serves the form for one media-cache source. A GET builds a MediaCacheSourceModel for the name;
 * for a new source it loads only the options, otherwise it loads the stored source. A POST
 * reloads, commits, validates and saves the source, then redirects back to the GET. Any exception
 * is sent through GetErrorMsg to the error view.
 */
package com.lanteza.wms.webapp.mediacache;

import com.lanteza.wms.webapp.ControllerBase;

import java.net.URLEncoder;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.validation.BindingResult;
import org.springframework.validation.Validator;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Views, adds and edits a media-cache source.
 */
@Controller
public class MediaCacheSourceController extends ControllerBase
{
	/**
	 * Injected bean-validation bridge; calling it runs the ValidModel constraint, which ends in
	 * the model's isValid.
	 */
	@Autowired
	private Validator validator;

	@RequestMapping(method = RequestMethod.GET, value = "/mediacache/source.htm")
	public String view(@RequestParam(value = "name", required = false) String name, @RequestParam(value = "action", required = false) String action, ModelMap model)
	{
		try
		{
			MediaCacheSourceModel sourceData = new MediaCacheSourceModel(name);
			// For action new nothing is fetched, because the source does not exist yet. The action
			// is kept on the model so that the POST can skip loading.
			if ("new".equals(action))
			{
				sourceData.setAction(action);
				sourceData.loadOptions();
			}
			else
				sourceData.loadUIData();
			model.put("formData", sourceData);
			return "mediacache/source";
		}
		catch (Exception ex)
		{
			return GetErrorMsg(ex, model);
		}
	}

	/**
	 * The stored source is loaded and the form committed into it before setFieldsToSave names the
	 * fields, so the config that is validated and saved is the one that carries the save list.
	 */
	@RequestMapping(method = RequestMethod.POST, value = "/mediacache/source.htm")
	public String save(@ModelAttribute("formData") MediaCacheSourceModel sourceData, BindingResult result, ModelMap model)
	{
		try
		{
			if (!"new".equals(sourceData.getAction()))
				sourceData.loadRESTObjects();
			sourceData.commitUIData();
			sourceData.setFieldsToSave();
			validator.validate(sourceData, result);
			// On errors the form is shown again with its messages, and nothing is saved.
			if (result.hasErrors())
				return "mediacache/source";
			sourceData.saveRESTObjects();
			// Cleared so that Spring does not append the model's attributes to the redirect URL as
			// query parameters.
			model.clear();
			// The name is URL-encoded, so a source named my source redirects to name=my+source.
			return "redirect:/mediacache/source.htm?name=" + URLEncoder.encode(sourceData.getSourceName(), "UTF-8");
		}
		catch (Exception ex)
		{
			return GetErrorMsg(ex, model);
		}
	}
}
