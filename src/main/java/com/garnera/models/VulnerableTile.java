package com.garnera.models;

/**
 * Board cell coordinates; -1 means unset.
 */
public class VulnerableTile {

	//we get vulnerable row,col
	public int row = -1,col = -1;
	public VulnerableTile(int row, int col){ this.row = row; this.col = col;}
}
