package com.garnera.carogame;

// class contains all android permission.

public final class Manifest {
	/**
	 * Permission name for receiving GCM messages, tied to this package.
	 */
	public static final class permission {
		
		// GCM user permission with same package name
		public static final String C2D_MESSAGE = "com.garnera.carogame.permission.C2D_MESSAGE";
	}
}
