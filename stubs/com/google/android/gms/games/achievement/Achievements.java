// Play Games services stand-in (see README): called members only.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

/**
 * Unlike the library, LoadAchievementsResult here has no release(), so only the buffer from
 * getAchievements() can be released.
 */
public interface Achievements
{
	interface LoadAchievementsResult extends Result
	{
		AchievementBuffer getAchievements();
	}

	interface UpdateAchievementResult extends Result
	{
		String getAchievementId();
	}

	PendingResult<LoadAchievementsResult> load(GoogleApiClient apiClient, boolean forceReload);
	void unlock(GoogleApiClient apiClient, String id);
	PendingResult<UpdateAchievementResult> unlockImmediate(GoogleApiClient apiClient, String id);
	void increment(GoogleApiClient apiClient, String id, int numSteps);
	PendingResult<UpdateAchievementResult> incrementImmediate(GoogleApiClient apiClient, String id, int numSteps);
	void reveal(GoogleApiClient apiClient, String id);
	PendingResult<UpdateAchievementResult> revealImmediate(GoogleApiClient apiClient, String id);
	Intent getAchievementsIntent(GoogleApiClient apiClient);
}
