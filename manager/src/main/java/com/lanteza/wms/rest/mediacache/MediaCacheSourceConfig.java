/*
 * Holds one media-cache source's settings and addresses the source by its name. getObjectFromREST
 * reads a source from a path built from its name argument. getRESTPath, which overrides
 * ConfigBase's, builds the same path from the name field. The values between a read and a later
 * use are carried only by the setters and getters; nothing here checks them.
 */
package com.lanteza.wms.rest.mediacache;

import com.lanteza.wms.rest.ClientSecurity;
import com.lanteza.wms.rest.ConfigBase;

/**
 * A media-cache source, read from and saved to /mediacache/sources/{name}; times to live are in seconds.
 */
public class MediaCacheSourceConfig extends ConfigBase
{
	private String name;
	private String type;
	private String description;
	private String prefix;
	private String basePath;
	private boolean s3BucketNameInDomain;
	private String awsAccessKeyId;
	private String awsSecretAccessKey;
	/**
	 * Lower and upper time to live in seconds; both stay 0 when never set.
	 */
	private int minTimeToLive;
	private int maxTimeToLive;

	/**
	 * No-argument form that leaves every field unset, for callers that fill the fields through the
	 * setters.
	 */
	public MediaCacheSourceConfig()
	{
	}

	/**
	 * Sets only the name, which is enough for getRESTPath to address the source before any other
	 * field is known.
	 */
	public MediaCacheSourceConfig(String name)
	{
		this.name = name;
	}

	public static MediaCacheSourceConfig getObjectFromREST(String name, ClientSecurity clientSecurity)
	{
		return getObjectFromREST("/mediacache/sources/" + name, MediaCacheSourceConfig.class, clientSecurity);
	}

	@Override
	protected String getRESTPath()
	{
		// Built from the current name field, so calling setName before a save changes the target
		// path; a name of source1 gives /mediacache/sources/source1.
		return "/mediacache/sources/" + name;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getPrefix()
	{
		return prefix;
	}

	public void setPrefix(String prefix)
	{
		this.prefix = prefix;
	}

	public String getBasePath()
	{
		return basePath;
	}

	public void setBasePath(String basePath)
	{
		this.basePath = basePath;
	}

	public boolean isS3BucketNameInDomain()
	{
		return s3BucketNameInDomain;
	}

	public void setS3BucketNameInDomain(boolean s3BucketNameInDomain)
	{
		this.s3BucketNameInDomain = s3BucketNameInDomain;
	}

	public String getAwsAccessKeyId()
	{
		return awsAccessKeyId;
	}

	public void setAwsAccessKeyId(String awsAccessKeyId)
	{
		this.awsAccessKeyId = awsAccessKeyId;
	}

	public String getAwsSecretAccessKey()
	{
		return awsSecretAccessKey;
	}

	public void setAwsSecretAccessKey(String awsSecretAccessKey)
	{
		this.awsSecretAccessKey = awsSecretAccessKey;
	}

	public int getMinTimeToLive()
	{
		return minTimeToLive;
	}

	public void setMinTimeToLive(int minTimeToLive)
	{
		this.minTimeToLive = minTimeToLive;
	}

	public int getMaxTimeToLive()
	{
		return maxTimeToLive;
	}

	public void setMaxTimeToLive(int maxTimeToLive)
	{
		this.maxTimeToLive = maxTimeToLive;
	}
}
