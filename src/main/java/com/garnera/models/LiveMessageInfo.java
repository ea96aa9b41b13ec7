/*
 * Holds one chat message: an id, a time string, a flag saying whether the owner sent it, and the
 * message text, each with a plain getter and setter.
 */
package com.garnera.models;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LiveMessageInfo {

	private String __msgId = "";
	private String __msgTime = "";
	private String __message = "";
	private boolean __isMsgByOwner = false;
	
	public LiveMessageInfo() {
		
	}
	/**
	 * A null or empty msgTime is replaced by the current time from getDate, so the time is never
	 * empty after this constructor runs. msgid must not be null.
	 */
	public LiveMessageInfo(String msgid, String msgTime, boolean __msgByOwner, String message) {
		set__msgId(new String(msgid));
		if(msgTime == null || msgTime.length() == 0) {
			set__msgTime(getDate());
		} else {
			set__msgTime(msgTime);
		}
		
		set__msgBySender(__msgByOwner);
		set__message(message);
	}
	
	public String get__msgId() {
		return __msgId;
	}
	public void set__msgId(String __msgId) {
		this.__msgId = __msgId;
	}
	public String get__msgTime() {
		return __msgTime;
	}
	public void set__msgTime(String __msgTime) {
		this.__msgTime = __msgTime;
	}
	public boolean get__msgBySender() {
		return __isMsgByOwner;
	}
	public void set__msgBySender(boolean __msgByOwner) {
		this.__isMsgByOwner = __msgByOwner;
	}
	public String get__message() {
		return __message;
	}
	public void set__message(String __message) {
		this.__message = __message;
	}
	
	public String getDate() {
		// The time is formatted as two-digit day, short month name, two-digit year and 24-hour
		// time, with a trailing space; the month name follows the default locale.
		Format formatter = new SimpleDateFormat("dd-MMM-yy HH:mm ");
		Date date = new Date();
		return formatter.format(date);
	}
}
