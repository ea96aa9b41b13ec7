package com.garnera.base;

/**
 * Base64 text of bytes, handed on to the JDK's encoder.
 */
public class Base64 {

	/**
	 * Standard alphabet with padding and no line breaks: 3 bytes give 4 characters.
	 */
	public static byte[] encode(byte[] data) {
		return java.util.Base64.getEncoder().encode(data);
	}

}
