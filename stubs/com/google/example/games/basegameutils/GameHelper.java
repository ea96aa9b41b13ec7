// Stand-in for the Play Games sample sign-in helper: signs the player in through the client,
// remembers in preferences whether the player is signed in, so a new start signs in again only if
// the player signed in before and did not sign out, and holds the invitation the activity was
// opened with (an Invitation in the "invitation" extra of its Intent).
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.multiplayer.Invitation;

public class GameHelper {
	public interface GameHelperListener {
		void onSignInFailed();

		void onSignInSucceeded();
	}

	private GoogleApiClient mClient;
	private GameHelperListener mListener;
	private SharedPreferences mPrefs;
	private String mInvitationId = null;

	public GameHelper(Activity activity, GameHelperListener listener) {
		mClient = new GoogleApiClient(activity);
		mListener = listener;
		mPrefs = activity.getSharedPreferences("GameHelper", 0);
	}

	public void onStart(Activity activity) {
		Invitation invitation = activity.getIntent().getParcelableExtra("invitation");
		if (invitation != null) {
			activity.getIntent().removeExtra("invitation");
			mInvitationId = invitation.getInvitationId();
		}
		if (mClient.isConnected()) {
			return;
		}
		if (mPrefs.getBoolean("signedIn", false)) {
			mClient.connect();
			// Success is reported before any connection result, unlike the real helper, which
			// waits for onConnected.
			mListener.onSignInSucceeded();
		} else {
			mListener.onSignInFailed();
		}
	}

	public void onStop() {
		mClient.disconnect();
	}

	public GoogleApiClient getApiClient() {
		return mClient;
	}

	public boolean isSignedIn() {
		return mClient.isConnected();
	}

	public void beginUserInitiatedSignIn() {
		mPrefs.edit().putBoolean("signedIn", true).commit();
		mClient.connect();
		mListener.onSignInSucceeded();
	}

	public void signOut() {
		mPrefs.edit().putBoolean("signedIn", false).commit();
		mClient.disconnect();
	}

	public String getInvitationId() {
		return mInvitationId;
	}

	public void clearInvitation() {
		mInvitationId = null;
	}

	/** No requests are held here. */
	public void clearRequests() {
	}

	/** No turn-based matches are held here. */
	public void clearTurnBasedMatch() {
	}
}
