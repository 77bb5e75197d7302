package com.cytelor.marmalade.GooGooglePlayServices;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.ideaworks3d.marmalade.LoaderActivity;

/**
 * A plain class, not an Activity: the game runs in Marmalade's one activity, getActivity(), and
 * onCreate and onStart are called by hand. The sign-in results are left to the subclass.
 */
public abstract class BaseGameActivity implements GameHelper.GameHelperListener
{
	protected GameHelper mHelper;

	protected void onCreate(Bundle savedInstanceState)
	{
		mHelper = new GameHelper(getActivity(), this);
	}

	protected void onStart()
	{
		mHelper.onStart();
	}

	public Activity getActivity()
	{
		return LoaderActivity.m_Activity;
	}

	public GoogleApiClient getApiClient()
	{
		return mHelper.getApiClient();
	}

	public boolean isSignedIn()
	{
		return mHelper.isSignedIn();
	}

	public void beginUserInitiatedSignIn()
	{
		mHelper.beginUserInitiatedSignIn();
	}

	public void signOut()
	{
		mHelper.signOut();
	}
}
