// Play Games services stand-in (see README): called members only.
package com.google.android.gms.games.achievement;

import java.util.List;

import com.google.android.gms.common.data.AbstractDataBuffer;

public final class AchievementBuffer extends AbstractDataBuffer<Achievement>
{
	public AchievementBuffer(List<Achievement> achievements)
	{
		super(achievements);
	}
}
