/*
 * Keeps a player's id and user name together with win, draw and loss counts. The counts start at
 * zero and change only through their setters.
 */
package com.garnera.models;

public class GLPlayerDetailsLive{
	
	private String uid=null;
	private String userName=null;
	private int __wonGame = 0;
	private int __drawGame = 0;
	private int __lostGame = 0;
	public GLPlayerDetailsLive(String pid, String username, String profilePic){
		this.userName = username;
		this.uid = pid;
	}
	
	public GLPlayerDetailsLive(String userid, String username, String monitorstate, boolean ismonitor){
		this.uid = userid;
		this.userName = username;			
	}
	
	
	@Override
	public String toString() {
		// With name n and counts of 3 won, 2 lost and 1 drawn, this gives n followed by "   Win::
		// 3   Lost:: 2   Draw:: 1".
		return userName+"   Win:: "+__wonGame+"   Lost:: "+__lostGame+"   Draw:: "+__drawGame;
	}
	
	public int getWonGame() {
		return __wonGame;
	}
	
	/**
	 * Sum of the three counts; for example, 3 won, 2 lost and 1 drawn give 6.
	 */
	public int getTotalGame() {
		return __wonGame+__lostGame+__drawGame;
	}
	
	public void setWonGame(int __wonGame) {
		this.__wonGame = __wonGame;
	}

	public int getDrawGame() {
		return __drawGame;
	}

	public void setDrawGame(int __drawGame) {
		this.__drawGame = __drawGame;
	}

	public int getLostGame() {
		return __lostGame;
	}

	public void setLostGame(int __lostGame) {
		this.__lostGame = __lostGame;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
}
