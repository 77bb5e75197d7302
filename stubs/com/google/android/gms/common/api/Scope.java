// Play Games services stand-in (see README): called members only.
package com.google.android.gms.common.api;

public final class Scope
{
	public Scope(String scopeUri)
	{
	}
}
