/*
 * Connects the game's native code to Google Play Games: it receives the sign-in hooks of
 * BaseGameActivity, starts achievement and leaderboard requests, and schedules local notifications
 * with AlarmManager. Each request method checks isSignedIn, hands the request to the Games API
 * with the client from getApiClient, and returns true once it is issued, false otherwise. Results
 * arrive later in ResultCallback handlers, which copy the library's buffers into plain
 * GooGooglePlayAchievement and leaderboard objects, release the buffers, and pass the copies to
 * static native methods. Failures are reported as small integer codes through
 * native_ErrorCallback.
 */
package com.cytelor.marmalade.GooGooglePlayServices;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.Leaderboards;

public class GooGooglePlayServicesActivity extends BaseGameActivity
{
	private static final String TAG = "GooGooglePlayGamesActivity";
	/**
	 * Set by onCreate to the most recently created instance; stays null until then.
	 */
	public static GooGooglePlayServicesActivity singleton = null;
	private static final int RC_RESOLVE = 5000; 
	/**
	 * Request code passed when the achievement and leaderboard screens are started with
	 * startActivityForResult.
	 */
	private static final int RC_UNUSED = 5001;
	
	protected void onCreate(Bundle savedInstanceState)
	{
		Log.v(TAG, "onCreate called");
		// The singleton is assigned before super.onCreate, so it is already set while the base
		// class runs its own creation.
		singleton = this;
		super.onCreate(savedInstanceState);		
	}	
	
    protected void onStart() 
    {    	
    	super.onStart();
    }
    
    /*
     * Callback to c++ reporting an error code
     */
	private static native void native_ErrorCallback(int errnum);
	/**
	 * Codes passed to native_ErrorCallback, one per failing operation, from 0 for loading
	 * achievements to 5 for signing in; the native side receives only the number, so changing a
	 * value changes how that failure is reported there.
	 */
	private static int GOOGOOGLEPLAYSERVICES_ERROR_LOAD_ACHIEVEMENTS = 0;
	private static int GOOGOOGLEPLAYSERVICES_ERROR_LOAD_CURRENT_PLAYER_LEADERBOARD_SCORE = 1;
	private static int GOOGOOGLEPLAYSERVICES_ERROR_LOAD_PLAYER_CENTERED_SCORES = 2;
	private static int GOOGOOGLEPLAYSERVICES_ERROR_LOAD_TOP_SCORES = 3;
	private static int GOOGOOGLEPLAYSERVICES_ERROR_SUBMIT_SCORE = 4;
	private static int GOOGOOGLEPLAYSERVICES_ERROR_SIGNING_IN = 5;
	
	@Override
    public void onSignInFailed() 
	{
    	Log.v(TAG, "onSignInFailed called");
    	// A failed attempt without an error recorded by the helper sends nothing to native code;
    	// only a recorded sign-in error is reported, with code 5.
    	if (mHelper.hasSignInError())
    		native_ErrorCallback(GOOGOOGLEPLAYSERVICES_ERROR_SIGNING_IN);
    }
    
    /*
     * Callback to c++ for when we successfully sign in
     */
    private static native void native_SignInCallback(String playerId);
    
    @Override
    public void onSignInSucceeded() 
    {
    	Log.v(TAG, "onSignInSucceeded called");
   	 	// Passes the signed-in player's id, read through the connected API client, to native code.
   	 	native_SignInCallback(Games.Players.getCurrentPlayerId(getApiClient()));
    }
    
    /*
     * Callback to c++ for when we sign out
     */
    private static native void native_SignOutCallback();
    
    @Override
    public void onSignOut()
    {
    	Log.v(TAG, "onSignOut called");
   	 	native_SignOutCallback();    	
    }
    
	/*
	 * Achievements
	 */
    public boolean loadAchievements()
    {
    	// Stays false when not signed in; becomes true as soon as the load is issued, before any
    	// result exists.
    	boolean ok = false;
   		if (isSignedIn())
   		{
   			// The false argument does not force a reload, so the Games API may answer from its
   			// cached data; the handler below runs later with the result.
   			Games.Achievements.load(getApiClient(), false).setResultCallback(new ResultCallback<Achievements.LoadAchievementsResult>()
    		{
      			public void onResult(Achievements.LoadAchievementsResult result)
      			{            			
      				Status status = result.getStatus();            			
      				// Only a STATUS_OK result carries a usable buffer; any other status reports
      				// error code 0 and never opens the buffer.
      				if (status.getStatusCode() == GamesStatusCodes.STATUS_OK)
      				{
      					AchievementBuffer ab = result.getAchievements();
      					int count = ab.getCount();
      					// With no achievements, native code gets no callback at all, neither data
      					// nor error, but the buffer is still released below.
      					if (count>0)
      					{
      						GooGooglePlayAchievement achievements[] = new GooGooglePlayAchievement[count];
      						for (int i=0; i < count; i++)
      						{
      							Achievement a = ab.get(i); 
      							GooGooglePlayAchievement gooA = new GooGooglePlayAchievement();
      							gooA.id = a.getAchievementId();
      							gooA.name = a.getName();
      							gooA.description = a.getDescription();
      							gooA.type = a.getType();
      							gooA.status = a.getState();
      							// Step counts are copied only for incremental achievements; for
      							// others both fields keep their default of 0.
      							if (a.getType() == Achievement.TYPE_INCREMENTAL)
      							{
      	        					gooA.currentSteps = a.getCurrentSteps();
      	        					gooA.totalSteps = a.getTotalSteps();      	        					      								
      							}	        	        				
      	        				// Milliseconds are turned into whole seconds before the int cast;
      	        				// for example 1,500,000,000,999 ms becomes 1,500,000,000.
      	        				gooA.lastUpdate = (int)(a.getLastUpdatedTimestamp()/1000);
      	        				achievements[i] = gooA;
      							Log.v(TAG, gooA.name + " status is " +  String.valueOf(gooA.status));
      						}
      						native_AchievementsLoadedCallback(achievements);
      					}
      					// Released after the loop, once every entry has been copied into plain
      					// objects that hold only strings and numbers taken from the buffer.
      					ab.release();
      				}
      				else
      				{
      					native_ErrorCallback(GOOGOOGLEPLAYSERVICES_ERROR_LOAD_ACHIEVEMENTS);      					
      				}
      			}	        			
      		});
   			// True here means the request was issued; a later failure shows up only as the error
   			// callback.
   			ok = true;
   		}
   		return ok;
    }
    
    private static native void native_AchievementsLoadedCallback(GooGooglePlayAchievement[] data);

    public boolean unlockAchievement(String achievementID, boolean immediate)
    {
    	boolean ok;
    	if (isSignedIn())
    	{
    		// Without immediate, the unlock is sent with no result handler, so native code hears
    		// nothing back whether it succeeds or fails.
    		if (!immediate)
    			Games.Achievements.unlock(getApiClient(), achievementID);
    		else
    			Games.Achievements.unlockImmediate(getApiClient(), achievementID).setResultCallback(new ResultCallback<Achievements.UpdateAchievementResult>()
    			{
      				public void onResult(Achievements.UpdateAchievementResult result)
        			{            			
      	    			// Either STATUS_OK or STATUS_ACHIEVEMENT_UNLOCKED leads to the unlocked
      	    			// callback with the id from the result; any other status is dropped
      	    			// without an error callback.
      	    			if (result.getStatus().getStatusCode()==GamesStatusCodes.STATUS_OK ||
      	    				result.getStatus().getStatusCode() == GamesStatusCodes.STATUS_ACHIEVEMENT_UNLOCKED)
      	    			{
      	    				native_AchievementUnlockedCallback(result.getAchievementId());
      	    			}
        			}
    			});
    		ok = true;
    	}
    	else
    		ok = false;
    	return ok; 	
    }
    
    public boolean incrementAchievement(String achievementID, int numSteps, boolean immediate)
    {
    	boolean ok;
    	if (isSignedIn())
    	{
    		// As with unlock, a non-immediate increment gets no result handler and no native
    		// callback.
    		if (!immediate)
    			Games.Achievements.increment(getApiClient(), achievementID, numSteps);
    		else
    			Games.Achievements.incrementImmediate(getApiClient(), achievementID, numSteps).setResultCallback(new ResultCallback<Achievements.UpdateAchievementResult>()
    			{
      				public void onResult(Achievements.UpdateAchievementResult result)
        			{            			
      	    			// Both STATUS_OK and STATUS_ACHIEVEMENT_UNLOCKED call
      	    			// native_AchievementUnlockedCallback, so it runs after any successful
      	    			// immediate increment, whether or not the total was reached; other
      	    			// statuses send nothing.
      	    			if (result.getStatus().getStatusCode()==GamesStatusCodes.STATUS_OK ||
      	    				result.getStatus().getStatusCode() == GamesStatusCodes.STATUS_ACHIEVEMENT_UNLOCKED)
      	    			{
      	    				native_AchievementUnlockedCallback(result.getAchievementId());
      	    			}
        			}
    			});
    		ok = true;
    	}
    	else
    		ok = false;
    	
    	return ok;
    }
    
    public boolean revealAchievement(String achievementID, boolean immediate)
    {
    	boolean ok;
    	if (isSignedIn())
    	{
    		if (!immediate)
    			Games.Achievements.reveal(getApiClient(), achievementID);
    		else
    			Games.Achievements.revealImmediate(getApiClient(), achievementID).setResultCallback(new ResultCallback<Achievements.UpdateAchievementResult>()
    			{
      				public void onResult(Achievements.UpdateAchievementResult result)
        			{            			
      	    			// Only STATUS_OK reports the reveal; other statuses send nothing, not even
      	    			// an error code.
      	    			if (result.getStatus().getStatusCode()==GamesStatusCodes.STATUS_OK )
      	    			{
      	    				native_AchievementRevealedCallback(result.getAchievementId());
      	    			}
        			}
    			});
    		ok = true;
    	}
    	else
    		ok = false;

    	return ok;    
    }
    
    public boolean showAchievements()
    {
    	Log.v(TAG, "showAchievements");
    	boolean ok;
    	if (isSignedIn())
    	{    		
    		// The Games API supplies the intent for its own achievements screen, which is launched
    		// with RC_UNUSED as request code; true means the screen was started.
    		Intent intent = Games.Achievements.getAchievementsIntent(getApiClient());
			getActivity().startActivityForResult(intent, RC_UNUSED);
    		ok = true;
    	}
    	else
    	{
    		Log.v(TAG, "Achivements not available");
    		ok = false;
    	}
    	return ok;
    }
    
    private static native void native_AchievementUnlockedCallback(String achievementID);
    private static native void native_AchievementRevealedCallback(String achievementID);

    /*
     * Leaderboards
     */
    public boolean loadCurrentPlayerLeaderboardScore(String leaderboardID, int timeSpan, int collection)
    {
    	boolean ok;
    	// Guard repeated here as well as in GooGooglePlayServices, so the activity refuses the
    	// call even when reached directly.
    	if (!isSignedIn())
    	{
    		ok = false;
    	}
    	else
    	{
    		Games.Leaderboards.loadCurrentPlayerLeaderboardScore(getApiClient(), leaderboardID, timeSpan, collection).setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>()
    		{
      			public void onResult(Leaderboards.LoadPlayerScoreResult result)
      			{            			
      				Status status = result.getStatus();            			
      				if (status.getStatusCode() == GamesStatusCodes.STATUS_OK)
      				{
      					LeaderboardScore score = result.getScore();
      					// An OK result can still carry no score; that case gets the same error
      					// code 1 as a failed load.
      					if (score == null)
      					{
      						native_ErrorCallback(GOOGOOGLEPLAYSERVICES_ERROR_LOAD_CURRENT_PLAYER_LEADERBOARD_SCORE);
      					}
      					else
      					{
      						GooGooglePlayLeaderboardScore gooScore = new GooGooglePlayLeaderboardScore();
      						// rank is the formatted display text from the API, not a number; score
      						// keeps the raw long value next to its displayScore text.
      						gooScore.rank = score.getDisplayRank();
      						gooScore.score = score.getRawScore();
      						gooScore.displayScore = score.getDisplayScore();
      						gooScore.name = score.getScoreHolderDisplayName();
      						gooScore.playerID = score.getScoreHolder().getPlayerId();
      						// Seconds from milliseconds, cast to int, the same conversion as the
      						// achievements' lastUpdate.
      						gooScore.timestamp = (int)(score.getTimestampMillis()/1000);
      						native_CurrentPlayerLeaderboardScoreLoadedCallback(gooScore);
      					}      				
      				}
      				else
      				{
      					native_ErrorCallback(GOOGOOGLEPLAYSERVICES_ERROR_LOAD_CURRENT_PLAYER_LEADERBOARD_SCORE);
      				}
      			}	        			
      		});
    		ok = true;
    	}
    	return ok;
    }
    private static native void native_CurrentPlayerLeaderboardScoreLoadedCallback(GooGooglePlayLeaderboardScore score);

    public boolean loadPlayerCenteredScores(String leaderboardID, int timeSpan, int collection, int maxResults, boolean pageForward)
    {
    	boolean ok;
    	if (!isSignedIn())
    	{
    		ok = false;
    	}
    	else
    	{
    		Games.Leaderboards.loadPlayerCenteredScores(getApiClient(), leaderboardID, timeSpan, collection, maxResults, pageForward).setResultCallback(new ResultCallback<Leaderboards.LoadScoresResult>()
    		{
      			public void onResult(Leaderboards.LoadScoresResult result)
      			{            			
      				Status status = result.getStatus();            			
      				if (status.getStatusCode() == GamesStatusCodes.STATUS_OK)
      				{
      					LeaderboardScoreBuffer lb = result.getScores();
      					int count = lb.getCount();
      					// An empty page of scores produces no native callback and no error; the
      					// buffer is still released.
      					if (count>0)
      					{
      						GooGooglePlayLeaderboard gooLeaderboard = new GooGooglePlayLeaderboard();
      						// Name, id and score order come from the result's leaderboard metadata
      						// rather than from the scores, so the caller gets them alongside the
      						// page.
      						gooLeaderboard.name = result.getLeaderboard().getDisplayName();
      						gooLeaderboard.id = result.getLeaderboard().getLeaderboardId();
      						gooLeaderboard.scoreOrder = result.getLeaderboard().getScoreOrder();
      						gooLeaderboard.scores = new GooGooglePlayLeaderboardScore[count];
      						for (int i=0; i < count; i++)
      						{
      							LeaderboardScore score = lb.get(i); 
      							GooGooglePlayLeaderboardScore gooScore = new GooGooglePlayLeaderboardScore();
      							gooScore.rank = score.getDisplayRank();
      							gooScore.score = score.getRawScore();
      							gooScore.displayScore = score.getDisplayScore();
      							gooScore.name = score.getScoreHolderDisplayName();
      							gooScore.playerID = score.getScoreHolder().getPlayerId();
      							gooScore.timestamp = (int)(score.getTimestampMillis()/1000);
      							gooLeaderboard.scores[i] = gooScore;
      						}
                			native_PlayerCenteredScoresLoadedCallback(gooLeaderboard);      			
      					}      				
      					// Released after the copy loop, on both the empty and non-empty paths.
      					lb.release();
      				}
      				else
      				{
    					native_ErrorCallback(GOOGOOGLEPLAYSERVICES_ERROR_LOAD_PLAYER_CENTERED_SCORES);
      				}
      			}	        			
      		});
    		ok = true;
    	}
    	return ok;
    }
    private static native void native_PlayerCenteredScoresLoadedCallback(GooGooglePlayLeaderboard data);

    public boolean loadTopScores(String leaderboardID, int timeSpan, int collection, int maxResults, boolean pageForward)
    {
    	boolean ok;
    	if (!isSignedIn())
    	{
    		ok = false;
    	}
    	else
    	{
    		// Same handling as loadPlayerCenteredScores, except that the page starts at the top of
    		// the leaderboard, failures use error code 3 and data goes to
    		// native_TopScoresLoadedCallback.
    		Games.Leaderboards.loadTopScores(getApiClient(), leaderboardID, timeSpan, collection, maxResults, pageForward).setResultCallback(new ResultCallback<Leaderboards.LoadScoresResult>()
    		{
      			public void onResult(Leaderboards.LoadScoresResult result)
      			{            			
      				Status status = result.getStatus();            			
      				if (status.getStatusCode() == GamesStatusCodes.STATUS_OK)
      				{
      					LeaderboardScoreBuffer lb = result.getScores();
      					int count = lb.getCount();
      					if (count>0)
      					{
      						GooGooglePlayLeaderboard gooLeaderboard = new GooGooglePlayLeaderboard();
      						gooLeaderboard.name = result.getLeaderboard().getDisplayName();
      						gooLeaderboard.id = result.getLeaderboard().getLeaderboardId();
      						gooLeaderboard.scoreOrder = result.getLeaderboard().getScoreOrder();
      						gooLeaderboard.scores = new GooGooglePlayLeaderboardScore[count];
      						for (int i=0; i < count; i++)
      						{
      							LeaderboardScore score = lb.get(i); 
      							GooGooglePlayLeaderboardScore gooScore = new GooGooglePlayLeaderboardScore();
      							gooScore.rank = score.getDisplayRank();
      							gooScore.score = score.getRawScore();
      							gooScore.displayScore = score.getDisplayScore();
      							gooScore.name = score.getScoreHolderDisplayName();
      							gooScore.playerID = score.getScoreHolder().getPlayerId();
      							gooScore.timestamp = (int)(score.getTimestampMillis()/1000);
      							gooLeaderboard.scores[i] = gooScore;
      						}
                			native_TopScoresLoadedCallback(gooLeaderboard);      			
      					}      				
      					lb.release();
      				}
      				else
      				{
    					native_ErrorCallback(GOOGOOGLEPLAYSERVICES_ERROR_LOAD_TOP_SCORES);
      				}
      			}	        			
      		});
    		ok = true;
    	}
    	return ok;
    }
    private static native void native_TopScoresLoadedCallback(GooGooglePlayLeaderboard data);

    public boolean submitScore(String leaderboardID, int score, boolean immediate)
    {
    	boolean ok;
    	
    	if (!isSignedIn())
    	{
    		ok = false;
    	}
    	else
    	{
    		// A non-immediate submit has no result handler, so neither success nor failure reaches
    		// native code.
    		if (!immediate)
    			Games.Leaderboards.submitScore(getApiClient(), leaderboardID, score);
    		else
        		Games.Leaderboards.submitScoreImmediate(getApiClient(), leaderboardID, score).setResultCallback(new ResultCallback<Leaderboards.SubmitScoreResult>()
        		{
          		    public void onResult(Leaderboards.SubmitScoreResult result)
          			{            			
          				if (result.getStatus().getStatusCode()==GamesStatusCodes.STATUS_OK )
          				{
          					// Success reports the leaderboard id taken from the returned score
          					// data rather than the one passed in; any other status reports error
          					// code 4.
          					native_ScoreSubmittedCallback(result.getScoreData().getLeaderboardId());
          				}
          				else
          				{
          					native_ErrorCallback(GOOGOOGLEPLAYSERVICES_ERROR_SUBMIT_SCORE);
          				}
          			}	        			
        		});
        		
    		ok = true;
    	}
    	return ok;
    }
    private static native void native_ScoreSubmittedCallback(String leaderboardID);

    public boolean showAllLeaderboards()
    {
    	Log.v(TAG, "showLeaderboards");
    	boolean ok;
    	if (isSignedIn())
    	{    		
    		// Opens the Games API screen listing every leaderboard, launched with RC_UNUSED like
    		// the achievements screen.
    		Intent intent = Games.Leaderboards.getAllLeaderboardsIntent(getApiClient());
			getActivity().startActivityForResult(intent, RC_UNUSED);
    		ok = true;
    	}
    	else
    	{
    		Log.v(TAG, "Leaderboards not available");
    		ok = false;
    	}
    	return ok;
    }
    
    public boolean showLeaderboard(String leaderboardID)
    {
    	Log.v(TAG, "showLeaderboards");
    	boolean ok;
    	if (isSignedIn())
    	{    		
    		// Same as showAllLeaderboards but opens the single leaderboard named by leaderboardID.
    		Intent intent = Games.Leaderboards.getLeaderboardIntent(getApiClient(), leaderboardID);
			getActivity().startActivityForResult(intent, RC_UNUSED);
    		ok = true;
    	}
    	else
    	{
    		Log.v(TAG, "Leaderboards not available");
    		ok = false;
    	}
    	return ok;
    }
    
    public boolean scheduleNotification(String title, String contentText, int secFromNow)
    {
    	Log.v(TAG, "scheduleNotification");
    	Activity activity = getActivity();
    	// Post-increment: this call uses the current value and the next call gets one more, for
    	// example 1000 then 1001.
    	int id = s_NextNotificationId++;
    	Intent intent = new Intent(activity, GooGooglePlayNotificationReceiver.class);
    	intent.putExtra(GooGooglePlayNotificationReceiver.EXTRA_ID, id);
    	intent.putExtra(GooGooglePlayNotificationReceiver.EXTRA_TITLE, title);
    	intent.putExtra(GooGooglePlayNotificationReceiver.EXTRA_TEXT, contentText);
    	// Using the id as request code keeps each PendingIntent distinct, since ones with equal
    	// intents and request codes are shared and FLAG_UPDATE_CURRENT would overwrite the earlier
    	// extras; FLAG_IMMUTABLE fixes the extras once created.
    	PendingIntent operation = PendingIntent.getBroadcast(activity, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    	AlarmManager alarms = (AlarmManager)activity.getSystemService(Context.ALARM_SERVICE);
    	// 1000L makes the multiply use long, so large delays do not wrap: 3,000,000 s gives
    	// 3,000,000,000 ms, beyond int range. RTC_WAKEUP counts in wall-clock time and wakes the
    	// device when the alarm fires.
    	alarms.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + secFromNow * 1000L, operation);
    	// Returns true in every case; nothing here reports a failure to schedule.
    	return true;
    }
    // A new id per call, as request code and notification id, so none replaces another. Starting
    // from the time skips the ids of an earlier run, whose alarms may still be set.
    private static int s_NextNotificationId = (int)(System.currentTimeMillis() / 1000);
}
