/*
 * Holds an integer rematch number, either given directly or derived from a player id.
 */
package com.garnera.models;

import java.util.Random;

public class RematchInfo {
	private int rematchVarient = 0;

	public RematchInfo(int rematchVarient) {
		this.rematchVarient = rematchVarient;
	}

	/**
	 * The first three characters of playerId must be digits. For "123…" with extra 456 the result
	 * is 123000 + 456 = 123456. extra always ends in the range 100 to 998, so it fills exactly the
	 * last three digits.
	 */
	public RematchInfo(String playerId) {
		Random rnd = new Random();
		int extra = rnd.nextInt(999);
		if (extra < 100) {
			extra += 100;
		}
		int mRematchVarient = Integer.parseInt(playerId
				.substring(0, 3));
		mRematchVarient = mRematchVarient * 1000;
		rematchVarient = mRematchVarient + extra;
	}

	public int getRematchVarient() {
		return rematchVarient;
	}

}
