package com.garnera.robot;

import java.util.Vector;

class Row implements AIConstants {

	byte[] fill;
	byte[] above;
	byte[] below;
	byte[] cross;
	byte[] score;
	byte[] wordmult;
	byte[] lettermult;

	int nletters = 0;
	int[] letter; // first nletters entries are valid
	boolean isHorizontal;
	int row;

	/**
	 * Arrays are kept as references, so changes on the board show through this row.
	 */
	Row(byte[] fill, byte[] above, byte[] below, byte[] cross, byte[] score, byte[] wordmult, byte[] lettermult,
			boolean isHorizontal, int row) {
		this.fill = fill; // ptrs to board data
		this.above = above;
		this.below = below;
		this.cross = cross;
		this.score = score;
		this.wordmult = wordmult;
		this.lettermult = lettermult;
		this.isHorizontal = isHorizontal;
		this.row = row;
		this.letter = new int[GameConstants.RACK_SIZE]; // create place for letters

	}

	/*********************************************************************************
	 * getColumn get column of the point along this row
	 *********************************************************************************/
	int getColumn(Point p) {
		// Along a horizontal row the column is x; along a vertical one it is y.
		return (isHorizontal) ? p.x : p.y;
	}

	/*
	 * Builds tiles for the letters, walking back from column n and placing
	 * them on the empty cells, last letter first.
	 */
	final Vector<RobotTile> tileVector(int n) {

		int c;

		// Column n must be empty; letters fill empty cells to its left.
		Assert.aassert(fill[n] == 0);
		Vector<RobotTile> tilevec = new Vector<RobotTile>(GameConstants.RACK_SIZE);

		// Each step skips filled cells leftward, so for nletters 2 from n 5 with column 4 filled,
		// tiles go to 3 then 2, last letter first.
		for (c = n, n = (nletters - 1); n >= 0;) {
			while (fill[--c] != 0)
				;
			Assert.aassert(fill[c] == 0);
			Point p = (isHorizontal) ? new Point(c, row) : new Point(row, c);
			tilevec.addElement(new RobotTile(p, letter[n--]));
		}
		return tilevec;
	} // tileVector
}
