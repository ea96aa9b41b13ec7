/*
 * Carries a message and up to two optional points; toString returns only the message.
 */
package com.garnera.robot;

class Problem
{
	String message;
	Point p1, p2;

    Problem(String s)
	{
		this(s, null, null);
	}

    Problem(String s, Point p)
	{
		this(s, p, null);
	}

    Problem(String s, Point p, Point q)
	{
		message = s;
		p1 = p;
		p2 = q;
	}

	@Override
	public String toString()
	{
		return message;
	}

}
