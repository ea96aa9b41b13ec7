/*
 * Holds one player's name, rack, image URL, current turn id and a flag for whether this player is
 * the app creator. The constructor sets all five, and each field can be replaced later through its
 * setter.
 */
package com.garnera.models;

public class PlayerDetails {
	private String userName;
	private String userRack;
	private String imgUrl;
	private String currentTurnId;
	private boolean appCreater;

	/**
	 * Values are stored as given, with no checks, so any of the strings may be null.
	 */
	public PlayerDetails(String userName, String userRack, String imgUrl, String currentTurnId, boolean appCreater) {
		this.userName = userName;
		this.userRack = userRack;
		this.imgUrl = imgUrl;
		this.currentTurnId = currentTurnId;
		this.appCreater = appCreater;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserRack() {
		return userRack;
	}

	public void setUserRack(String userRack) {
		this.userRack = userRack;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getCurrentTurnId() {
		return currentTurnId;
	}

	public void setCurrentTurnId(String currentTurnId) {
		this.currentTurnId = currentTurnId;
	}

	public boolean isAppCreater() {
		return appCreater;
	}

	public void setAppCreater(boolean appCreater) {
		this.appCreater = appCreater;
	}
}
