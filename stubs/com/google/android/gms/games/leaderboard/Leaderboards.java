// Play Games services stand-in (see README): called members only.
// One all-time public list serves every time span and leaderboard collection.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

/**
 * Unlike the library, LoadScoresResult here has no release(), so only its LeaderboardScoreBuffer
 * can be released.
 */
public interface Leaderboards
{
	interface LoadPlayerScoreResult extends Result
	{
		LeaderboardScore getScore();
	}

	interface LoadScoresResult extends Result
	{
		Leaderboard getLeaderboard();
		LeaderboardScoreBuffer getScores();
	}

	interface SubmitScoreResult extends Result
	{
		ScoreSubmissionData getScoreData();
	}

	PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient apiClient, String leaderboardId, int span, int leaderboardCollection);
	PendingResult<LoadScoresResult> loadPlayerCenteredScores(GoogleApiClient apiClient, String leaderboardId, int span, int leaderboardCollection, int maxResults, boolean forceReload);
	PendingResult<LoadScoresResult> loadTopScores(GoogleApiClient apiClient, String leaderboardId, int span, int leaderboardCollection, int maxResults, boolean forceReload);
	void submitScore(GoogleApiClient apiClient, String leaderboardId, long score);
	PendingResult<SubmitScoreResult> submitScoreImmediate(GoogleApiClient apiClient, String leaderboardId, long score);
	Intent getAllLeaderboardsIntent(GoogleApiClient apiClient);
	Intent getLeaderboardIntent(GoogleApiClient apiClient, String leaderboardId);
}
