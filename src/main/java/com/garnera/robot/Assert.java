/*
 * Throws an Error when the given condition is false.
 */
package com.garnera.robot;

public class Assert {
	public static void aassert(boolean e) {
		if (e == false)
			throw new Error("assert");
	}

}
