package com.cytelor.marmalade.GooGooglePlayServices;

import static com.cytelor.marmalade.GooGooglePlayServices.ShadowGooGooglePlayServicesActivity.last;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.common.data.AbstractDataBuffer;
import com.google.android.gms.games.PlayGamesStandIn;
import com.google.android.gms.games.leaderboard.Leaderboard;
import com.ideaworks3d.marmalade.LoaderActivity;

/**
 * Plays the host's part: the loader's activity, the game defined in the Play Games stand-in, and
 * the native side, ShadowGooGooglePlayServicesActivity. GooGooglePlayServicesExample runs on it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGooGooglePlayServicesActivity.class)
public class GooGooglePlayServicesTest
{
	final List<Object[]> callbacks = ShadowGooGooglePlayServicesActivity.callbacks;
	final GooGooglePlayServices services = new GooGooglePlayServices();
	LoaderActivity activity;

	/** The game's achievements and leaderboards, and two other players' scores. */
	@Before
	public void setUp()
	{
		callbacks.clear();
		PlayGamesStandIn.reset();
		PlayGamesStandIn.addAchievement("first", "First", "Play once", 0, false);
		PlayGamesStandIn.addAchievement("ten", "Ten", "Play ten times", 10, false);
		PlayGamesStandIn.addAchievement("secret", "Secret", "Find it", 0, true);
		PlayGamesStandIn.addLeaderboard("high", "High score", Leaderboard.SCORE_ORDER_LARGER_IS_BETTER);
		PlayGamesStandIn.addLeaderboard("time", "Best time", Leaderboard.SCORE_ORDER_SMALLER_IS_BETTER);
		PlayGamesStandIn.addScore("ann", "Ann", "high", 300);
		PlayGamesStandIn.addScore("bob", "Bob", "high", 100);
		PlayGamesStandIn.addScore("ann", "Ann", "time", 50);
		PlayGamesStandIn.addScore("bob", "Bob", "time", 70);
		// The activity is built only after the store is filled, so whatever it does on start
		// already sees the game's achievements and boards, but no device account.
		activity = Robolectric.buildActivity(LoaderActivity.class).setup().get();
	}

	/** Fires every alarm set, then gives the title and text of each notification posted. */
	List<String> fireAlarms()
	{
		ShadowAlarmManager alarms = shadowOf((AlarmManager)activity.getSystemService(Context.ALARM_SERVICE));
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms())
			alarms.fireAlarm(alarm);
		// Firing only sends each alarm's broadcast. Idling the main looper lets
		// GooGooglePlayNotificationReceiver run and post before the notifications are read below.
		shadowOf(Looper.getMainLooper()).idle();
		List<String> posted = new ArrayList<>();
		// Notification.Builder stores setContentTitle and setContentText in the notification's
		// extras, so that is where they are read back.
		for (Notification n : shadowOf((NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications())
			posted.add(n.extras.getString(Notification.EXTRA_TITLE) + ": " + n.extras.getString(Notification.EXTRA_TEXT));
		return posted;
	}

	private void signIn()
	{
		// The account is set before the user sign-in, so that sign-in connects as player me.
		PlayGamesStandIn.setDeviceAccount("me", "Me");
		services.GooGooglePlayServicesSignIn();
	}

	/** What each call that needs a player returns. */
	private String playerCalls()
	{
		// Eleven calls in a fixed order, each recorded as the boolean it returned. A signed-in
		// player should give eleven trues and a signed-out one eleven falses.
		return Arrays.toString(new boolean[] {services.GooGooglePlayServicesLoadAchievements(),
			services.GooGooglePlayServicesUnlockAchievement("first", false),
			services.GooGooglePlayServicesIncrementAchievement("ten", 1, false),
			services.GooGooglePlayServicesRevealAchievement("secret", false),
			services.GooGooglePlayServicesShowAchievements(),
			services.GooGooglePlayServicesSubmitScore("high", 1, false),
			services.GooGooglePlayServicesLoadCurrentPlayerLeaderboardScore("high", 2, 0),
			services.GooGooglePlayServicesLoadPlayerCenteredScores("high", 2, 0, 5, false),
			services.GooGooglePlayServicesLoadTopScores("high", 2, 0, 5, false),
			services.GooGooglePlayServicesShowAllLeaderboards(),
			services.GooGooglePlayServicesShowLeaderboard("high")});
	}

	@Test
	public void signInSendsThePlayerIdAndSignOutEndsTheSession()
	{
		signIn();
		assertEquals("me", last("SignInCallback"));
		// new boolean[11] prints as eleven falses, and replacing each false gives the all-true
		// string.
		assertEquals(Arrays.toString(new boolean[11]).replace("false", "true"), playerCalls());
		assertEquals(0, AbstractDataBuffer.s_Unreleased);
		services.GooGooglePlayServicesSignOut();
		// Sign-out is checked through the last recorded callback, and afterwards every player call
		// returns false again.
		assertEquals("SignOutCallback", callbacks.get(callbacks.size() - 1)[0]);
		assertEquals(Arrays.toString(new boolean[11]), playerCalls());
	}

	@Test
	public void withoutAnAccountOnlyTheUserSignInReportsError5()
	{
		services.GooGooglePlayServicesSignIn();
		// No device account is set, so the user sign-in fails. The loader's own earlier attempt
		// left no callback, which is why exactly one is recorded: the error.
		assertEquals(1, callbacks.size());
		assertEquals(5, last("ErrorCallback"));
		assertEquals(false, services.GooGooglePlayServicesLoadAchievements());
	}

	private static String achievements()
	{
		List<String> loaded = new ArrayList<>();
		for (GooGooglePlayAchievement a : (GooGooglePlayAchievement[])last("AchievementsLoadedCallback"))
			loaded.add(a.id + " " + a.type + " " + a.status + " " + a.currentSteps + "/" + a.totalSteps);
		return String.join(", ", loaded);
	}

	@Test
	public void achievementUpdatesReportTheirIdsAndLaterLoadsShowThem()
	{
		signIn();
		services.GooGooglePlayServicesUnlockAchievement("first", true);
		assertEquals("first", last("AchievementUnlockedCallback"));
		services.GooGooglePlayServicesIncrementAchievement("ten", 4, false);
		services.GooGooglePlayServicesLoadAchievements();
		// Read against Play Games' Achievement constants (type 0 standard, 1 incremental; state 0
		// unlocked, 1 revealed, 2 hidden): first is unlocked, ten is revealed at 4 of 10, and
		// secret is still hidden.
		assertEquals("first 0 0 0/0, ten 1 1 4/10, secret 0 2 0/0", achievements());

		// 4 + 9 would make 13, but steps stop at the total of 10, which unlocks ten.
		services.GooGooglePlayServicesIncrementAchievement("ten", 9, true);
		assertEquals("ten", last("AchievementUnlockedCallback"));
		services.GooGooglePlayServicesRevealAchievement("secret", true);
		assertEquals("secret", last("AchievementRevealedCallback"));
		services.GooGooglePlayServicesLoadAchievements();
		assertEquals("first 0 0 0/0, ten 1 0 10/10, secret 0 1 0/0", achievements());
		GooGooglePlayAchievement ten = ((GooGooglePlayAchievement[])last("AchievementsLoadedCallback"))[1];
		assertEquals("Ten: Play ten times", ten.name + ": " + ten.description);
		// lastUpdate is compared in seconds against the current time divided by 1000. The 5-second
		// tolerance covers the time the test takes to run.
		assertEquals(System.currentTimeMillis() / 1000, ten.lastUpdate, 5);
	}

	@Test
	public void showCallsStartThePlayGamesScreensOnTheGamesActivity()
	{
		signIn();
		services.GooGooglePlayServicesShowAchievements();
		services.GooGooglePlayServicesShowAllLeaderboards();
		services.GooGooglePlayServicesShowLeaderboard("time");
		List<String> started = new ArrayList<>();
		// Each intent is inserted at the front, so the list ends in start order as long as the
		// next-started call hands back the latest start first, which the expected string relies
		// on.
		for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; )
			started.add(0, i.getAction().replace("com.google.android.gms.games.", "") + " " + i.getExtras());
		assertEquals("[VIEW_ACHIEVEMENTS null, VIEW_LEADERBOARDS null, VIEW_LEADERBOARD_SCORES Bundle[{com.google.android.gms.games.LEADERBOARD_ID=time}]]", started.toString());
	}

	private static String score(GooGooglePlayLeaderboardScore s)
	{
		return s.rank + " " + s.name + " " + s.playerID + " " + s.score + " " + s.displayScore;
	}

	private static String ranking(String callback)
	{
		GooGooglePlayLeaderboard board = (GooGooglePlayLeaderboard)last(callback);
		List<String> scores = new ArrayList<>();
		for (GooGooglePlayLeaderboardScore s : board.scores)
			scores.add(score(s));
		return board.id + " " + board.name + " " + board.scoreOrder + ": " + String.join(", ", scores);
	}

	@Test
	public void submittedScoresAreRankedByEachBoardsOrder()
	{
		signIn();
		services.GooGooglePlayServicesSubmitScore("high", 200, true);
		assertEquals("high", last("ScoreSubmittedCallback"));
		services.GooGooglePlayServicesSubmitScore("time", 60, false);

		services.GooGooglePlayServicesLoadTopScores("high", 2, 0, 2, false);
		// high ranks larger first: Ann 300, Me 200, Bob 100. maxResults 2 keeps ranks 1 and 2, and
		// the board's scoreOrder prints as 1.
		assertEquals("high High score 1: 1 Ann ann 300 300, 2 Me me 200 200", ranking("TopScoresLoadedCallback"));
		services.GooGooglePlayServicesLoadTopScores("time", 2, 0, 5, false);
		// time ranks smaller first, so Ann 50, Me 60 and Bob 70 take ranks 1 to 3, and scoreOrder
		// prints as 0.
		assertEquals("time Best time 0: 1 Ann ann 50 50, 2 Me me 60 60, 3 Bob bob 70 70", ranking("TopScoresLoadedCallback"));
		services.GooGooglePlayServicesLoadPlayerCenteredScores("high", 2, 0, 1, false);
		// Me is at index 1 of three scores. With maxResults 1 the page starts at max(0, min(1 - 0,
		// 3 - 1)) = 1, so only Me at rank 2 is sent.
		assertEquals("high High score 1: 2 Me me 200 200", ranking("PlayerCenteredScoresLoadedCallback"));

		services.GooGooglePlayServicesLoadCurrentPlayerLeaderboardScore("time", 2, 0);
		// Me's time of 60 sits second, behind Ann's 50.
		assertEquals("2 Me me 60 60", score((GooGooglePlayLeaderboardScore)last("CurrentPlayerLeaderboardScoreLoadedCallback")));
	}

	@Test
	public void failedLeaderboardRequestsSendTheirErrorCodes()
	{
		signIn();
		// Me has submitted nothing to high yet, so this call also ends in an error, the same code
		// 1 as the unknown board on the next line.
		services.GooGooglePlayServicesLoadCurrentPlayerLeaderboardScore("high", 2, 0);
		services.GooGooglePlayServicesLoadCurrentPlayerLeaderboardScore("unknown", 2, 0);
		services.GooGooglePlayServicesLoadPlayerCenteredScores("unknown", 2, 0, 5, false);
		services.GooGooglePlayServicesLoadTopScores("unknown", 2, 0, 5, false);
		services.GooGooglePlayServicesSubmitScore("unknown", 1, true);
		List<Object> errors = new ArrayList<>();
		for (Object[] callback : callbacks)
			if (callback[0].equals("ErrorCallback"))
				errors.add(callback[1]);
		// Each kind of request sends its own code: both current-player loads 1, centred 2, top 3,
		// submit 4.
		assertEquals(List.of(1, 1, 2, 3, 4), errors);
	}

	@Test
	public void scheduledNotificationsArePostedWhenTheirAlarmsFire()
	{
		services.GooGooglePlayScheduleNotification("Come back", "Your crops are ready", 60);
		services.GooGooglePlayScheduleNotification("Daily bonus", "Collect it now", 3600);
		List<ShadowAlarmManager.ScheduledAlarm> set = shadowOf((AlarmManager)activity.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
		assertEquals(AlarmManager.RTC_WAKEUP, set.get(0).getType());
		// Both alarms were set at nearly the same moment, so their trigger times differ by 3600 -
		// 60 = 3540 seconds, within a second.
		assertEquals(3540 * 1000L, set.get(1).getTriggerAtMs() - set.get(0).getTriggerAtMs(), 1000);
		List<String> posted = fireAlarms();
		// Sorting keeps the check from depending on the order in which the alarms fired or the
		// notifications are listed.
		posted.sort(null);
		assertEquals(List.of("Come back: Your crops are ready", "Daily bonus: Collect it now"), posted);
	}
}
