// Play Games services stand-in (see README): called members only.
package com.google.android.gms.games;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;

public final class Games
{
	public static final Api<Void> API = new Api<>();
	public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");
	public static final Achievements Achievements = PlayGamesStandIn.SERVICE;
	public static final Leaderboards Leaderboards = PlayGamesStandIn.SERVICE;
	public static final PlayGamesStandIn Players = PlayGamesStandIn.SERVICE;

	/** The device keeps its account, so a later connect signs the same player in again. */
	public static PendingResult<Status> signOut(GoogleApiClient apiClient)
	{
		return new PendingResult<>(new Status(GamesStatusCodes.STATUS_OK));
	}
}
