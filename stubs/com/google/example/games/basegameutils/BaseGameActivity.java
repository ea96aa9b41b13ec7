// Stand-in for the Play Games sample base activity: it builds on the app's MainActivity, creates
// the sign-in GameHelper and passes the activity's start to it. The activity's stop leaves the
// connection up: it lasts until the app ends it (signOut, or the helper's own onStop).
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
