/*
 * Shows the live-match chat screen, where messages kept in the shared game state's message list
 * are drawn as rows and new ones are typed, added to that list and broadcast as a small JSON
 * payload. init registers a listener with the app's message dispatcher, and each incoming
 * real-time message that is a MESSAGE action with status F or U redraws the list. Sending and
 * receiving both end in addChatFromLiveDataStore, which clears the container and rebuilds every
 * row from the shared list, so the list holds the chat and the views are only its picture. The
 * msgRecvInChat flag stops redraws once the screen is leaving, and isRefresh keeps a restarted
 * activity from repeating setup.
 */
package com.garnera.carogame;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.garnera.base.Constants;
import com.garnera.base.GoogleAnalyticsConst;
import com.garnera.models.GameInfoLive;
import com.garnera.models.LiveMessageInfo;
import com.garnera.models.MSGListen;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivity extends MainActivity implements View.OnKeyListener {

	/**
	 * Carries the text from doChat to sendLiveChat, which reads it back through the getter, so it
	 * must be set before sendLiveChat runs.
	 */
	private String __lastMessageSent = null;

	private LinearLayout					chatContainer			= null;
	private LinearLayout 					ll_ChatSubmitBtn		= null;
	private ScrollView  					chatScrollView		= null;
	private View                            chatRow				= null;
	private TextView   	    				tvChatText			= null;
	private TextView                   tvChatHeading			= null;
	private TextView					txtGoogle				= null;
	private TextView                   username					= null;
	private TextView                   tvChatDateTime		= null;
	private ImageView                  mImageView				= null;
	private ImageView 					ChatSubmitBtn			= null;
	private ImageView					ivBack					= null;
	private EditText					edTxt 					= null;
	/**
	 * init does its setup only while this is true; onRestart clears it, so a restarted activity
	 * skips the layout, the reload and a second listener registration.
	 */
	private boolean isRefresh = true;

	private	RelativeLayout				rlchatheading 			= null;
	private RelativeLayout				rlBodyTag 				= null;
	private RelativeLayout				rl_chat_edit_section	= null;

	/**
	 * Set true in init and false in goPreviousScreen, so the listener registered with MSGListen
	 * stops redrawing once the user leaves.
	 */
	private boolean						msgRecvInChat			= false;
	/**
	 * Replaced with fresh params on every addChatFromDataStore call.
	 */
	private RelativeLayout.LayoutParams	param 					= null;
	/**
	 * Flips on each key event in onKey so that a single Enter press sends only once.
	 */
	private boolean						keyMode					= true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.chat);
		
		rlchatheading			= (RelativeLayout)findViewById(R.id.rlchatheading);
		ivBack					= (ImageView) findViewById(R.id.ivBack);
		// The back arrow, the profile text and the send area all route their clicks to onClick
		// below.
		ivBack.setOnClickListener(this);
		
		tvChatHeading  			= (TextView)findViewById(R.id.tvChatHeading);
		txtGoogle				= (TextView) findViewById(R.id.txtGoogle);
		txtGoogle.setOnClickListener(this);
		
		rlBodyTag 				= (RelativeLayout)findViewById(R.id.rlBodyTag);
		chatScrollView	= (ScrollView)findViewById(R.id.chatcontainerscroll);
		chatContainer	= (LinearLayout)findViewById(R.id.chatcontainer);
		ll_ChatSubmitBtn 		= (LinearLayout)findViewById(R.id.ll_ChatSubmitBtn);
		ll_ChatSubmitBtn.setOnClickListener(this);
		
		rl_chat_edit_section	= (RelativeLayout) findViewById(R.id.rl_chat_edit_section);
		edTxt 					= (EditText)findViewById(R.id.edTxt);
		
		// Enter in the input box is handled by onKey, which sends the message.
		edTxt.setOnKeyListener(this);
		ChatSubmitBtn 			= (ImageView)findViewById(R.id.ChatSubmitBtn);
		
	}
	/**
	 * Dynamic layout setup for chat screen
	 */
	private void dynamicLayout() {
		
		// runOnUiThread calls run() directly on the UI thread, so the Thread here serves only as a
		// Runnable holding the view changes.
		runOnUiThread(new Thread() {
			public void run() {
				try {
					// Every size below goes through the ratio helpers instead of being a fixed
					// pixel count; text sizes are applied as pixels.
					rlchatheading.getLayoutParams().height = getVerticalRatio(44);
					rlchatheading.setPadding(getHorizontalRatio(8), 0, getHorizontalRatio(8), 0);
					
					ivBack.getLayoutParams().width			= getHorizontalRatio(50);
					ivBack.getLayoutParams().height			= getHorizontalRatio(40);
					
					tvChatHeading.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextRatio(14));
					tvChatHeading.setTypeface(app.getTextFont().bold_font);
					
					txtGoogle.getLayoutParams().width 		= getHorizontalRatio(120);
					txtGoogle.setTextSize(TypedValue.COMPLEX_UNIT_PX,		getTextRatio(12));
					txtGoogle.setTypeface(app.getTextFont().bold_font);
					
					String opponentName = null;
					
					// The opponent's name is looked up only for the Google live site code; any
					// other code leaves it null and the heading falls back to the generic opponent
					// string. Index 1 is the opponent, as in addChatFromDataStore.
					if(app.getRobotCode() == Constants.SiteCode.STC_GOOGLE_LIVE){
						opponentName = app.getGameInfoLive().__players.get(1).getUserName();
					}
					
					if (opponentName != null ) {
						// Names longer than 10 characters keep their first 9 plus an ellipsis, so
						// a 12-character name shows as 9 characters followed by "...".
						if (opponentName.length() > 10)
							opponentName = opponentName.substring(0, 9) + "...";
						tvChatHeading.setText(opponentName);
					}else{
						tvChatHeading.setText(getResources().getString(R.string.opponent));
					}

					// FILL_PARENT plus BELOW keeps the body under the heading, and the bottom
					// margin reserves vertical space at the foot of the screen.
					RelativeLayout.LayoutParams bodyParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);    
					bodyParams.addRule(RelativeLayout.BELOW, R.id.rlchatheading);
					bodyParams.setMargins(getHorizontalRatio(5), getHorizontalRatio(6), getHorizontalRatio(5), getVerticalRatio(44));
					rlBodyTag.setLayoutParams(bodyParams);                      

					rl_chat_edit_section.getLayoutParams().width = getHorizontalRatio(320);
					rl_chat_edit_section.getLayoutParams().height = getVerticalRatio(42);

					// The box is the screen width minus 98 horizontal units; its own 8 margin plus
					// the send area's 70 width and 10 margin use 88 of those 98.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Constants.DEVICE_SCREEN_WIDTH - getHorizontalRatio(98), getVerticalRatio(28));
					params.setMargins(getHorizontalRatio(8), 0, 0, 0);
					edTxt.setLayoutParams(params);
					edTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX,		getTextRatio(15));
					edTxt.setPadding(getHorizontalRatio(5), 0, 0, 0);
					edTxt.setTypeface(app.getTextFont().light_font);

					LinearLayout.LayoutParams submitBtnParams = new LinearLayout.LayoutParams(getHorizontalRatio(70), getVerticalRatio(40));
					submitBtnParams.setMargins(getHorizontalRatio(10), 0, 0, 0);
					ll_ChatSubmitBtn.setLayoutParams(submitBtnParams);
					
					ChatSubmitBtn.getLayoutParams().width = getHorizontalRatio(30);
					ChatSubmitBtn.getLayoutParams().height= getHorizontalRatio(40);
					
				} catch (Exception e) {
					// Any failure while laying out is printed and passed to handleException, so it
					// does not end the screen.
					e.printStackTrace();
					handleException(e);
				}
			}
		});
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The views and listener already exist from the first start, so init must not rebuild
		// them.
		isRefresh = false;
	}
	
	@Override
	public void init() {

		/*
		 * Send google page analytics.
		 */
		setGooglePageAnalytics(GoogleAnalyticsConst.PageLive.CHAT_SCREEN.name());
		
		if ( isRefresh ) {
			
			// Set before the listener is registered, so messages arriving straight away are drawn.
			msgRecvInChat = true;

			dynamicLayout();

			// Draws messages already in the shared list before any new one arrives.
			addChatFromLiveDataStore();
			
			if (app !=null && app.getMSGListen() != null) {
				app.getMSGListen().setChatMsgListen(new MSGListen.onChatMsgListen() {
					
					@Override
					public void onMsg(RealTimeMessage rtm) {
						// Messages are ignored once the screen is leaving or its views are
						// cleared, because the redraw needs chatContainer.
						if(msgRecvInChat == true && chatContainer !=  null){
							onRealTimeMessageReceived(rtm);
						}
					}
				});
			}		
		}
	}
	
	/**
	 * The message text is not read here; the redraw shows only what is already in the shared list.
	 * The status and action checks ignore case.
	 */
	public void onRealTimeMessageReceived(RealTimeMessage rtm) {
		
		String jsonstring = new String(rtm.getMessageData());
		
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(jsonstring);
			// optString gives an empty string for a missing key, so a payload without status or
			// action does nothing and throws nothing.
			if ((jsonObject.optString("status").equalsIgnoreCase("F") ||
					jsonObject.optString("status").equalsIgnoreCase("U") ) && jsonObject.optString("action").equalsIgnoreCase("MESSAGE")) {
				addChatFromLiveDataStore();
			}
		} catch (JSONException e) {
			handleException(e);
		}
	}

	/**
	 * Hides the keyboard, then sends only text that is not blank after trimming; the analytics
	 * event is sent on every call, even for an empty box.
	 */
	public void doChat() {		

		hideSoftKeyBoard(edTxt);

		String message = edTxt.getText().toString().trim();
		if (message != null  &&  message.length() > 0) {
			set__lastMessageSent(message);
			sendLiveChat();
			// The box is cleared only after the send has been attempted.
			edTxt.setText("");
		}
		setGoogleActionAnalyticsLive(GoogleAnalyticsConst.EventCategoryLive.CHAT_SECTION.name(),
				GoogleAnalyticsConst.EventActionLive.CHAT_SEND_BUTTON.name());
	}

	@Override
	public void onClick(View v) {
		// Every click plays the button sound first, including ids the switch does not handle.
		mSettings.playGameSound(Constants.__BTN_SND);
		switch (v.getId()) {
		case R.id.ivBack:
			
			hideSoftKeyBoard(edTxt);
			goPreviousScreen();
			
			setGoogleActionAnalyticsLive(GoogleAnalyticsConst.EventCategoryLive.CHAT_SECTION.name(),
					GoogleAnalyticsConst.EventActionLive.CHAT_BACK_BUTTON.name());
			break;

		case R.id.txtGoogle:
			
			// Send User profile
			if (app.getGamesClient() != null) {

				// Places a profile link for the signed-in player in the input box; it is sent only
				// when the user presses send.
				edTxt.setText(makeGooglePlusLink());
			}
			setGoogleActionAnalyticsLive(GoogleAnalyticsConst.EventCategoryLive.CHAT_SECTION.name(),
					GoogleAnalyticsConst.EventActionLive.CHAT_SEND_PROFILE_BUTTON.name());
			break;

		case R.id.ll_ChatSubmitBtn:
			doChat();
			break;

		default:
			break;
		}
	}
	
	/*
	 * This is a utility function for chat area. 
	 * This function will be used for link google+ profile to current player.
	 */
	private  String makeGooglePlusLink() {
		// Appends the current player id from the Games API to a fixed profile address prefix.
		return "https://plus.google.com/" + Games.Players.getCurrentPlayerId(app.getGamesClient());
	}
	
	/**
	 * Adds the message to the shared list first, marked as sent by this player with the current
	 * chat time. It then encodes a JSON object as UTF-8, broadcasts it and redraws. If encoding or
	 * broadcasting throws, the message stays in the list but the redraw at the end is skipped.
	 */
	public void sendLiveChat() {
		
		LiveMessageInfo mLiveMsgInfo = null;
		
		try {
			mLiveMsgInfo = new LiveMessageInfo();
			mLiveMsgInfo.set__message(get__lastMessageSent());
			mLiveMsgInfo.set__msgBySender(true);
			mLiveMsgInfo.set__msgTime(getChatTimeFormat());
			
			app.getGameInfoLive().__liveMessages.add(mLiveMsgInfo);
			
			JSONObject data = new JSONObject();
			
			// Status U with action MESSAGE is one of the combinations onRealTimeMessageReceived
			// reacts to.
			data.put("status", "U");
			data.put("message", mLiveMsgInfo.get__message());
			data.put("action", "MESSAGE");
			
			byte[] sendData = data.toString().getBytes("utf-8");
			
			broadcastMessage(sendData);
			
			addChatFromLiveDataStore();
			
		} catch (Exception e) {
			e.printStackTrace();
			handleException(e);
		} 
	}

	@Override
	public void handleKeys(int keyCode, KeyEvent event) {
		// The hardware back key leaves the same way as the on-screen back arrow.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			goPreviousScreen();
		}}
	
	public void goPreviousScreen () {
		
		// Cleared before finishing, so listener callbacks that arrive during teardown no longer
		// redraw.
		msgRecvInChat = false;
		
		finish();
		overridePendingTransition(R.anim.slideinfromleft,
				R.anim.slideouttoright);
	}
	
	/**
	 * Drops the static reference to this activity and nulls the views. addChatFromLiveDataStore
	 * must not run after this, because chatContainer would then be null.
	 */
	public  void cleanUp() {
		// Clears the shared static reference so this activity is no longer reachable through
		// Constants.
		Constants.mChatActivity = null;
		ll_ChatSubmitBtn		= null;
		 onClearElement();
	}
	
	public String get__lastMessageSent() {
		return __lastMessageSent;
	}

	public void set__lastMessageSent(String __lastMessageSent) {
		this.__lastMessageSent = __lastMessageSent;
	}
	
	
	/**
	 * Rebuilds the whole list on each call: all rows are removed, then one row is added per stored
	 * message in order, skipping null entries, so repeated calls never duplicate rows. With no
	 * game info or no message list the container is left empty.
	 */
	public void addChatFromLiveDataStore() {
		chatContainer.removeAllViews();
		
		GameInfoLive ginfo = app.getGameInfoLive();
		
		if (ginfo != null && ginfo.__liveMessages != null) {
			
			LiveMessageInfo msginfo = null;
			
			for (int i = 0; i < ginfo.__liveMessages.size(); i++) {
				
				msginfo = ginfo.__liveMessages.elementAt(i);
				if (msginfo !=  null) {
				addChatFromDataStore(msginfo);
				}
			}
			
			if (chatScrollView !=null) {
				// Posted so the scroll runs after the new rows have been laid out and can reach
				// the last one.
				chatScrollView.post(new Runnable() {
					@Override
					public void run() {
						chatScrollView.fullScroll(View.FOCUS_DOWN);
					}
				});
			}
		}
	}
	/**
	 * Adds one chat message row to the chat container.
	 */
	public void addChatFromDataStore (LiveMessageInfo msginfo) {
		// Inflates a new row without a parent on every call; the row and its child views go into
		// fields that the next call overwrites.
		param = new RelativeLayout.LayoutParams(getHorizontalRatio(40), getVerticalRatio(40));;
		chatRow = getLayoutInflater().inflate(R.layout.oppchat, null);
		param.setMargins(0, 0, getHorizontalRatio(6), 0);
		chatRow.findViewById(R.id.chatView).setPadding(getHorizontalRatio(6), getVerticalRatio(6), getHorizontalRatio(6), getVerticalRatio(6));
		
		// The sender flag picks the background colour, so this player's messages and the
		// opponent's look different.
		if(msginfo.get__msgBySender())
			chatRow.setBackgroundColor(getResources().getColor(R.color.MY_CHAT));
		else
			chatRow.setBackgroundColor(getResources().getColor(R.color.OPP_CHAT));


		RelativeLayout.LayoutParams usernameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		usernameParams.setMargins(getHorizontalRatio(6), 0, 0, 0);
		// Both name and text are anchored to the user image, which is hidden further down.
		usernameParams.addRule(RelativeLayout.RIGHT_OF, R.id.chatuserimage);
		
		
		RelativeLayout.LayoutParams chatTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		chatTextParams.setMargins(getHorizontalRatio(6), 0, getHorizontalRatio(6), 0);
		chatTextParams.addRule(RelativeLayout.BELOW, R.id.tvchatusername);
		chatTextParams.addRule(RelativeLayout.RIGHT_OF, R.id.chatuserimage);
		
		
		username  = (TextView)chatRow.findViewWithTag("chatusername");
		username.setTextSize(TypedValue.COMPLEX_UNIT_PX,		getTextRatio(12));
		username.setTypeface(app.getTextFont().regular_font);
		username.setLayoutParams(usernameParams);

		if (username !=  null) {
			
			// Player index 0 names messages sent by this player and index 1 names the opponent's,
			// so the player list needs both entries.
			int playerIndex = msginfo.get__msgBySender() ? 0 : 1;
			
			username.setText(app.getGameInfoLive().__players.get(playerIndex).getUserName());
		}
		
		tvChatDateTime  = (TextView)chatRow.findViewWithTag("chatdatetime");
		tvChatDateTime.setTextSize(TypedValue.COMPLEX_UNIT_PX,		getTextRatio(10));
		tvChatDateTime.setTypeface(app.getTextFont().regular_font);
		tvChatDateTime.setText(msginfo.get__msgTime());
		
		tvChatText = (TextView)chatRow.findViewWithTag("chattxt");
		tvChatText.setTextSize(TypedValue.COMPLEX_UNIT_PX,		getTextRatio(10));
		tvChatText.setTypeface(app.getTextFont().regular_font);
		tvChatText.setLayoutParams(chatTextParams);

		if (tvChatText !=  null) {
			// A null or empty message is shown as an empty string, so setText never receives null.
			tvChatText.setText(msginfo.get__message() == null || msginfo.get__message().length() == 0 ? "" : msginfo.get__message());
		}

		// The avatar is hidden on every row, and the separator view is one vertical unit high.
		chatRow.findViewById(R.id.chatuserimage).setVisibility(View.GONE);
		chatRow.findViewById(R.id.view1).getLayoutParams().height = getVerticalRatio(1);
		mImageView = null;
		tvChatText = null;

		// The row is attached only while the container still exists.
		if (chatContainer != null)
			chatContainer.addView(chatRow);
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Enter sends once and clears keyMode, so the next key event only sets it back to true
		// without sending. This pairs the down and up events of one Enter press. Returning false
		// also leaves the event to default handling.
		if(keyMode && keyCode == KeyEvent.KEYCODE_ENTER) {
			doChat();
			keyMode = false;
		}else
			keyMode = true;
		
		return false;
	}

	/**
	 * Drops the view references so the finished activity's views can be collected; cleanUp calls
	 * it.
	 */
	private void onClearElement () {
		
		chatContainer			= null;
		chatScrollView			= null;
		chatRow				= null;
		tvChatText				= null;
		tvChatHeading			= null;
		username				= null;
		tvChatDateTime			= null;
		mImageView				= null;
		ChatSubmitBtn			= null;
		ivBack					= null;
		edTxt 					= null;

		rlchatheading 			= null;
		rlBodyTag 				= null;
		rl_chat_edit_section	= null;
	}
	
}
