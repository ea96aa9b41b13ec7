/*
 * Creates the robot Board for a solitaire game from two hard-coded 15×15 grids of pattern strings,
 * one passed as letter multipliers and one as word multipliers, along with the game activity.
 */
package com.garnera.models;

import com.garnera.carogame.GameBoardActivity;
import com.garnera.robot.Board;

public class SolitaireManager {

	public Board gameBoard = null;

	public int ROBO_LEVEL = 1;

	boolean hasSwaped = false;
 
	private GameBoardActivity __BaseActivity = null;

	/**
	 * Static, so a single 17×17 array is shared by every instance and by the whole process; this
	 * class never writes to it.
	 */
	public static byte tempBoard[][] = new byte[17][17];

	public SolitaireManager(GameBoardActivity mGameBoardActivity,
			String roboRack, String boardStr) {

		__BaseActivity = mGameBoardActivity;
		// Building letter multiplier matrix

		String[] lm = { "...+.......+...", "......+.+......",
				".....*...*.....", "+.............+", "...............",
				"..*...+.+...*..", ".+...+...+...+.", "...............",
				".+...+...+...+.", "..*...+.+...*..", "...............",
				"+.............+", ".....*...*.....", "......+.+......",
				"...+.......+..." };

		// Like lm, each of the 15 strings has 15 characters, and the grid is the same when
		// mirrored left to right and top to bottom.
		String[] wm = { "*......*......*", "..+.........+..",
				".+...........+.", "....+.....+....", "...+.......+...",
				"...............", "...............", "*.............*",
				"...............", "...............", "...+.......+...",
				"....+.....+....", ".+...........+.", "..+.........+..",
				"*......*......*" };
		gameBoard = new Board(lm, wm, __BaseActivity);
	}

}
