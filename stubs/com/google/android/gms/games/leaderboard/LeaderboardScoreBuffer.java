// Play Games services stand-in (see README): called members only.
package com.google.android.gms.games.leaderboard;

import java.util.List;

import com.google.android.gms.common.data.AbstractDataBuffer;

public final class LeaderboardScoreBuffer extends AbstractDataBuffer<LeaderboardScore>
{
	public LeaderboardScoreBuffer(List<LeaderboardScore> scores)
	{
		super(scores);
	}
}
