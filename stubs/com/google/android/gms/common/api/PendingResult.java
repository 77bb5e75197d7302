// Play Games services stand-in (see README): called members only.
// Requests run at once, so the result is handed to the callback at once.
package com.google.android.gms.common.api;

public class PendingResult<R extends Result>
{
	private final R mResult;

	public PendingResult(R result)
	{
		mResult = result;
	}

	public void setResultCallback(ResultCallback<? super R> callback)
	{
		callback.onResult(mResult);
	}
}
