/*
 * Holds the state of a live game: players, LiveMessageInfo entries, turn and last-move details,
 * board tiles, resignation and winner. reset clears only the board tiles, resignation and last
 * move tiles; players, messages and turn fields keep their values.
 */
package com.garnera.models;

import java.util.Vector;

public class GameInfoLive {
	
	public Vector<GLPlayerDetailsLive> __players = new Vector<GLPlayerDetailsLive>();
	public Vector<LiveMessageInfo> __liveMessages = new Vector<LiveMessageInfo>();
	public boolean __isMyTurn = false; 
	
	public String __gameStatus = "N";
	
	public String __lastMovePlayer = null;
	public String __currentTurnPid = null;
	public String __lastMoveType = null;
	public boolean __isGameInProgrss = false;
	public Vector<String> __tilesOnBoard = null;
	
	public String __resign = null;
	public String __winner = null;
	public String __currentTurn = null;
	public String __lastmovetiles = null;
	
	public void reset(){
		__tilesOnBoard = null;
		__resign = null;
		__lastmovetiles = null;
	}
	
	public int getTotalTilesLeft() {
		// Returns a fixed count of 89, whatever the state of the board or the players.
		return 89;
	}
	
}
