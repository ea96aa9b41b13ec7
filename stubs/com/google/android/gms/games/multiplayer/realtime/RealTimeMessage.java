// Stand-in for a Play Games real-time message: the bytes a participant sent.
package com.google.android.gms.games.multiplayer.realtime;

public class RealTimeMessage {
	public static final int RELIABLE = 1;

	private byte[] mMessageData;

	/**
	 * Sender and reliable flag are dropped; the library's message keeps both.
	 */
	public RealTimeMessage(String senderParticipantId, byte[] messageData, int reliable) {
		mMessageData = messageData;
	}

	public byte[] getMessageData() {
		return mMessageData;
	}
}
