/*
 * Pairs a tile value with its board row and column and formats them as a quoted "col,row,value"
 * string.
 */
package com.garnera.models;

public class TileInfo {
	public int row,col;
	public char tval; // tile value
	
	public TileInfo(char _tval, int nrow, int ncol) {
		tval = _tval;
		row = nrow;
		col = ncol;
	}
	public String getTileString(){
		return "\"" + col + "," + row  + "," + this.tval + "\"";
	}
}
