package com.garnera.robot;

import com.garnera.carogame.GameBoardActivity;

/**
 * The robot's board: the 15x15 letter and word multiplier layouts, one string per row.
 */
public class Board {

	String[] lettermult;
	String[] wordmult;
	GameBoardActivity context;

	/**
	 * Keeps the arrays as given, so later changes to them show here.
	 */
	public Board(String[] lm, String[] wm, GameBoardActivity context) {
		this.lettermult = lm;
		this.wordmult = wm;
		this.context = context;
	}

}
