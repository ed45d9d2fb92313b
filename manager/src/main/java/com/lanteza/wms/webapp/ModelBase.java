package com.lanteza.wms.webapp;

import com.lanteza.wms.rest.ClientSecurity;
import com.lanteza.wms.rest.ConfigBase;

import java.util.ArrayList;
import java.util.List;

import javax.validation.ConstraintValidatorContext;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Base of the page models: loads the REST objects a page shows, commits the form back into them,
 * validates the fields that setFieldsToSave names and saves the configs that have fields to save.
 */
@ValidModel
public abstract class ModelBase
{
	private static final String FILE_NAME_FORBIDDEN = "<>:'\"/\\|?*~";
	private static final String PATH_FORBIDDEN = "<>:'\"|?*~";

	protected boolean ignoreWarnings = false;
	protected List<String> saveFieldList = null;
	protected String action = null;

	public abstract boolean loadRESTObjects();

	public abstract void loadOptions();

	public boolean loadUIData()
	{
		return loadRESTObjects();
	}

	public boolean commitUIData()
	{
		return true;
	}

	public void setFieldsToSave()
	{
		saveFieldList = new ArrayList<String>();
	}

	public boolean hasWarnings()
	{
		return false;
	}

	public boolean isValid(ConstraintValidatorContext context)
	{
		return isValid(context, true);
	}

	public boolean isValid(ConstraintValidatorContext context, boolean soFar)
	{
		return soFar;
	}

	protected List<ConfigBase> getAllConfigBaseObjects()
	{
		return new ArrayList<ConfigBase>();
	}

	/**
	 * PUTs each config that has fields to save back over REST.
	 */
	public void saveRESTObjects()
	{
		for (ConfigBase config : getAllConfigBaseObjects())
		{
			if (config != null)
				config.saveObject(getClientSecurity());
		}
	}

	protected void addErrorMessage(ConstraintValidatorContext context, String field, String messageTemplate)
	{
		context.disableDefaultConstraintViolation();
		context.buildConstraintViolationWithTemplate(messageTemplate).addNode(field).addConstraintViolation();
	}

	protected boolean isValidFileName(String name)
	{
		return isValidName(name, FILE_NAME_FORBIDDEN);
	}

	/**
	 * Like a file name, but path separators and a drive colon (as in C:) are let through.
	 */
	protected boolean isValidPath(String path)
	{
		if (path.length() > 1 && path.charAt(1) == ':' && Character.isLetter(path.charAt(0)))
			path = path.substring(2);
		return isValidName(path, PATH_FORBIDDEN);
	}

	private boolean isValidName(String name, String forbidden)
	{
		if (name.contains(".."))
			return false;
		for (char c : name.toCharArray())
		{
			if (forbidden.indexOf(c) >= 0)
				return false;
		}
		return true;
	}

	protected String fixFilePathSlashes(String path)
	{
		return path == null ? null : path.replace('\\', '/');
	}

	public ClientSecurity getClientSecurity()
	{
		return loggedInClientSecurity();
	}

	/**
	 * The logged-in user's name and password, as the REST calls of models and controllers carry them.
	 */
	static ClientSecurity loggedInClientSecurity()
	{
		Authentication auth = SecurityContextHolder.getContext().getAuthentication();
		return auth == null ? null : new ClientSecurity(auth.getName(), String.valueOf(auth.getCredentials()));
	}

	public boolean isIgnoreWarnings()
	{
		return ignoreWarnings;
	}

	public void setIgnoreWarnings(boolean ignoreWarnings)
	{
		this.ignoreWarnings = ignoreWarnings;
	}

	public String getAction()
	{
		return action;
	}

	public void setAction(String action)
	{
		this.action = action;
	}
}
