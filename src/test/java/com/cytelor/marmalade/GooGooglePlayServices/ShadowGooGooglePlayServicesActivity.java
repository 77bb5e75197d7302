package com.cytelor.marmalade.GooGooglePlayServices;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The game's native side, as the engine would give it: implements the native callbacks of
 * GooGooglePlayServicesActivity by recording each call, in order, with what it carried.
 */
@Implements(GooGooglePlayServicesActivity.class)
public class ShadowGooGooglePlayServicesActivity
{
	/** Each callback made: its name without "native_", then its argument, if any. */
	public static final List<Object[]> callbacks = new ArrayList<>();

	private static void record(String name, Object data)
	{
		callbacks.add(new Object[] {name, data});
	}

	/** What the last callback of that name carried, or null when there was none. */
	public static Object last(String name)
	{
		Object data = null;
		for (Object[] callback : callbacks)
			if (callback[0].equals(name))
				data = callback[1];
		return data;
	}

	@Implementation
	protected static void native_ErrorCallback(int errnum)
	{
		record("ErrorCallback", errnum);
	}

	@Implementation
	protected static void native_SignInCallback(String playerId)
	{
		record("SignInCallback", playerId);
	}

	@Implementation
	protected static void native_SignOutCallback()
	{
		record("SignOutCallback", null);
	}

	@Implementation
	protected static void native_AchievementsLoadedCallback(GooGooglePlayAchievement[] data)
	{
		record("AchievementsLoadedCallback", data);
	}

	@Implementation
	protected static void native_AchievementUnlockedCallback(String achievementID)
	{
		record("AchievementUnlockedCallback", achievementID);
	}

	@Implementation
	protected static void native_AchievementRevealedCallback(String achievementID)
	{
		record("AchievementRevealedCallback", achievementID);
	}

	@Implementation
	protected static void native_CurrentPlayerLeaderboardScoreLoadedCallback(GooGooglePlayLeaderboardScore score)
	{
		record("CurrentPlayerLeaderboardScoreLoadedCallback", score);
	}

	@Implementation
	protected static void native_PlayerCenteredScoresLoadedCallback(GooGooglePlayLeaderboard data)
	{
		record("PlayerCenteredScoresLoadedCallback", data);
	}

	@Implementation
	protected static void native_TopScoresLoadedCallback(GooGooglePlayLeaderboard data)
	{
		record("TopScoresLoadedCallback", data);
	}

	@Implementation
	protected static void native_ScoreSubmittedCallback(String leaderboardID)
	{
		record("ScoreSubmittedCallback", leaderboardID);
	}
}
