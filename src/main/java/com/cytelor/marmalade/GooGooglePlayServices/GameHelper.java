/*
 * Wraps one GoogleApiClient, built for the Games API and scope, and turns its connection callbacks
 * into the listener's three sign-in events. onStart and beginUserInitiatedSignIn both call
 * connect; only beginUserInitiatedSignIn sets mUserInitiatedSignIn, which decides whether a
 * failure is kept in mSignInError. Sign-in state is read straight from the client's isConnected,
 * so there is no second flag to fall out of step with the connection.
 */
package com.cytelor.marmalade.GooGooglePlayServices;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

/**
 * Holds the Play Games connection and its sign-in state, and tells the listener how sign-in and
 * sign-out went.
 */
public class GameHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
	public interface GameHelperListener
	{
		void onSignInFailed();
		void onSignInSucceeded();
		void onSignOut();
	}

	private final GoogleApiClient mGoogleApiClient;
	private final GameHelperListener mListener;
	private boolean mUserInitiatedSignIn = false;
	/**
	 * Why the last user-initiated sign-in failed, or null. A failed automatic sign-in records none.
	 */
	private ConnectionResult mSignInError = null;

	public GameHelper(Activity activity, GameHelperListener listener)
	{
		mListener = listener;
		mGoogleApiClient = new GoogleApiClient.Builder(activity, this, this)
			.addApi(Games.API)
			.addScope(Games.SCOPE_GAMES)
			.build();
	}

	/** Signs a returning player in without asking. */
	public void onStart()
	{
		mGoogleApiClient.connect();
	}

	public void beginUserInitiatedSignIn()
	{
		// When the client is already connected, success is reported at once rather than connecting
		// again, so the caller still gets its callback.
		if (mGoogleApiClient.isConnected())
		{
			mListener.onSignInSucceeded();
			return;
		}
		mUserInitiatedSignIn = true;
		mGoogleApiClient.connect();
	}

	public void signOut()
	{
		// Signing out of a client that is not connected does nothing, and the listener hears no
		// onSignOut.
		if (!mGoogleApiClient.isConnected())
			return;
		Games.signOut(mGoogleApiClient);
		mGoogleApiClient.disconnect();
		mListener.onSignOut();
	}

	public boolean isSignedIn()
	{
		return mGoogleApiClient.isConnected();
	}

	public boolean hasSignInError()
	{
		return mSignInError != null;
	}

	public GoogleApiClient getApiClient()
	{
		return mGoogleApiClient;
	}

	@Override
	public void onConnected(Bundle connectionHint)
	{
		// A success clears any earlier error, so hasSignInError turns false again.
		mSignInError = null;
		mListener.onSignInSucceeded();
	}

	@Override
	public void onConnectionSuspended(int cause)
	{
		// A suspended connection is simply reconnected, and the listener only hears of it through
		// the onConnected or onConnectionFailed that follows.
		mGoogleApiClient.connect();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result)
	{
		// Only a user-initiated attempt keeps the result, so after the silent attempt from onStart
		// hasSignInError stays false until a user sign-in has been tried.
		mSignInError = mUserInitiatedSignIn ? result : null;
		mListener.onSignInFailed();
	}
}
