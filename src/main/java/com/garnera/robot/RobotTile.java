/*
 * Holds a tile's board point and letter, with flags for the yellow state, placement on the board
 * and a move index.
 */
package com.garnera.robot;

public class RobotTile {

	public boolean isYellow = false;
	public boolean isOnBoard = false;
	public byte moveTileIndex = -1;

	Point bp;
	int letter;

	protected RobotTile(Point bp, int letter) {
		this.bp = bp;
		this.letter = letter;
	}

	/**
	 * Copies the Point reference rather than the coordinates, so the two tiles share one Point.
	 */
	protected RobotTile(RobotTile t) {
		this.bp = t.bp;
		this.letter = t.letter;

	}

	/**
	 * Reads x from fields[1] and y from fields[2], leaves letter at 0 and always marks the tile
	 * yellow.
	 */
	public RobotTile(String fields[]) {
	   
		int x = Integer.parseInt(fields[1]);
		int y = Integer.parseInt(fields[2]);
		String s = fields[0].trim();
		this.bp = new Point(x, y);
		
		s.charAt(0);
		isYellow = true;
	}

	public RobotTile(int x, int y, int letter) {
		this(new Point(x, y), letter);
	}

	public RobotTile(int x, int y, int letter, boolean isYellow) {
		this(new Point(x, y), letter);
		this.isYellow = isYellow;
	}

	public int getLetter() {
		return letter;
	}

	public Point getPoint() {
		return bp;
	}

	void setPoint(Point p) {
		this.bp = p;
	}

	public boolean canDrag() {
		return isYellow; // only yellow tiles can be dragged
	}

	/**
	 * Changes the Point in place, so any tile sharing it through the copy constructor moves as
	 * well.
	 */
	public void setTile(int x, int y, int letter) {
		bp.x = x;
		bp.y = y;
		this.letter = letter;
	}

	public void setTile(int x, int y, int letter, boolean isYellowTile) {
		bp.x = x;
		bp.y = y;
		this.letter = letter;
		this.isYellow=isYellowTile;
	}

}
