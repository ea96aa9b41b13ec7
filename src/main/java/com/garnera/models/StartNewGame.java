/*
 * Holds the settings of a new game. The opponent and site code are fixed when it is created; the
 * game id, player id, two avatars and password are set afterwards. isEmailGame reports whether the
 * site code is STC_EG.
 */
package com.garnera.models;

import com.garnera.base.Constants;

public class StartNewGame {
	private Constants.SiteCode modeType = Constants.SiteCode.STC_NULL;
	private String opponent = null;
	private String gid = null;
	/**
	 * Stays "1" until setPid is called; every other optional field stays null until set.
	 */
	private String pid = "1";
	private String p1avatar = null;
	private String p2avatar = null;
	private String password = null;
	public StartNewGame(String opp, Constants.SiteCode type) {
		opponent = opp;
		modeType = type;
	}
	
	public String getPid() {
		return pid;
	}
	
	public void setPid(String p) {
		pid = p;
	}
	
	public String getPassword() {
		return password;
	}
	
	public void setPassword(String pw) {
		password = pw;
	}

	public String getP1Avatar() {
		return p1avatar;
	}
	
	public void setP1Avatar(String avatar) {
		p1avatar= avatar;
	}

	public String getP2Avatar() {
		return p2avatar;
	}
	
	public void setP2Avatar(String avatar) {
		p2avatar= avatar;
	}
	
	public String getGid() {
		return gid;
	}
	
	public void setGid(String gi) {
		gid = gi;
	}

	public String getOpponent() {
		return opponent;
	}
	
	public Constants.SiteCode getModeType() {
		return modeType;
	}
	
	/**
	 * True only for STC_EG; every other code, including the default STC_NULL, gives false.
	 */
	public boolean isEmailGame() {
		if(modeType == Constants.SiteCode.STC_EG) {
			return true;
		}
		return false;
	}
}
