/*
 * Marks one board cell by row and column, with a text id of the form row|col built once in the
 * constructor.
 */
package com.garnera.models;

public class NewTileOnBoard {
	private int __row = 0;
	private int __col = 0;
	private String __genId = null;

	public NewTileOnBoard(int row, int col) {
		__row = row;
		__col = col;
		__genId = __row + "|" + __col;
	}

	public int getRow() {
		return __row;
	}

	public int getCol() {
		return __col;
	}

	public String getGenId() {
		return __genId;
	}
	
	public boolean matchGenId(int r, int c) {
		// For r=3, c=12 the key is "3|12"; the separator keeps (1,23) and (12,3) from matching.
		String cGenId = r + "|" + c;
		if(__genId.equalsIgnoreCase(cGenId)) {
			return true;
		}
		return false;
	}

}
