/*
 * Exposes Play Games operations and notification scheduling as plain methods that return a
 * boolean, each forwarding to one lazily built GooGooglePlayServicesActivity instance. Every call
 * goes through getActivity, so the first call of any method creates that instance and runs its
 * onCreate and onStart. Apart from sign-in, sign-out and notification scheduling, each method
 * first checks isSignedIn and, when not signed in, logs a warning and returns false without
 * passing the request on. A true result only means the request was handed on; any loaded data or
 * outcome comes back later through the activity's native callbacks.
 */
package com.cytelor.marmalade.GooGooglePlayServices;

import android.util.Log;

class GooGooglePlayServices
{
	private static final String TAG = "GooGooglePlayServices";
	
	/**
	 * Created on first use by getActivity and then kept for the life of this object; read it only
	 * through getActivity so it is never null.
	 */
	GooGooglePlayServicesActivity m_PretendActivity;
	
	/**
	 * Builds the activity with new on the first call and runs onCreate with no saved state, then
	 * onStart; later calls return the same instance. onCreate runs first because it sets the
	 * activity's static singleton before onStart is called.
	 */
	private GooGooglePlayServicesActivity getActivity()
	{
		if (m_PretendActivity == null)
		{
			m_PretendActivity = new GooGooglePlayServicesActivity();
			
			m_PretendActivity.onCreate(null);
			m_PretendActivity.onStart();
		}
		return m_PretendActivity;
	}
	
 public void GooGooglePlayServicesSignIn()
 {
	 Log.v(TAG, "signIn");
	 // No sign-in check here: the call is passed on whatever the sign-in state, and the outcome
	 // reaches native code through the activity's sign-in callbacks.
	 getActivity().beginUserInitiatedSignIn();
 }
 
 public void GooGooglePlayServicesSignOut()
 {
	 Log.v(TAG, "signOut");
	 getActivity().signOut();
 }
 
 public boolean GooGooglePlayServicesLoadCurrentPlayerLeaderboardScore(String leaderboardID, int timeSpan, int collection)
 {
	 boolean ok;
	 // Same guard as the methods below: false means the request was refused here, true that the
	 // score load was started; the score itself arrives later through
	 // native_CurrentPlayerLeaderboardScoreLoadedCallback.
	 if (!getActivity().isSignedIn())
	 {
		 Log.w(TAG, "GooGooglePlayServicesLoadCurrentPlayerLeaderboardScore called when not signed in");
		 ok = false;
	 }
	 else
		 ok = getActivity().loadCurrentPlayerLeaderboardScore(leaderboardID, timeSpan, collection);
	 
	 return ok;
 }
 
 public boolean GooGooglePlayServicesLoadPlayerCenteredScores(String leaderboardID, int timeSpan, int collection, int maxResults, boolean pageForward)
 {
	 boolean ok;
	 if (!getActivity().isSignedIn())
	 {
		 Log.w(TAG, "GooGooglePlayServicesLoadPlayerCenteredScores called when not signed in");
		 ok = false;
	 }
	 else
		 ok = getActivity().loadPlayerCenteredScores(leaderboardID, timeSpan, collection, maxResults, pageForward);
	 
	 return ok;
 }
 
 public boolean GooGooglePlayServicesLoadTopScores(String leaderboardID, int timeSpan, int collection, int maxResults, boolean pageForward)
 {
	 boolean ok;
	 if (!getActivity().isSignedIn())
	 {
		 Log.w(TAG, "GooGooglePlayServicesLoadTopScores called when not signed in");
		 ok = false;		 
	 }
	 else
		 ok = getActivity().loadTopScores(leaderboardID, timeSpan, collection, maxResults, pageForward);
	 
	 return ok;
 }

 public boolean GooGooglePlayServicesSubmitScore(String leaderboardID, int score, boolean immediate)
 {
	 boolean ok;
	 if (!getActivity().isSignedIn())
	 {
		 Log.w(TAG, "GooGooglePlayServicesSubmitScore called when not signed in");
		 ok = false;
	 }
	 else
		 ok = getActivity().submitScore(leaderboardID, score, immediate);

	 return ok;
 }

 public boolean GooGooglePlayServicesShowAllLeaderboards()
 {
	 boolean ok;
	 if (!getActivity().isSignedIn())
	 {
		 Log.w(TAG, "GooGooglePlayServicesShowAllLeaderboards called when not signed in");
		 ok = false;		 
	 }
	 else
		 ok = getActivity().showAllLeaderboards();
	 
	 return ok;
 }

 public boolean GooGooglePlayServicesShowLeaderboard(String leaderboardID)
 {
	 boolean ok;
	 if (!getActivity().isSignedIn())
	 {
		 Log.w(TAG, "GooGooglePlayServicesShowLeaderboard called when not signed in");
		 ok = false;		 
	 }
	 else
		 ok = getActivity().showLeaderboard(leaderboardID);

	 return ok;
 }
 
 public boolean GooGooglePlayServicesLoadAchievements()
 {
	 boolean ok;
	 if (!getActivity().isSignedIn())
	 {
		 Log.w(TAG, "GooGooglePlayServicesLoadAchievements called when not signed in");
		 ok = false;		 
	 }
	 else
		 ok = getActivity().loadAchievements();
	 
	 return ok;
 }

 public boolean GooGooglePlayServicesUnlockAchievement(String achievementID, boolean immediate)
 {
	 boolean ok;
	 if (!getActivity().isSignedIn())
	 {
		 Log.w(TAG, "GooGooglePlayServicesUnlockAchievement called when not signed in");
		 ok = false;		 
	 }
	 else
		 ok = getActivity().unlockAchievement(achievementID, immediate);
	 
	 return ok;
 }

 public boolean GooGooglePlayServicesIncrementAchievement(String achievementID, int numSteps, boolean immediate)
 {
	 boolean ok;
	 if (!getActivity().isSignedIn())
	 {
		 Log.w(TAG, "GooGooglePlayServicesIncrementAchievement called when not signed in");
		 ok = false;		 
	 }
	 else
		 ok = getActivity().incrementAchievement(achievementID, numSteps, immediate);
	 
	 return ok;
 }

 public boolean GooGooglePlayServicesRevealAchievement(String achievementID, boolean immediate)
 {
	 boolean ok;
	 if (!getActivity().isSignedIn())
	 {
		 Log.w(TAG, "GooGooglePlayServicesRevealAchievement called when not signed in");
		 ok = false;		 
	 }
	 else
		 ok = getActivity().revealAchievement(achievementID, immediate);
	 
	 return ok;
 }


 public boolean GooGooglePlayServicesShowAchievements()
 {
	 boolean ok;
	 if (!getActivity().isSignedIn())
	 {
		 Log.w(TAG, "GooGooglePlayServicesShowAchievements called when not signed in");
		 ok = false;		 
	 }
	 else
		 ok = getActivity().showAchievements();
	 
	 return ok;
 }
 
 public boolean GooGooglePlayScheduleNotification(String title, String contentText, int secFromNow)
 {
	 // Not gated on sign-in, since scheduling uses only the alarm service; the activity returns
	 // true in every case.
	 return getActivity().scheduleNotification(title, contentText, secFromNow);
 }
}
