/*
 * Handles push messaging. When registration succeeds, the id is stored in Constants, posted to the
 * game server as "googlepin" on a background thread, and saved to private shared preferences. Each
 * incoming message with a "message" extra becomes a system notification whose tap opens either the
 * given URL or the menu screen, with the message's data string attached. The other callbacks are
 * empty or defer to the base class.
 */
package com.garnera.carogame;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gcm.GCMBaseIntentService;
import com.garnera.base.Constants;
import com.garnera.network.HttpJsonClient;

import org.json.JSONObject;

/**
 * IntentService responsible for handling GCM messages.
 */

public class GCMIntentService extends GCMBaseIntentService {
	private int				__serviceInfo		=	0;
	private JSONObject 		data				=	null;		
	private JSONObject		jsonresponse		=	null;
	private String			serverUrl			=	null;
	
	public GCMIntentService()
	{
		super("YOUR_GCM_SENDER_ID");
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {

		// Stored first because both the upload thread and saveGCMRegId read the id from Constants,
		// not from the argument.
		Constants.REG_ID = registrationId;
		setGCMAuthentication();
		saveGCMRegId(context);
	}
	public void saveGCMRegId(Context context){
		SharedPreferences 	usersettings 			= null;
		SharedPreferences.Editor   usersettingseditor	= null;
		usersettings 		  	= context.getSharedPreferences(
				Constants.StorageLive.USER_SETTINGS_FILE_NAME.name(), Context.MODE_PRIVATE);
		usersettingseditor  	= usersettings.edit();
		usersettingseditor.putString(Constants.StorageLive.LIVE_GCM_KEY.name(),	Constants.REG_ID);
		usersettingseditor.commit();
	}
	/**
	 * The POST runs on a new thread, so the registration callback returns without waiting for the
	 * network.
	 */
	private void setGCMAuthentication(){
		new Thread(){
			public void run(){
				connectToServer();
			}
		}.start();
	}

	private void connectToServer(){
		data			  =  new JSONObject();
		try {
			data.put("googlepin", Constants.REG_ID);
			serverUrl = "http://www.server.example/app/setdevice.php";
			HttpJsonClient.getJsonPostResponseFor(false, serverUrl, data);			
		} catch (Exception e) {
			// Failures go to MainActivity's static handler; the upload is not retried here.
			MainActivity.handleException(e);
		}
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
	}

	@Override
	protected void onMessage(Context context, Intent intent) {

		// Messages without a message extra are dropped; data and url may be absent and then arrive
		// as null.
		if(intent.hasExtra("message")){
			generateNotification(context, intent.getStringExtra("message"), intent.getStringExtra("data"), intent.getStringExtra("url"));
		}
	}

	@Override
	protected void onDeletedMessages(Context context, int total) {}

	@Override
	public void onError(Context context, String errorId) {}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		return super.onRecoverableError(context, errorId);
	}

	/**
	 * Create a notification to inform the user that server has sent a message.
	 */

	private void generateNotification(Context context, String message, String data, String url) {

		int icon = R.drawable.notification;
		long when = System.currentTimeMillis();

		NotificationManager notificationManager = (NotificationManager)
				context.getSystemService(Context.NOTIFICATION_SERVICE);

		Notification notification = new Notification(icon, message, when);

		Intent notificationIntent;
		// A missing or empty url opens the menu screen with a marker extra; any other url is
		// opened with a view intent.
		if (url == null || url.equals(""))
		{
			notificationIntent = new Intent(context, MenuActivity.class);
			notificationIntent.putExtra("call", "from_push_noti");
		}
		else
			notificationIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));

		// set intent so it does not start a new activity
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
				Intent.FLAG_ACTIVITY_SINGLE_TOP);

		Bundle bundle = new Bundle();
		bundle.putString("data", data);

		notificationIntent.putExtras(bundle);

		// Incremented before use, so each notification gets its own request code and id. With
		// FLAG_CANCEL_CURRENT a reused code would cancel the earlier pending intent, and a reused
		// id would replace the earlier notification.
		Constants.NOTIFICATION_ID++;
		PendingIntent intent = PendingIntent.getActivity(context, Constants.NOTIFICATION_ID, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		notification.setLatestEventInfo(context, context.getString(R.string.app_name), message, intent);
		// Tapping the notification also dismisses it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		notificationManager.notify(Constants.NOTIFICATION_ID, notification);
		
	}	




}
