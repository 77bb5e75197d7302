/*
 * Plays a whole session against the game that GooGooglePlayServicesTest sets up. After each call
 * it prints the return value, the native callbacks the call caused and any Play Games screens it
 * started. show empties both the callback list and Robolectric's queue of started activities, so
 * each printed block holds only what that one call produced. describe prints the extension's data
 * objects through their public fields by reflection, so the output does not depend on their
 * toString.
 */
package com.cytelor.marmalade.GooGooglePlayServices;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import com.google.android.gms.games.PlayGamesStandIn;

/**
 * The host's part on the tests' game: calls GooGooglePlayServices in a game's order and prints what
 * comes back. The README's start command runs playAGame alone.
 */
public class GooGooglePlayServicesExample extends GooGooglePlayServicesTest
{
	/** Every public field of the extension's data objects, or the value itself. */
	private static String describe(Object data) throws IllegalAccessException
	{
		List<String> parts = new ArrayList<>();
		// Arrays are described item by item, which covers the GooGooglePlayAchievement[] that the
		// achievements callback carries.
		if (data instanceof Object[])
		{
			for (Object item : (Object[])data)
				parts.add(describe(item));
			return "[" + String.join(", ", parts) + "]";
		}
		// Only classes under com.cytelor. are opened up; null, strings, numbers and library
		// objects print as String.valueOf gives them. The recursion through fields and arrays
		// prints nested extension objects in full.
		if (data == null || !data.getClass().getName().startsWith("com.cytelor."))
			return String.valueOf(data);
		for (Field field : data.getClass().getFields())
			parts.add(field.getName() + "=" + describe(field.get(data)));
		return "{" + String.join(", ", parts) + "}";
	}

	/** Prints what the call returned, then each native callback and screen that it brought. */
	private void show(String call, Object returned) throws IllegalAccessException
	{
		System.out.println(call + " returned " + returned);
		for (Object[] callback : callbacks)
			System.out.println("    native_" + callback[0] + "(" + (callback[1] == null ? "" : describe(callback[1])) + ")");
		callbacks.clear();
		for (ShadowActivity.IntentForResult screen; (screen = shadowOf(activity).getNextStartedActivityForResult()) != null; )
			System.out.println("    screen started: " + screen.intent.getAction() + " " + screen.intent.getExtras());
	}

	@Test
	public void playAGame() throws IllegalAccessException
	{
		GooGooglePlayServices s = services;
		// The loader's start already tried to sign in, with no account on the device.
		show("LoadAchievements", s.GooGooglePlayServicesLoadAchievements());
		// The load above ran with no player connected. Only now does the device get an account, so
		// the user sign-in below connects as me.
		PlayGamesStandIn.setDeviceAccount("me", "Me");
		// SignIn returns nothing, so show is handed the text void to print next to the callbacks
		// it caused.
		s.GooGooglePlayServicesSignIn();
		show("SignIn", "void");
		show("UnlockAchievement(first, immediate)", s.GooGooglePlayServicesUnlockAchievement("first", true));
		show("IncrementAchievement(ten, 4, queued)", s.GooGooglePlayServicesIncrementAchievement("ten", 4, false));
		// ten has 10 steps: the queued 4 and this immediate 6 reach 10/10, which unlocks it.
		show("IncrementAchievement(ten, 6, immediate)", s.GooGooglePlayServicesIncrementAchievement("ten", 6, true));
		show("RevealAchievement(secret, queued)", s.GooGooglePlayServicesRevealAchievement("secret", false));
		show("LoadAchievements", s.GooGooglePlayServicesLoadAchievements());
		show("ShowAchievements", s.GooGooglePlayServicesShowAchievements());
		show("SubmitScore(high, 200, immediate)", s.GooGooglePlayServicesSubmitScore("high", 200, true));
		show("SubmitScore(time, 60, queued)", s.GooGooglePlayServicesSubmitScore("time", 60, false));
		show("LoadCurrentPlayerLeaderboardScore(high)", s.GooGooglePlayServicesLoadCurrentPlayerLeaderboardScore("high", 2, 0));
		show("LoadPlayerCenteredScores(time, 1)", s.GooGooglePlayServicesLoadPlayerCenteredScores("time", 2, 0, 1, false));
		show("LoadTopScores(time, 10)", s.GooGooglePlayServicesLoadTopScores("time", 2, 0, 10, false));
		show("ShowAllLeaderboards", s.GooGooglePlayServicesShowAllLeaderboards());
		show("ShowLeaderboard(high)", s.GooGooglePlayServicesShowLeaderboard("high"));
		// Scheduling needs no player; the alarms set here are only fired at the end.
		show("ScheduleNotification(60 s)", s.GooGooglePlayScheduleNotification("Come back", "Your crops are ready", 60));
		show("ScheduleNotification(120 s)", s.GooGooglePlayScheduleNotification("Daily bonus", "Collect it now", 120));
		s.GooGooglePlayServicesSignOut();
		show("SignOut", "void");
		// The alarms fire after sign-out, which shows that posting the notifications does not
		// depend on a signed-in player.
		for (String notification : fireAlarms())
			System.out.println("notification posted: " + notification);
	}
}
