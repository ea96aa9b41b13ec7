package com.garnera.robot;

/**
 * A cell of the board: x is the column, y the row.
 */
public class Point {

	public int x;
	public int y;

	/**
	 * Column first, then row: new Point(col, row).
	 */
	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}

}
