// Stand-in for a Play Games invitation: its id and the player who sent it. Parcelable, as the
// invitation inbox hands it back as the "invitation" extra.
package com.google.android.gms.games.multiplayer;

import android.os.Parcel;
import android.os.Parcelable;

public class Invitation implements Parcelable {
	private String mInvitationId;
	private String mInviterId;

	public Invitation(String invitationId, String inviterId) {
		mInvitationId = invitationId;
		mInviterId = inviterId;
	}

	public String getInvitationId() {
		return mInvitationId;
	}

	public String getInviterId() {
		return mInviterId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mInvitationId);
		dest.writeString(mInviterId);
	}

	public static final Parcelable.Creator<Invitation> CREATOR = new Parcelable.Creator<Invitation>() {
		public Invitation createFromParcel(Parcel in) {
			return new Invitation(in.readString(), in.readString());
		}

		public Invitation[] newArray(int size) {
			return new Invitation[size];
		}
	};
}
