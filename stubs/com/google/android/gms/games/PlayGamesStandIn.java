// Play Games services stand-in (see README), not in the real library: the in-memory store behind
// Games.Achievements, Leaderboards and Players, filled through its static calls. One all-time
// public list serves every time span and collection.
package com.google.android.gms.games;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.leaderboard.ScoreSubmissionData;

public final class PlayGamesStandIn implements Achievements, Leaderboards
{
	static final PlayGamesStandIn SERVICE = new PlayGamesStandIn();

	private static final Map<String, Achievement> s_Achievements = new LinkedHashMap<>();
	/** Player id and achievement id to that player's state of it, once it differs from the start. */
	private static final Map<List<String>, Achievement> s_States = new HashMap<>();
	private static final Map<String, Leaderboard> s_Leaderboards = new HashMap<>();
	/** Leaderboard id to player id to that player's best score. */
	private static final Map<String, Map<String, LeaderboardScore>> s_Best = new HashMap<>();
	private static final Map<GoogleApiClient, Player> s_Connected = new HashMap<>();
	private static Player s_DeviceAccount;

	// What the game and the device hold, set by the host's example or a test
	public static void reset()
	{
		s_Achievements.clear();
		s_States.clear();
		s_Leaderboards.clear();
		s_Best.clear();
		s_Connected.clear();
		s_DeviceAccount = null;
	}

	/** totalSteps 0 makes a standard achievement, more an incremental one. */
	public static void addAchievement(String id, String name, String description, int totalSteps, boolean hidden)
	{
		s_Achievements.put(id, new Achievement(id, name, description, totalSteps, hidden ? Achievement.STATE_HIDDEN : Achievement.STATE_REVEALED, 0, 0));
	}

	public static void addLeaderboard(String id, String name, int scoreOrder)
	{
		s_Leaderboards.put(id, new Leaderboard(id, name, scoreOrder));
		s_Best.put(id, new HashMap<>());
	}

	/** A null player id leaves the device with no account, so sign-in fails. */
	public static void setDeviceAccount(String playerId, String displayName)
	{
		s_DeviceAccount = playerId == null ? null : new Player(playerId, displayName);
	}

	/** A score of another player, submitted as that player's device would. */
	public static void addScore(String playerId, String displayName, String leaderboardId, long score)
	{
		submit(new Player(playerId, displayName), leaderboardId, score);
	}

	// The connection of GoogleApiClient
	public static boolean connect(GoogleApiClient apiClient)
	{
		if (s_DeviceAccount != null)
			s_Connected.put(apiClient, s_DeviceAccount);
		return s_DeviceAccount != null;
	}

	public static void disconnect(GoogleApiClient apiClient)
	{
		s_Connected.remove(apiClient);
	}

	public static boolean isConnected(GoogleApiClient apiClient)
	{
		return s_Connected.containsKey(apiClient);
	}

	public String getCurrentPlayerId(GoogleApiClient apiClient)
	{
		return s_Connected.get(apiClient).getPlayerId();
	}

	/*
	 * Achievements
	 */
	/** This player's state of the achievement, or null when the game has no such achievement. */
	private Achievement state(GoogleApiClient apiClient, String id)
	{
		return s_States.getOrDefault(List.of(getCurrentPlayerId(apiClient), id), s_Achievements.get(id));
	}

	private void change(GoogleApiClient apiClient, Achievement a, int state, int steps)
	{
		if (state != a.getState() || steps != a.getCurrentSteps())
			s_States.put(List.of(getCurrentPlayerId(apiClient), a.getAchievementId()), new Achievement(a.getAchievementId(), a.getName(), a.getDescription(), a.getTotalSteps(), state, steps, System.currentTimeMillis()));
	}

	/**
	 * A result of the given type: each of its methods returns the one value of its return type, so
	 * getStatus() the status.
	 */
	private static <R extends Result> PendingResult<R> answer(Class<R> type, int statusCode, Object... values)
	{
		List<Object> all = new ArrayList<>(Arrays.asList(values));
		all.add(new Status(statusCode));
		return new PendingResult<>(type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) ->
			all.stream().filter(method.getReturnType()::isInstance).findFirst().orElse(null))));
	}

	private static PendingResult<UpdateAchievementResult> updated(int statusCode, String id)
	{
		return answer(UpdateAchievementResult.class, statusCode, id);
	}

	/**
	 * forceReload is ignored, so every load reads the current state, whereas the real service may
	 * answer false with cached data.
	 */
	public PendingResult<LoadAchievementsResult> load(GoogleApiClient apiClient, boolean forceReload)
	{
		List<Achievement> achievements = new ArrayList<>();
		for (String id : s_Achievements.keySet())
			achievements.add(state(apiClient, id));
		return answer(LoadAchievementsResult.class, GamesStatusCodes.STATUS_OK, new AchievementBuffer(achievements));
	}

	public void unlock(GoogleApiClient apiClient, String id)
	{
		// The real unlock, increment and reveal are fire-and-forget and may reach the service
		// later. Here each one applies at once through its immediate form.
		unlockImmediate(apiClient, id);
	}

	public PendingResult<UpdateAchievementResult> unlockImmediate(GoogleApiClient apiClient, String id)
	{
		Achievement a = state(apiClient, id);
		if (a == null)
			return updated(GamesStatusCodes.STATUS_ACHIEVEMENT_UNKNOWN, id);
		change(apiClient, a, Achievement.STATE_UNLOCKED, a.getCurrentSteps());
		return updated(GamesStatusCodes.STATUS_OK, id);
	}

	public void increment(GoogleApiClient apiClient, String id, int numSteps)
	{
		incrementImmediate(apiClient, id, numSteps);
	}

	public PendingResult<UpdateAchievementResult> incrementImmediate(GoogleApiClient apiClient, String id, int numSteps)
	{
		Achievement a = state(apiClient, id);
		if (a == null)
			return updated(GamesStatusCodes.STATUS_ACHIEVEMENT_UNKNOWN, id);
		if (a.getType() != Achievement.TYPE_INCREMENTAL)
			return updated(GamesStatusCodes.STATUS_ACHIEVEMENT_NOT_INCREMENTAL, id);
		// The real API takes only numSteps above 0. Here numSteps is not checked, and a negative
		// count lowers the steps.
		int steps = Math.min(a.getTotalSteps(), a.getCurrentSteps() + numSteps);
		int state = steps == a.getTotalSteps() ? Achievement.STATE_UNLOCKED : a.getState();
		change(apiClient, a, state, steps);
		return updated(state == Achievement.STATE_UNLOCKED ? GamesStatusCodes.STATUS_ACHIEVEMENT_UNLOCKED : GamesStatusCodes.STATUS_OK, id);
	}

	public void reveal(GoogleApiClient apiClient, String id)
	{
		revealImmediate(apiClient, id);
	}

	public PendingResult<UpdateAchievementResult> revealImmediate(GoogleApiClient apiClient, String id)
	{
		Achievement a = state(apiClient, id);
		if (a == null)
			return updated(GamesStatusCodes.STATUS_ACHIEVEMENT_UNKNOWN, id);
		if (a.getState() == Achievement.STATE_HIDDEN)
			change(apiClient, a, Achievement.STATE_REVEALED, a.getCurrentSteps());
		return updated(GamesStatusCodes.STATUS_OK, id);
	}

	public Intent getAchievementsIntent(GoogleApiClient apiClient)
	{
		return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
	}

	/*
	 * Leaderboards
	 */
	private static PendingResult<SubmitScoreResult> submit(Player player, String leaderboardId, long score)
	{
		Leaderboard board = s_Leaderboards.get(leaderboardId);
		if (board == null)
			return answer(SubmitScoreResult.class, GamesStatusCodes.STATUS_INTERNAL_ERROR);
		LeaderboardScore best = s_Best.get(leaderboardId).get(player.getPlayerId());
		boolean larger = board.getScoreOrder() == Leaderboard.SCORE_ORDER_LARGER_IS_BETTER;
		if (best == null || (larger ? score > best.getRawScore() : score < best.getRawScore()))
			s_Best.get(leaderboardId).put(player.getPlayerId(), new LeaderboardScore(0, score, player, System.currentTimeMillis()));
		return answer(SubmitScoreResult.class, GamesStatusCodes.STATUS_OK, new ScoreSubmissionData(leaderboardId));
	}

	/**
	 * Every player's best score on the board, best first, ranked from 1. Equal scores keep the
	 * order in which they were reached.
	 */
	private static List<LeaderboardScore> ranked(Leaderboard board)
	{
		Comparator<LeaderboardScore> order = Comparator.comparingLong(LeaderboardScore::getRawScore);
		if (board.getScoreOrder() == Leaderboard.SCORE_ORDER_LARGER_IS_BETTER)
			order = order.reversed();
		List<LeaderboardScore> scores = new ArrayList<>(s_Best.get(board.getLeaderboardId()).values());
		scores.sort(order.thenComparingLong(LeaderboardScore::getTimestampMillis));
		for (int i = 0; i < scores.size(); i++)
		{
			LeaderboardScore s = scores.get(i);
			scores.set(i, new LeaderboardScore(i + 1, s.getRawScore(), s.getScoreHolder(), s.getTimestampMillis()));
		}
		return scores;
	}

	/**
	 * Up to maxResults ranked scores around the given player's, or from the top when that player
	 * has none.
	 */
	private static PendingResult<LoadScoresResult> page(String leaderboardId, int maxResults, String centredOn)
	{
		Leaderboard board = s_Leaderboards.get(leaderboardId);
		if (board == null)
			return answer(LoadScoresResult.class, GamesStatusCodes.STATUS_INTERNAL_ERROR);
		List<LeaderboardScore> scores = ranked(board);
		int at = 0;
		for (int i = 0; i < scores.size(); i++)
			if (scores.get(i).getScoreHolder().getPlayerId().equals(centredOn))
				at = i;
		int from = Math.max(0, Math.min(at - maxResults / 2, scores.size() - maxResults));
		return answer(LoadScoresResult.class, GamesStatusCodes.STATUS_OK, board, new LeaderboardScoreBuffer(new ArrayList<>(scores.subList(from, Math.min(scores.size(), from + maxResults)))));
	}

	public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient apiClient, String leaderboardId, int span, int leaderboardCollection)
	{
		Leaderboard board = s_Leaderboards.get(leaderboardId);
		if (board == null)
			return answer(LoadPlayerScoreResult.class, GamesStatusCodes.STATUS_INTERNAL_ERROR);
		return answer(LoadPlayerScoreResult.class, GamesStatusCodes.STATUS_OK, ranked(board).stream()
			.filter(s -> s.getScoreHolder().getPlayerId().equals(getCurrentPlayerId(apiClient))).findFirst().orElse(null));
	}

	/**
	 * maxResults is used as given, with no range check, while the real Leaderboards API accepts
	 * only 1 to 25 scores per page.
	 */
	public PendingResult<LoadScoresResult> loadPlayerCenteredScores(GoogleApiClient apiClient, String leaderboardId, int span, int leaderboardCollection, int maxResults, boolean forceReload)
	{
		return page(leaderboardId, maxResults, getCurrentPlayerId(apiClient));
	}

	public PendingResult<LoadScoresResult> loadTopScores(GoogleApiClient apiClient, String leaderboardId, int span, int leaderboardCollection, int maxResults, boolean forceReload)
	{
		return page(leaderboardId, maxResults, null);
	}

	public void submitScore(GoogleApiClient apiClient, String leaderboardId, long score)
	{
		submitScoreImmediate(apiClient, leaderboardId, score);
	}

	public PendingResult<SubmitScoreResult> submitScoreImmediate(GoogleApiClient apiClient, String leaderboardId, long score)
	{
		return submit(s_Connected.get(apiClient), leaderboardId, score);
	}

	public Intent getAllLeaderboardsIntent(GoogleApiClient apiClient)
	{
		return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
	}

	public Intent getLeaderboardIntent(GoogleApiClient apiClient, String leaderboardId)
	{
		return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES").putExtra("com.google.android.gms.games.LEADERBOARD_ID", leaderboardId);
	}
}
