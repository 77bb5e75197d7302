// Play Games services stand-in (see README): called members only.
package com.google.android.gms.games.leaderboard;

/**
 * Unlike the library's Leaderboard interface, this is a constructible final class.
 */
public final class Leaderboard
{
	public static final int SCORE_ORDER_SMALLER_IS_BETTER = 0;
	public static final int SCORE_ORDER_LARGER_IS_BETTER = 1;

	private final String mId;
	private final String mDisplayName;
	private final int mScoreOrder;

	public Leaderboard(String id, String displayName, int scoreOrder)
	{
		mId = id;
		mDisplayName = displayName;
		mScoreOrder = scoreOrder;
	}

	public String getLeaderboardId()
	{
		return mId;
	}

	public String getDisplayName()
	{
		return mDisplayName;
	}

	public int getScoreOrder()
	{
		return mScoreOrder;
	}
}
