/*
 * Passes each incoming real-time message to up to two listeners, one for the game board and one
 * for chat. Each slot holds one listener, so setting a new one replaces the old, and setting null
 * removes it.
 */
package com.garnera.models;

import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;

public class MSGListen {
	public onGameBoardMsgListen mGameBoardMsgListen = null;
	public onChatMsgListen mChatMsgListen = null;

	public void setGameBoardMsgListen(onGameBoardMsgListen listener) {
		mGameBoardMsgListen = listener;
	}

	public void setChatMsgListen(onChatMsgListen listener) {
		mChatMsgListen = listener;
	}

	/**
	 * The board listener gets the message first, then the chat listener gets the same message; an
	 * empty slot is skipped.
	 */
	public void gotMsg(RealTimeMessage rtm) {
		if (mGameBoardMsgListen != null) {
			mGameBoardMsgListen.onMsg(rtm);
		}

		if (mChatMsgListen != null) {
			mChatMsgListen.onMsg(rtm);
		}
	}

	public static interface onGameBoardMsgListen {
		public void onMsg(RealTimeMessage rtm);
	}

	public static interface onChatMsgListen {
		public void onMsg(RealTimeMessage rtm);
	}
}
