/*
 * Shows the live statistics screen, a heading with a back arrow above a body that gets one
 * StatsActivityGroupView per player. init sends the page analytics event on every call, but it
 * sizes the heading and adds the two player views only while isRefresh is true. onRestart clears
 * that flag, so returning to the screen does not add a second pair of views. The back arrow and
 * the hardware back key both close the screen with a slide-out transition.
 */
package com.garnera.carogame;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnera.base.GoogleAnalyticsConst;
import com.garnera.part.StatsActivityGroupView;

/**
 * StatisticsActivityLive
 * <P>Displays live statistics</P>
 *
 */

public class StatisticsActivityLive extends MainActivity {

	private RelativeLayout				rlGamelistHeading			= null;
	private boolean						isRefresh					= true;
	private ImageView         	    	ivBack						= null;
	private TextView   	    			heading						= null;
	private LinearLayout				llStatsBody					= null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newstat_info);
		
		rlGamelistHeading				= (RelativeLayout)findViewById(R.id.rlGamelistHeading);
		ivBack							= (ImageView)findViewById(R.id.ivBack);
		ivBack.setOnClickListener(this);
		
		heading							= (TextView)findViewById(R.id.tvStatHeading);
		llStatsBody						= (LinearLayout)findViewById(R.id.llStatsBody);
	}

	/**
	 * Dynamic Layout Setup
	 */
	private void dynamicLayout() {

		// runOnUiThread calls run() on the UI thread, so the Thread serves only as a Runnable.
		runOnUiThread(new Thread() {
			public void run() {
				rlGamelistHeading.getLayoutParams().height = getVerticalRatio(44);
				rlGamelistHeading.setPadding(getHorizontalRatio(8), 0, getHorizontalRatio(8), 0);

				ivBack.getLayoutParams().width				= getHorizontalRatio(50);
				ivBack.getLayoutParams().height				= getHorizontalRatio(40);

				heading.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextRatio(14));
				heading.setTypeface(app.getTextFont().bold_font);
				
			}
		});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ivBack:
			movetoPreviousScreen();
			setGoogleActionAnalyticsLive(GoogleAnalyticsConst.EventCategoryLive.STATS_SECTION.name(),
					GoogleAnalyticsConst.EventActionLive.STATS_BACK_BUTTON.name());
			break;
		default:
			break;
		}
	}

	@Override
	protected void onRestart () {
		super.onRestart();
		// Keeps init from adding another pair of player views when the user returns to this
		// screen.
		isRefresh = false;
	}

	@Override
	public void init()
	{
		/*
		 * It sends tracking information.
		 */
		setGooglePageAnalytics(GoogleAnalyticsConst.PageLive.STATS_SCREEN.name());
		
		if (isRefresh) {
			dynamicLayout();
			
			StatsActivityGroupView groupView = new StatsActivityGroupView(this);
			// Player 0 is passed with true and player 1 with false; the player list needs at least
			// two entries or get(1) throws.
			llStatsBody.addView(groupView.getView(app.getGameInfoLive().__players.get(0), true));
			
			groupView = new StatsActivityGroupView(this);
			llStatsBody.addView(groupView.getView(app.getGameInfoLive().__players.get(1), false));
		}
	}

	@Override
	public void handleKeys(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) 		{
			movetoPreviousScreen();
		}}

	public  void cleanUp() {
		/**
		 * Called When This Class Is Cleared from Memory.
		 */
		onClearElement();
	}

	
	/*
	 * This is just a utility function for previous screen.
	 */
	public void movetoPreviousScreen( ) {
		finish();
		// The slide animation matches the one used when leaving the chat screen.
		overridePendingTransition(R.anim.slideinfromleft, R.anim.slideouttoright);
	}
	
	private void onClearElement() {
	}
}
