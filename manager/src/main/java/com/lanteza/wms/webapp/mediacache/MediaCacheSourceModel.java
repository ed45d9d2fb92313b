/*
 * Backs a web form that edits one media cache source. It holds the form's editable fields, the
 * dropdown option lists and a MediaCacheSourceConfig that is loaded from and saved through REST.
 * loadRESTObjects fetches the config by sourceName. loadUIData then fills the option lists and
 * copies config values into the form, splitting each time-to-live in seconds into day, hour,
 * minute and second parts plus a display string. On save, setFieldsToSave picks which fields
 * isValid checks and which config fields are sent, and commitUIData rebuilds the config from the
 * form, summing the parts back into seconds.
 */
package com.lanteza.wms.webapp.mediacache;

import com.lanteza.wms.rest.ConfigBase;
import com.lanteza.wms.rest.mediacache.MediaCacheSourceConfig;
import com.lanteza.wms.webapp.ModelBase;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.validation.ConstraintValidatorContext;
import javax.validation.Valid;

import org.apache.commons.lang.StringUtils;
import org.springframework.context.i18n.LocaleContextHolder;

public class MediaCacheSourceModel extends ModelBase 
{
    /**
     * Name of the source; loadRESTObjects uses it as the lookup key, so it must be set before that
     * call.
     */
    protected String sourceName;
    protected String sourceType;
    /**
     * Filled by loadOptions with the three type names; setFieldsToSave compares the chosen
     * sourceType against the S3 entry without regard to case.
     */
    protected List<String> sourceTypeOptions;

    protected String description;
    protected String prefix;
    protected String basePath;
    protected boolean useS3BucketName;
    protected String awsAccessKeyID;
    protected String awsSecretAccessKey;
    /**
     * Both values are in seconds. loadUIData reduces them in place while splitting, so afterwards
     * they hold only the leftover seconds. commitUIData recomputes the full totals from the day,
     * hour, minute and second parts.
     */
    protected int minTTL;
    protected int maxTTL;
    /**
     * Read-only text built by loadUIData, e.g. "1 day 2:03:04 hh:mm:ss".
     */
    protected String minTTLstr;
    protected String maxTTLstr;

    /**
     * The time parts are kept as strings in the same form as the option list entries: days and
     * hours unpadded, minutes and seconds padded to two digits.
     */
    protected String minTTLDays;
    protected List<String> minTTLDaysOptions;
    protected String minTTLHours;
    protected List<String> minTTLHoursOptions;
    protected String minTTLMinutes;
    protected List<String> minTTLMinutesOptions;
    protected String minTTLSeconds;
    protected List<String> minTTLSecondsOptions;

    /**
     * Never given a value here; isValid attaches the TTL range error to this property name so the
     * form has a place to show it.
     */
    protected String minTTLErrorPlaceholder;

    
    protected String maxTTLDays;
    protected List<String> maxTTLDaysOptions;
    protected String maxTTLHours;
    protected List<String> maxTTLHoursOptions;
    protected String maxTTLMinutes;
    protected List<String> maxTTLMinutesOptions;
    protected String maxTTLSeconds;
    protected List<String> maxTTLSecondsOptions;

    protected String maxTTLErrorPlaceholder;
        
    @Valid
    protected MediaCacheSourceConfig sourceConfig = new MediaCacheSourceConfig();

    public MediaCacheSourceModel()
    {
        super();
    }

    public MediaCacheSourceModel(String sourceName)
    {
        super();
        this.sourceName = sourceName;
    }
        
    public String getSourceName() {
		return sourceName;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public String getSourceType() {
		return sourceType;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	public List<String> getSourceTypeOptions() {
		return sourceTypeOptions;
	}

	public void setSourceTypeOptions(List<String> sourceTypeOptions) {
		this.sourceTypeOptions = sourceTypeOptions;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getBasePath() {
		return basePath;
	}

	public void setBasePath(String basePath) {
		this.basePath = basePath;
	}

	public boolean isUseS3BucketName() {
		return useS3BucketName;
	}

	public void setUseS3BucketName(boolean useS3BucketName) {
		this.useS3BucketName = useS3BucketName;
	}

	public String getAwsAccessKeyID() {
		return awsAccessKeyID;
	}

	public void setAwsAccessKeyID(String awsAccessKeyID) {
		this.awsAccessKeyID = awsAccessKeyID;
	}

	public String getAwsSecretAccessKey() {
		return awsSecretAccessKey;
	}

	public void setAwsSecretAccessKey(String awsSecretAccessKey) {
		this.awsSecretAccessKey = awsSecretAccessKey;
	}

	public int getMinTTL() {
		return minTTL;
	}

	public void setMinTTL(int minTTL) {
		this.minTTL = minTTL;
	}

	public int getMaxTTL() {
		return maxTTL;
	}

	public void setMaxTTL(int maxTTL) {
		this.maxTTL = maxTTL;
	}

	
	public String getMinTTLstr() {
		return minTTLstr;
	}

	public void setMinTTLstr(String minTTLstr) {
		this.minTTLstr = minTTLstr;
	}

	public String getMaxTTLstr() {
		return maxTTLstr;
	}

	public void setMaxTTLstr(String maxTTLstr) {
		this.maxTTLstr = maxTTLstr;
	}
	
	public String getMinTTLHours() {
		return minTTLHours;
	}

	public void setMinTTLHours(String minTTLHours) {
		this.minTTLHours = minTTLHours;
	}

	public List<String> getMinTTLHoursOptions() {
		return minTTLHoursOptions;
	}

	public void setMinTTLHoursOptions(List<String> minTTLHoursOptions) {
		this.minTTLHoursOptions = minTTLHoursOptions;
	}

	public String getMinTTLMinutes() {
		return minTTLMinutes;
	}

	public void setMinTTLMinutes(String minTTLMinutes) {
		this.minTTLMinutes = minTTLMinutes;
	}

	public List<String> getMinTTLMinutesOptions() {
		return minTTLMinutesOptions;
	}

	public void setMinTTLMinutesOptions(List<String> minTTLMinutesOptions) {
		this.minTTLMinutesOptions = minTTLMinutesOptions;
	}

	public String getMinTTLSeconds() {
		return minTTLSeconds;
	}

	public void setMinTTLSeconds(String minTTLSeconds) {
		this.minTTLSeconds = minTTLSeconds;
	}

	public List<String> getMinTTLSecondsOptions() {
		return minTTLSecondsOptions;
	}

	public void setMinTTLSecondsOptions(List<String> minTTLSecondsOptions) {
		this.minTTLSecondsOptions = minTTLSecondsOptions;
	}

	public String getMinTTLErrorPlaceholder() {
		return minTTLErrorPlaceholder;
	}

	public void setMinTTLErrorPlaceholder(String minTTLErrorPlaceholder) {
		this.minTTLErrorPlaceholder = minTTLErrorPlaceholder;
	}

	public String getMaxTTLHours() {
		return maxTTLHours;
	}

	public void setMaxTTLHours(String maxTTLHours) {
		this.maxTTLHours = maxTTLHours;
	}

	public List<String> getMaxTTLHoursOptions() {
		return maxTTLHoursOptions;
	}

	public void setMaxTTLHoursOptions(List<String> maxTTLHoursOptions) {
		this.maxTTLHoursOptions = maxTTLHoursOptions;
	}

	public String getMaxTTLMinutes() {
		return maxTTLMinutes;
	}

	public void setMaxTTLMinutes(String maxTTLMinutes) {
		this.maxTTLMinutes = maxTTLMinutes;
	}

	public List<String> getMaxTTLMinutesOptions() {
		return maxTTLMinutesOptions;
	}

	public void setMaxTTLMinutesOptions(List<String> maxTTLMinutesOptions) {
		this.maxTTLMinutesOptions = maxTTLMinutesOptions;
	}

	public String getMaxTTLSeconds() {
		return maxTTLSeconds;
	}

	public void setMaxTTLSeconds(String maxTTLSeconds) {
		this.maxTTLSeconds = maxTTLSeconds;
	}

	public List<String> getMaxTTLSecondsOptions() {
		return maxTTLSecondsOptions;
	}

	public void setMaxTTLSecondsOptions(List<String> maxTTLSecondsOptions) {
		this.maxTTLSecondsOptions = maxTTLSecondsOptions;
	}

	public String getMaxTTLErrorPlaceholder() {
		return maxTTLErrorPlaceholder;
	}

	public void setMaxTTLErrorPlaceholder(String maxTTLErrorPlaceholder) {
		this.maxTTLErrorPlaceholder = maxTTLErrorPlaceholder;
	}

	public String getMinTTLDays() 
	{
		return minTTLDays;
	}

	public void setMinTTLDays(String minTTLDays) 
	{
		this.minTTLDays = minTTLDays;
	}

	public List<String> getMinTTLDaysOptions() 
	{
		return minTTLDaysOptions;
	}

	public void setMinTTLDaysOptions(List<String> minTTLDaysOptions) 
	{
		this.minTTLDaysOptions = minTTLDaysOptions;
	}

	public String getMaxTTLDays() 
	{
		return maxTTLDays;
	}

	public void setMaxTTLDays(String maxTTLDays) 
	{
		this.maxTTLDays = maxTTLDays;
	}

	public List<String> getMaxTTLDaysOptions() 
	{
		return maxTTLDaysOptions;
	}

	public void setMaxTTLDaysOptions(List<String> maxTTLDaysOptions) 
	{
		this.maxTTLDaysOptions = maxTTLDaysOptions;
	}

	
	/**
	 * No warnings of its own are checked yet, so the result is whatever the base class reports.
	 */
	public boolean hasWarnings()
    {
        boolean retVal = false;

        if(!ignoreWarnings)
        {
            // add warnings here...
        }

        retVal |= super.hasWarnings();
		
		return(retVal);
	}
    
	/**
	 * Only fields named in saveFieldList are checked, and a null list skips all local checks. Each
	 * failure clears retVal and adds a message under the form property, and the loop keeps going,
	 * so several errors can be reported at once.
	 */
	public boolean isValid(ConstraintValidatorContext context)
    {
		boolean retVal = true;

        if(saveFieldList!=null)
        {
            for(String field : saveFieldList)
            {
                if(field.equals("sourceName"))
                {
                    if(sourceName==null || sourceName.isEmpty())
                    {
                        retVal = false;
                        addErrorMessage(context,"sourceName", "{common.required}.");
                        
                    }
                    else
                    {
                        // A non-empty name must still pass the inherited file-name check.
                        if(!isValidFileName(sourceName))
                        {
                        	retVal = false;
                            addErrorMessage(context,"sourceName", "{mediacache.source.name.invalid} {common.invalidFileName}");
                        }
                    }
                    
                }
                else if(field.equals("prefix"))
                {
                    if(prefix==null || prefix.isEmpty())
                    {
                        retVal = false;
                        addErrorMessage(context,"prefix", "{common.required}.");
                        
                    }
                    else
                    {
                        if(!isValidPath(prefix))
                        {
                        	retVal = false;
                            addErrorMessage(context,"prefix", "{mediacache.source.prefix.invalid} {common.invalidPathName}");
                        }
                    }
                }
                else if(field.equals("basePath"))
                {
                    // The branches are in the reverse order of the prefix check, but basePath is
                    // required the same way: empty or null is reported as missing.
                    if(basePath!=null && !basePath.isEmpty())
                    {
                        if(!isValidPath(basePath))
                        {
                        	retVal = false;
                        	addErrorMessage(context,"basePath", "{common.invalidPathName}");
                        }
                    }
                    else
                    {
                        retVal = false;
                        addErrorMessage(context,"basePath", "{common.required}.");
                    }
                }
                else if(field.equals("minTTL") || (field.equals("maxTTL") && !saveFieldList.contains("minTTL"))) {

                	if(maxTTL<minTTL)
                	{
                		retVal = false;
                		addErrorMessage(context,"minTTLErrorPlaceholder", "{mediacache.source.TTL.invalid}.");
                		addErrorMessage(context,"maxTTLErrorPlaceholder", "{mediacache.source.TTL.invalid}.");
                	}
                    
                }
                else if(field.equals("awsAccessKeyId"))
                {

                    if(awsAccessKeyID!=null && !awsAccessKeyID.isEmpty() && awsAccessKeyID.contains(" ")) 
                    {
                		retVal = false;
                		addErrorMessage(context,"awsAccessKeyID", "{mediacache.source.awsAccessKeyID.mayNotContain}.");
                    }                	
                }
                else if(field.equals("awsSecretAccessKey"))
                {
                    if(awsSecretAccessKey!=null && !awsSecretAccessKey.isEmpty() && awsSecretAccessKey.contains(" ")) 
                    {
                		retVal = false;
                		addErrorMessage(context,"awsSecretAccessKey", "{mediacache.source.awsSecretAccessKey.mayNotContain}.");
                    }                	
                }
            }
        }

        // The local result is passed to the base check, and the base result is ANDed in, so either
        // one can make the model invalid.
        retVal &= super.isValid(context,retVal);
        
		return retVal;
	}

    /**
     * Adds the source config to the base class's list, so whatever the base class does with these
     * objects also covers it.
     */
    protected List<ConfigBase> getAllConfigBaseObjects()
    {
        List<ConfigBase> retVal = super.getAllConfigBaseObjects();
        retVal.add(sourceConfig);
        
        return retVal;
    }

    
    public boolean loadRESTObjects()
    {
        // Replaces sourceConfig with the fetched object for sourceName; the method returns true
        // whatever the fetch yields.
        sourceConfig = MediaCacheSourceConfig.getObjectFromREST(sourceName, getClientSecurity());

        return true;
    }
    
    public void loadOptions()
    {
        // The bundle is looked up and discarded; the lookup still throws MissingResourceException
        // if no "messages" bundle exists.
        ResourceBundle.getBundle("messages", LocaleContextHolder.getLocale());
        
        
        sourceTypeOptions	= new ArrayList<String>();
        sourceTypeOptions.add("File");
        sourceTypeOptions.add("HTTP");
        sourceTypeOptions.add("AmazonS3");
        

        // Days run from 0 to 60, giving 61 unpadded entries.
        minTTLDaysOptions	= new ArrayList<String>();
        for(int day=0;day<=60;day++) {
        	minTTLDaysOptions.add(day+"");
        }
        
        minTTLHoursOptions	= new ArrayList<String>();
        for(int hr=0;hr<=23;hr++) {
        	minTTLHoursOptions.add(hr+"");
        }
        
        // Minutes are zero-padded ("00" to "59", 60 entries) so they match the values loadUIData
        // produces with leftPad.
        minTTLMinutesOptions	= new ArrayList<String>();
        for(int min=0;min<=9;min++) {
        	minTTLMinutesOptions.add("0"+min);
        }
        for(int min=10;min<=59;min++) {
        	minTTLMinutesOptions.add(min+"");
        }

        minTTLSecondsOptions	= new ArrayList<String>();
        for(int sec=0;sec<=9;sec++) {
        	minTTLSecondsOptions.add("0"+sec);
        }
        for(int sec=10;sec<=59;sec++) {
        	minTTLSecondsOptions.add(sec+"");
        }    

        // The max lists repeat the min ranges exactly.
        maxTTLDaysOptions	= new ArrayList<String>();
        for(int day=0;day<=60;day++) {
        	maxTTLDaysOptions.add(day+"");
        }
        
        maxTTLHoursOptions	= new ArrayList<String>();
        for(int hr=0;hr<=23;hr++) {
        	maxTTLHoursOptions.add(hr+"");
        }
        
        maxTTLMinutesOptions	= new ArrayList<String>();
        for(int min=0;min<=9;min++) {
        	maxTTLMinutesOptions.add("0"+min);
        }
        for(int min=10;min<=59;min++) {
        	maxTTLMinutesOptions.add(min+"");
        }

        maxTTLSecondsOptions	= new ArrayList<String>();
        for(int sec=0;sec<=9;sec++) {
        	maxTTLSecondsOptions.add("0"+sec);
        }
        for(int sec=10;sec<=59;sec++) {
        	maxTTLSecondsOptions.add(sec+"");
        }
       
    }


    public boolean loadUIData()
    {
        // The base data is loaded first, then the option lists are filled, before the config
        // values are copied in.
        boolean retVal = super.loadUIData();
        
        loadOptions();
                
        // With no config, only the option lists are filled and the form fields keep their previous
        // values.
        if(sourceConfig!=null)
        {
            sourceName = sourceConfig.getName();
            sourceType = sourceConfig.getType();
            description = sourceConfig.getDescription();
            prefix = sourceConfig.getPrefix();
            basePath = sourceConfig.getBasePath();
            useS3BucketName = sourceConfig.isS3BucketNameInDomain();
            awsAccessKeyID = sourceConfig.getAwsAccessKeyId();
            awsSecretAccessKey = sourceConfig.getAwsSecretAccessKey();
            minTTL = sourceConfig.getMinTimeToLive();
            maxTTL = sourceConfig.getMaxTimeToLive();
            
            int days = 0;
            int hours = 0;
            int mins = 0;
            int secs = 0;
            // These defaults remain for any unit that is zero, because each unit's block only
            // overwrites its part when that unit is present.
            minTTLDays = "0";
            minTTLHours = "0";
            minTTLMinutes = "00";
            minTTLSeconds = "00";
            
            minTTLstr = "";
            // Worked example: minTTL 93784 gives 1 day ("1 day "), leaving 7384. That gives 2
            // hours ("2:"), leaving 184, then 3 minutes ("03:"), leaving 4 seconds ("04"). Result:
            // "1 day 2:03:04 hh:mm:ss".
            if(minTTL>=86400) {
            	days = minTTL/86400;
            	minTTLDays = days +"";
            	minTTLstr +=(days);
            	// "day" is singular only for exactly one day. The zero-day branch writes "0 days
            	// ".
            	if(days>1)
            		minTTLstr +=(" days ");
            	else
            		minTTLstr +=(" day ");
            	// Subtracts whole days so the hour step sees only the remainder under 86400.
            	minTTL -= days*60*60*24;
            }
            else {
            	minTTLstr +=("0 days ");
            }

            if(minTTL>=3600) {
            	hours = minTTL/3600;
            	minTTLHours= hours+"";
            	minTTLstr +=(hours + ":");
            	minTTL -= hours*60*60;
            }
            else {
            	minTTLstr +=("0:");
            }
            
            if(minTTL>=60) {
            	mins = minTTL/60;
            	minTTLstr +=(StringUtils.leftPad(mins+"" , 2, '0') + ":");
            	minTTLMinutes = StringUtils.leftPad(mins+"" , 2, '0');
            	minTTL -= mins*60;
            }
            else {
            	minTTLstr += ("00:");
            }
            // Whatever is left under 60 is the seconds, always padded to two digits.
            secs = minTTL;
            minTTLstr +=(StringUtils.leftPad(secs+"" , 2, '0'));
            minTTLSeconds = StringUtils.leftPad(secs+"" , 2, '0');
            minTTLstr += (" hh:mm:ss");
            
            
            

            days = 0;
            hours = 0;
            mins = 0;
            secs = 0;
            
            
            maxTTLDays = "0";
            maxTTLHours = "0";
            maxTTLMinutes = "00";
            maxTTLSeconds = "00";

            
            maxTTLstr = "";
            // Same split as for minTTL. For example, maxTTL 3600 gives "0 days 1:00:00 hh:mm:ss",
            // with maxTTLHours "1" and minutes and seconds left at their "00" defaults.
            if(maxTTL>=86400) {
            	days = maxTTL/86400;
            	maxTTLDays = days +"";
            	maxTTLstr +=(days);
            	if(days>1)
            		maxTTLstr +=(" days ");
            	else
            		maxTTLstr +=(" day ");
            	// After this block maxTTL holds only the remaining seconds, not the full total.
            	maxTTL -= days*60*60*24;
            }
            else {
            	maxTTLstr +=("0 days ");
            }

            if(maxTTL>=3600) {
            	hours = maxTTL/3600;
            	maxTTLHours= hours+"";
            	maxTTLstr +=(hours);
            	maxTTLstr +=(":");
            	maxTTL -= hours*60*60;
            }
            else {
            	maxTTLstr +=("0:");
            }
            
            if(maxTTL>=60) {
            	mins = maxTTL/60;
            	maxTTLstr +=(StringUtils.leftPad(mins+"", 2, '0') +":");
            	maxTTLMinutes = StringUtils.leftPad(mins+"" , 2, '0');
            	maxTTL -= mins*60;
            }
            else {
            	maxTTLstr +=("00:");
            }
            
            secs = maxTTL;
            maxTTLstr +=(StringUtils.leftPad(secs+"", 2, '0'));
            maxTTLSeconds = StringUtils.leftPad(secs+"" , 2, '0');
            maxTTLstr +=(" hh:mm:ss");
            
        }

        return(retVal);
    }
    
    /**
     * There are no defaults for this model; the method just reports success.
     */
    public boolean setDefaults()
    {
    	return true;
    }
    
    public boolean commitUIData()
    {
        // If the base commit fails, the method returns before sourceConfig is touched.
        if(!super.commitUIData())
            return(false);
        
        // A "new" action starts from a fresh config with the typed name. Any other action updates
        // the config already held, whether loaded from REST or the default instance.
        if(action!=null && action.equals("new"))
        	sourceConfig = new MediaCacheSourceConfig(sourceName);

        // The option lists are filled again here as well as in loadUIData.
        loadOptions();
        
        // save to source config...
        sourceConfig.setName(sourceName);
        sourceConfig.setType(sourceType);
        sourceConfig.setDescription(description);
        // Slashes are normalised by the inherited helper, and the fixed values are written back to
        // the model as well as to the config.
        prefix = fixFilePathSlashes(prefix);
        basePath = fixFilePathSlashes(basePath);
        sourceConfig.setPrefix(prefix);
        sourceConfig.setBasePath(basePath);
        sourceConfig.setS3BucketNameInDomain(useS3BucketName);
        sourceConfig.setAwsAccessKeyId(awsAccessKeyID);
        sourceConfig.setAwsSecretAccessKey(awsSecretAccessKey);
        
        int days = 0;
        int hours = 0;
        int mins = 0;
        int secs = 0;
        
        // Integer.parseInt accepts padded parts such as "05" (giving 5) but throws
        // NumberFormatException if a part is null or not numeric.
        days = Integer.parseInt(minTTLDays);
        hours = Integer.parseInt(minTTLHours);
        mins = Integer.parseInt(minTTLMinutes);
        secs = Integer.parseInt(minTTLSeconds);
        
        // Inverse of the split in loadUIData. For example, 1 day, 2 h, 3 m and 4 s gives 86400 +
        // 7200 + 180 + 4 = 93784. With the option maximums (60 days, 23:59:59) the total stays
        // well inside int range.
        minTTL = days*60*60*24;
        minTTL += hours*60*60;
        minTTL += mins*60;
        minTTL += secs;
        sourceConfig.setMinTimeToLive(minTTL);

        days = Integer.parseInt(maxTTLDays);
        hours = Integer.parseInt(maxTTLHours);
        mins = Integer.parseInt(maxTTLMinutes);
        secs = Integer.parseInt(maxTTLSeconds);
        
        maxTTL = days*60*60*24;
        maxTTL += hours*60*60;
        maxTTL += mins*60;
        maxTTL += secs;
        sourceConfig.setMaxTimeToLive(maxTTL);

        return(true);
    }

    /**
     * Rebuilds saveFieldList from scratch on each call. It and the config's save list decide what
     * isValid checks and which config fields are sent. sourceType must be non-null, because
     * toLowerCase is called on it.
     */
    public void setFieldsToSave()
    {
        saveFieldList = new ArrayList<String>();
        
        saveFieldList.add("sourceName");
        
        saveFieldList.add("description");
        saveFieldList.add("prefix");
        saveFieldList.add("basePath");
        saveFieldList.add("minTTL");
        saveFieldList.add("maxTTL");

        // These are config property names, not form property names, so "name" and "minTimeToLive"
        // differ from the model's own list.
        sourceConfig.addToSaveFieldList("name");
        sourceConfig.addToSaveFieldList("type");
        sourceConfig.addToSaveFieldList("description");
        sourceConfig.addToSaveFieldList("prefix");
        sourceConfig.addToSaveFieldList("minTimeToLive");
        sourceConfig.addToSaveFieldList("maxTimeToLive");
        sourceConfig.addToSaveFieldList("basePath");
        
        
        // The comparison ignores case, so the "AmazonS3" option from loadOptions matches.
        if(sourceType.toLowerCase().equals("amazons3")) {
        
        	sourceConfig.addToSaveFieldList("s3BucketNameInDomain");
        	sourceConfig.addToSaveFieldList("awsAccessKeyId");
        	sourceConfig.addToSaveFieldList("awsSecretAccessKey");
        	// The credentials are validated only for S3 sources, using the "awsAccessKeyId"
        	// spelling that isValid looks for.
        	saveFieldList.add("awsAccessKeyId");
            saveFieldList.add("awsSecretAccessKey");
        }

        
    }
}
