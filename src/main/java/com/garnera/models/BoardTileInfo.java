/*
 * Describes one tile by its character, row and column, with flags for whether it is old, newly
 * placed or on the board, and whether it is a blank with a chosen letter. The shorter constructors
 * work out the blank state from the character's case. The seven-argument constructor and
 * resetBoradTileInfo take that state as given.
 */
package com.garnera.models;

public class BoardTileInfo {
	
	// Variable member which will be used to save values
	public char __tileVal;
	public boolean __isNewlyPlaced = false;
	public boolean __isOldTile;
	public boolean __isVulnerable = false;
	public int __tile_col;
	public int __tile_row;
	public boolean __placedOnBoard;
	public boolean __isBlank;
	public char __blankVal;
	
	/**
	 * A non-letter marks a blank with no chosen letter. A lowercase letter marks a blank and moves
	 * the letter to __blankVal: 'e' gives __tileVal '*' and __blankVal 'e', while 'E' stays a
	 * plain tile.
	 */
	public BoardTileInfo(char tileDescriptor, int rowIndex, int colIndex){
			__tile_col = colIndex;
			__tile_row = rowIndex;
			__tileVal = tileDescriptor;
			if(!Character.isLetter(__tileVal)){
				this.__isBlank = true;
			}else if(Character.isLowerCase(__tileVal)){
				this.__blankVal = __tileVal;
				this.__tileVal = '*';
				this.__isBlank = true;
			}else{
				this.__isBlank = false;
			}
	}
	
	/**
	 * Uses the same blank rule as the three-argument constructor and also sets the old and
	 * on-board flags.
	 */
	public BoardTileInfo(char tileDescriptor, int rowIndex, int colIndex, boolean isOld, boolean isOnBoard){
		__isOldTile = isOld;
		__placedOnBoard = isOnBoard;
		__tile_col = colIndex;
		__tile_row = rowIndex;
		__tileVal = tileDescriptor;
		if(!Character.isLetter(__tileVal)){
			this.__isBlank = true;
		}else if(Character.isLowerCase(__tileVal)){
			this.__blankVal = __tileVal;
			this.__tileVal = '*';
			this.__isBlank = true;
		}else{
			this.__isBlank = false;
		}
	}
	
	/**
	 * No case check is made here: both characters are stored as passed, and isBlankTile alone sets
	 * the blank flag.
	 */
	public BoardTileInfo(char tileDescriptor, int rowIndex, int colIndex, boolean isOld, boolean isOnBoard, char blankDescriptor, boolean isBlankTile){
		__isOldTile = isOld;
		__placedOnBoard = isOnBoard;
		__tile_col = colIndex;
		__tile_row = rowIndex;
		__tileVal = tileDescriptor;
		__blankVal = blankDescriptor;
		if(isBlankTile) {
			this.__isBlank = true;
		}else{
			this.__isBlank = false;
		}
	}
	
	/**
	 * Overwrites the same fields as the seven-argument constructor so an instance can be reused;
	 * __isNewlyPlaced and __isVulnerable keep their earlier values.
	 */
	public void resetBoradTileInfo(char tileDescriptor, int rowIndex, int colIndex, boolean isOld, boolean isOnBoard, char blankDescriptor, boolean isBlankTile){
		__isOldTile = isOld;
		__placedOnBoard = isOnBoard;
		__tile_col = colIndex;
		__tile_row = rowIndex;
		__tileVal = tileDescriptor;
		__blankVal = blankDescriptor;
		if(isBlankTile) {
			this.__isBlank = true;
		}else{
			this.__isBlank = false;
		}
	}

	public boolean isBlank() {
		return __isBlank;
	}

	public void setBlank(boolean __isBlank) {
		this.__isBlank = __isBlank;
	}
	

	public char getBlankVal() {
		return __blankVal;
	}

	public void setBlankVal(char __blankVal) {
		this.__blankVal = __blankVal;
	}

	public boolean isNewlyPlaced() {
		return __isNewlyPlaced;
	}

	public void setNewlyPlaced(boolean __isNewlyPlaced) {
		this.__isNewlyPlaced = __isNewlyPlaced;
	}
	
}
