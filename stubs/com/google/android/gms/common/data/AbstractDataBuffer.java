// Play Games services stand-in (see README): called members only.
package com.google.android.gms.common.data;

import java.util.List;

public abstract class AbstractDataBuffer<T>
{
	public static int s_Unreleased;
	private final List<T> mData;

	protected AbstractDataBuffer(List<T> data)
	{
		mData = data;
		s_Unreleased++;
	}

	public int getCount()
	{
		return mData.size();
	}

	public T get(int position)
	{
		return mData.get(position);
	}

	public void release()
	{
		s_Unreleased--;
	}
}
