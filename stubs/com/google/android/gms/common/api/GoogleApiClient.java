// Play Games services stand-in (see README): called members only.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.PlayGamesStandIn;

public class GoogleApiClient
{
	public interface ConnectionCallbacks
	{
		void onConnected(Bundle connectionHint);
		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener
	{
		void onConnectionFailed(ConnectionResult result);
	}

	public static final class Builder
	{
		private final GoogleApiClient mClient;

		public Builder(Context context, ConnectionCallbacks connectedListener, OnConnectionFailedListener connectionFailedListener)
		{
			mClient = new GoogleApiClient(connectedListener, connectionFailedListener);
		}

		public Builder addApi(Api<?> api)
		{
			return this;
		}

		public Builder addScope(Scope scope)
		{
			return this;
		}

		public GoogleApiClient build()
		{
			return mClient;
		}
	}

	private final ConnectionCallbacks mConnectedListener;
	private final OnConnectionFailedListener mFailedListener;

	private GoogleApiClient(ConnectionCallbacks connectedListener, OnConnectionFailedListener failedListener)
	{
		mConnectedListener = connectedListener;
		mFailedListener = failedListener;
	}

	public void connect()
	{
		// Unlike the real client, whose connect returns at once and reports later, this calls
		// onConnected or onConnectionFailed before returning.
		if (PlayGamesStandIn.connect(this))
			mConnectedListener.onConnected(null);
		else
			mFailedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
	}

	public void disconnect()
	{
		PlayGamesStandIn.disconnect(this);
	}

	public boolean isConnected()
	{
		return PlayGamesStandIn.isConnected(this);
	}
}
