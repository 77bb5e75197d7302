// Play Games services stand-in (see README): called members only.
package com.google.android.gms.common;

public class ConnectionResult
{
	public static final int SIGN_IN_REQUIRED = 4;

	public ConnectionResult(int statusCode)
	{
	}
}
