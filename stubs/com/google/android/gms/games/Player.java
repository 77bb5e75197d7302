// Play Games services stand-in (see README): called members only.
package com.google.android.gms.games;

public final class Player
{
	private final String mPlayerId;
	private final String mDisplayName;

	public Player(String playerId, String displayName)
	{
		mPlayerId = playerId;
		mDisplayName = displayName;
	}

	public String getPlayerId()
	{
		return mPlayerId;
	}

	public String getDisplayName()
	{
		return mDisplayName;
	}
}
