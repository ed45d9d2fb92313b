// Stand-in for Restlet's org.restlet.resource.ResourceException (not on Maven Central): a failed
// REST call and the status it ended with.
package org.restlet.resource;

import org.restlet.data.Status;

public class ResourceException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	private final Status status;

	public ResourceException(int code, String message)
	{
		super(message);
		this.status = new Status(code);
	}

	public Status getStatus()
	{
		return status;
	}
}
