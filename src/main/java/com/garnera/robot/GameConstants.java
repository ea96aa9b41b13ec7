/*
 * Holds constants shared by the robot code, including the 15 by 15 board size, indexes 0 to 8 and
 * the player limit.
 */
package com.garnera.robot;

public final class GameConstants {

	public final static byte ROW = 15; // nrow
	public final static byte COL = 15; // ncol

	public final static byte W1_INDEX = 0;
	public final static byte W2_INDEX = 1;
	public final static byte W3_INDEX = 2;
	public final static byte W4_INDEX = 3;
	public final static byte W5_INDEX = 4;
	public final static byte L2_INDEX = 5;
	public final static byte L3_INDEX = 6;
	public final static byte L4_INDEX = 7;
	public final static byte L5_INDEX = 8;
	/**
	 * Row uses RACK_SIZE as the length of its letter array and as the starting capacity of its
	 * tile vector.
	 */
	public final static byte RACK_SIZE = 8;

	public final static String liveGame = "Live_Game";

	public final static int MAX_PLAYER = 4;

	public final static byte HARROW = 1;
	public final static byte VARROW = 2;

}
