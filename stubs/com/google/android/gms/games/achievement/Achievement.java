// Play Games services stand-in (see README): called members only.
package com.google.android.gms.games.achievement;

public final class Achievement
{
	public static final int TYPE_STANDARD = 0;
	public static final int TYPE_INCREMENTAL = 1;
	public static final int STATE_UNLOCKED = 0;
	public static final int STATE_REVEALED = 1;
	public static final int STATE_HIDDEN = 2;

	private final String mId;
	private final String mName;
	private final String mDescription;
	private final int mTotalSteps;
	private final int mState;
	private final int mCurrentSteps;
	private final long mLastUpdatedTimestamp;

	public Achievement(String id, String name, String description, int totalSteps, int state, int currentSteps, long lastUpdatedTimestamp)
	{
		mId = id;
		mName = name;
		mDescription = description;
		mTotalSteps = totalSteps;
		mState = state;
		mCurrentSteps = currentSteps;
		mLastUpdatedTimestamp = lastUpdatedTimestamp;
	}

	public String getAchievementId()
	{
		return mId;
	}

	public String getName()
	{
		return mName;
	}

	public String getDescription()
	{
		return mDescription;
	}

	public int getType()
	{
		return mTotalSteps > 0 ? TYPE_INCREMENTAL : TYPE_STANDARD;
	}

	public int getState()
	{
		return mState;
	}

	/**
	 * This and getTotalSteps answer for any achievement here, whereas Play Games services allows
	 * both only on incremental achievements.
	 */
	public int getCurrentSteps()
	{
		return mCurrentSteps;
	}

	public int getTotalSteps()
	{
		return mTotalSteps;
	}

	public long getLastUpdatedTimestamp()
	{
		return mLastUpdatedTimestamp;
	}
}
