/*
 * Holds robot-game options: playing mode, number of players, difficulty level and dictionary type.
 * toString writes them as a comma-separated line, and the string constructor reads that same line
 * back. The setters turn user-facing labels and enum levels into the stored values.
 */
package com.garnera.models;

import com.garnera.base.Constants;

public class RobotOptions {
	private String __playingMode = null;
	private int __playersNumber = 0;
	private int __difficultyLevel = 1;
	private String __dictionaryType = null;

	public RobotOptions() {
	}

	public RobotOptions(String options) {
		// At least four fields are needed. For "LEX_ROBOT,2,3,d," the values are mode LEX_ROBOT, 2
		// players, level 3 and dictionary "d". split drops the trailing empty field that toString
		// adds, so the two methods round-trip. A null field is written as the text "null" and read
		// back as that text.
		String [] roption = options.split(",");
		__playingMode = roption[0];
		__playersNumber = Integer.parseInt(roption[1]);
		__difficultyLevel = Integer.parseInt(roption[2]);
		__dictionaryType = roption[3];		
	}

	public String getPlayingMode() {
		return __playingMode;
	}

	public int getPlayersNumber() {
		return __playersNumber;
	}
	
	public int getDifficultyLevel() {
		return __difficultyLevel;
	}

	public String getDictionaryType() {
		return __dictionaryType;
	}

	public void setPlayingMode(String playingMode) {
		// Labels are matched without regard to case. Any label that is not recognised falls back
		// to PASS_N_PLAY, and a null label throws.
		if(playingMode.equalsIgnoreCase("LEX Robot")) {
			__playingMode = "LEX_ROBOT";
		} else if(playingMode.equalsIgnoreCase("Solitaire")) {
			__playingMode = "SOLITAIRE";
		} else {
			__playingMode = "PASS_N_PLAY";
		}
	}

	public void setPlayersNumber(String playersNumber) {
		this.__playersNumber = Integer.parseInt(playersNumber);
	}

	@SuppressWarnings("static-access")
	public void setDifficultyLevel(Constants.ROBOT_LEVEL difficultyLevel) {
		// The four named levels map to 1 through 4; any other level, including null, maps to 5.
		if(difficultyLevel == Constants.ROBOT_LEVEL.ROBOT_NEWBIE) {
			__difficultyLevel = 1;
		} else if (difficultyLevel == Constants.ROBOT_LEVEL.ROBOT_AMATEUR) {
			__difficultyLevel = 2;
		} else if (difficultyLevel == Constants.ROBOT_LEVEL.ROBOT_INTERMEDIATE) {
			__difficultyLevel = 3;
		} else if (difficultyLevel == Constants.ROBOT_LEVEL.ROBOT_EXPERT) {
			__difficultyLevel = 4;
		} else {
			__difficultyLevel = 5;
		}
	}

	public void setDictionaryType(String dictionaryType) {
		this.__dictionaryType = dictionaryType;
	}
	
	/**
	 * Resets every field to the same defaults as the field initializers.
	 */
	public void resetOptions() {
		__playingMode = null;
		__playersNumber = 0;
		__difficultyLevel = 1;
		__dictionaryType = null;
	}
	
	@Override
	public String toString() {
		return __playingMode + "," + __playersNumber + "," + __difficultyLevel + "," + __dictionaryType + ",";
	}
}
