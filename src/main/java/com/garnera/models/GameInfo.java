/*
 * Carries the state of one game: board tiles, up to four player names and statuses, turn and move
 * details, and a bingo counter. saveData writes the robot-game fields as ten parts joined by '~'.
 * loadRobotGameData splits such a string back into the same fields in the same order, so the two
 * must change together. Fields outside that set are cleared on load.
 */
package com.garnera.models;

import com.garnera.carogame.MainActivity;

import java.util.Vector;

public class GameInfo {
	MainActivity __context = null;
	public Vector<String> __tilesOnBoard = null;
	
	public String __gameStatus = "";
	
	public String __gameType = null;
	public String __winner = null;
	public String __p1 = null;
	public String __p2 = null;
	public String __p3 = null;
	public String __p4 = null;
	String __p1Status = null;
	String __p2Status = null;
	String __p3Status = null;
	String __p4Status = null;
	public String __currentTurn = null;
	public boolean __isMyTurn = false;
	public String __lastMovePlayer = null;
	public String __currentTurnPid = null;
	String __bdDes = null;
	String __bdSpSqVal = null;
	String __tileValues = null;
	public boolean __gOK = false;
	public String __robotOption = null;
	public boolean __isArchiveGame = false;
	public String __isArchiveGamePid = null;
	public String __lastmovetiles = null;
	public String __serverMsg = null;
	public int __moveCount = 0;
	private  String bingoCounter ="0";
	
	public GameInfo(MainActivity context){
		this.__context = context;
	}
	
	/**
	 * Returns the seat number, "1" to "4", of the first player whose name matches __winner
	 * ignoring case, or "-1" if none does. __winner must be set first; a null __p3 or __p4 simply
	 * fails to match.
	 */
	public String getWinnerPid(){
		String index = "-1";
		if(__winner.equalsIgnoreCase(__p1)){
			index = "1";
		}else if(__winner.equalsIgnoreCase(__p2)){
			index = "2";
		}else if(__winner.equalsIgnoreCase(__p3)){
			index = "3";
		}else if(__winner.equalsIgnoreCase(__p4)){
			index = "4";
		}
		return index;
	}
	
		
	
	/**
	 * Clears only the board tiles, robot option and last move tiles; all other fields keep their
	 * values.
	 */
	public void reset(){
		__tilesOnBoard = null;
		__robotOption = null;
		__lastmovetiles = null;
	}
	
	/*
	 * load saved data into the object
	 */
	public void loadRobotGameData(String str){
		reset();
		String[] gameinfo = str.split("~");
		// Tiles are split on '|'. The trailing '|' that saveData writes leaves no empty entry, so
		// "A|B|" gives two tiles. An empty field, written when there were no tiles, becomes the
		// single entry "empty".
		String[] tilesOnBoard = gameinfo[0].split("\\|");
		if(tilesOnBoard[0].equals("")){
			tilesOnBoard[0] = "empty";
		}	
		
		this.__tilesOnBoard = new Vector<String>();
		for(int i = 0;i<tilesOnBoard.length;i++){
			__tilesOnBoard.addElement(tilesOnBoard[i]);
		}
		
		String[] player = gameinfo[1].split(",");
		__p1 = player[0];
		// saveData writes a null second player as the text "null", which is turned back into null
		// here; the last move tiles are handled the same way.
		__p2 = player[1].equalsIgnoreCase("null")? null:player[1];
		
		__gameStatus = gameinfo[2];
		__currentTurnPid = gameinfo[3];
		// Flags are stored as "y" or "n", and any value other than "y" reads as false.
		__isMyTurn = gameinfo[4].equalsIgnoreCase("y");
		__lastMovePlayer = gameinfo[5];
		__gOK = gameinfo[6].equalsIgnoreCase("y");
		__currentTurn = gameinfo[7];
		__robotOption = gameinfo[8];
		__lastmovetiles = gameinfo[9].equalsIgnoreCase("null")? null:gameinfo[9];
		__gameType = null;
		__winner = null;
		__p1Status = null;
		__p2Status = null;
		__bdDes = null;
		__bdSpSqVal = null;
		__tileValues = null;
	}
	
	public String saveData(){
		StringBuilder str = new StringBuilder();
		
		//board tiles
		for(int i = 0;this.__tilesOnBoard != null && i<this.__tilesOnBoard.size();i++){
			str.append(__tilesOnBoard.elementAt(i));
			str.append("|");
		}
		
		str.append("~");
		str.append(__p1);
		str.append(",");
		str.append(__p2);
		
		str.append("~");
		str.append(__gameStatus);
		
		str.append("~");
		str.append(__currentTurnPid);
		
		str.append("~");
		str.append(__isMyTurn ? "y":"n");
		
		str.append("~");
		str.append(__lastMovePlayer);
		
		str.append("~");
		str.append(__gOK ? "y":"n");	
		
		str.append("~");
		str.append(__currentTurn);
		
		str.append("~");
		str.append(__robotOption);
		
		str.append("~");
		str.append(__lastmovetiles);
		
		return str.toString();
	}
	
	public void setBingoCounter(int value){
		// Stored as text and parsed again on each read.
		this.bingoCounter = ""+value;
	}
	public int getBingoCounter(){
		return Integer.parseInt(bingoCounter);
	}
}
