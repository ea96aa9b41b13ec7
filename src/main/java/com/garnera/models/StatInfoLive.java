/*
 * Holds a player's game counts as strings, with playing, won, lost and drawn each starting at "0",
 * plus a name. getResult picks one of the counts by its index.
 */
package com.garnera.models;

public class StatInfoLive {
	public String playing = "0";
	public String won = "0";
	public String lost = "0";
	public String drawn = "0";
	public String name = null;
	
	public StatInfoLive(int won, int lost, int drawn, String name) {
		// playing is computed only here, as the sum of the three counts: won 5, lost 3, drawn 2
		// gives "10". The setters later do not recompute it.
		this.playing = (won + lost + drawn) + "";
		this.won = won + "";
		this.lost = lost + "";
		this.drawn = drawn + "";
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	/**
	 * Sets every count back to "0" and clears the name to null.
	 */
	public void resetInfo() {
		playing = "0";
		won = "0";
		lost = "0";
		drawn = "0";
		name = null;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	public void setPlaying(String playing) {
		this.playing = playing;
	}
	public void setWon(String won) {
		this.won = won;
	}
	public void setLost(String lost) {
		this.lost = lost;
	}
	public void setDrawn(String drawn) {
		this.drawn = drawn;
	}
	
	/**
	 * resultType values 0 to 3 select playing, won, lost or drawn. Any other value returns an empty
	 * string.
	 */
	public String getResult(int resultType) {
		String result = "";
		
		switch(resultType) {
			case 0:
				result+=playing;
				break;
			case 1:
				result+=won;
				break;
			case 2:
				result+=lost;
				break;
			case 3:
				result+=drawn;
				break;
		}
		return result;
	}
}
