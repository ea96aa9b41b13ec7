// Stand-in for the Play Games sample base activity: it builds on the app's MainActivity, creates
// the sign-in GameHelper and passes the activity's start and stop to it.
package com.google.example.games.basegameutils;

import android.app.AlertDialog;
import android.os.Bundle;

import com.garnera.carogame.MainActivity;
import com.google.android.gms.common.api.GoogleApiClient;

public abstract class BaseGameActivity extends MainActivity implements GameHelper.GameHelperListener {
	protected GameHelper mHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHelper = new GameHelper(this, this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		mHelper.onStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		mHelper.onStop();
	}

	protected GoogleApiClient getApiClient() {
		return mHelper.getApiClient();
	}

	protected boolean isSignedIn() {
		return mHelper.isSignedIn();
	}

	protected void beginUserInitiatedSignIn() {
		mHelper.beginUserInitiatedSignIn();
	}

	protected void signOut() {
		mHelper.signOut();
	}

	protected String getInvitationId() {
		return mHelper.getInvitationId();
	}

	protected void showAlert(String title, String message) {
		new AlertDialog.Builder(this).setTitle(title).setMessage(message)
				.setNeutralButton(android.R.string.ok, null).create().show();
	}
}
