// Stand-in for Restlet's org.restlet.data.Status (not on Maven Central): an HTTP status code.
package org.restlet.data;

public class Status
{
	private final int code;

	public Status(int code)
	{
		this.code = code;
	}

	public int getCode()
	{
		return code;
	}
}
