// Play Games services stand-in (see README): called members only.
package com.google.android.gms.common.api;

public final class Status implements Result
{
	private final int mStatusCode;

	public Status(int statusCode)
	{
		mStatusCode = statusCode;
	}

	public int getStatusCode()
	{
		return mStatusCode;
	}

	public Status getStatus()
	{
		return this;
	}
}
