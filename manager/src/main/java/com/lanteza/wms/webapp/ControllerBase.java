package com.lanteza.wms.webapp;

import com.lanteza.wms.logging.WMSLoggerFactory;
import com.lanteza.wms.rest.ClientSecurity;

import org.springframework.ui.ModelMap;

/**
 * Base of the controllers: the logged-in user's credentials for REST calls, and the error page.
 */
public abstract class ControllerBase
{
	public ClientSecurity getClientSecurity()
	{
		return ModelBase.loggedInClientSecurity();
	}

	/**
	 * Logs the failure, puts its message in the model and returns the error view's name.
	 */
	public String GetErrorMsg(Exception ex, ModelMap model)
	{
		WMSLoggerFactory.getLogger(getClass()).error("Request failed: ", ex);
		model.put("errorMessage", ex.getMessage() == null ? ex.toString() : ex.getMessage());
		return "error/error";
	}
}
