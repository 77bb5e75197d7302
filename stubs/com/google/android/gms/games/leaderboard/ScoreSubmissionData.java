// Play Games services stand-in (see README): called members only.
package com.google.android.gms.games.leaderboard;

public final class ScoreSubmissionData
{
	private final String mLeaderboardId;

	public ScoreSubmissionData(String leaderboardId)
	{
		mLeaderboardId = leaderboardId;
	}

	public String getLeaderboardId()
	{
		return mLeaderboardId;
	}
}
