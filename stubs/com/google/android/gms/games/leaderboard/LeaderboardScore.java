// Play Games services stand-in (see README): called members only.
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.games.Player;

public final class LeaderboardScore
{
	private final long mRank;
	private final long mRawScore;
	private final Player mScoreHolder;
	private final long mTimestampMillis;

	public LeaderboardScore(long rank, long rawScore, Player scoreHolder, long timestampMillis)
	{
		mRank = rank;
		mRawScore = rawScore;
		mScoreHolder = scoreHolder;
		mTimestampMillis = timestampMillis;
	}

	public String getDisplayRank()
	{
		return String.valueOf(mRank);
	}

	public long getRawScore()
	{
		return mRawScore;
	}

	/**
	 * This stub gives plain digits, whereas Play Games services formats the display score by the
	 * leaderboard's settings.
	 */
	public String getDisplayScore()
	{
		return String.valueOf(mRawScore);
	}

	public String getScoreHolderDisplayName()
	{
		return mScoreHolder.getDisplayName();
	}

	public Player getScoreHolder()
	{
		return mScoreHolder;
	}

	public long getTimestampMillis()
	{
		return mTimestampMillis;
	}
}
