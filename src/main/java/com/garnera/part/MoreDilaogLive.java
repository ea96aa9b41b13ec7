/*
 * Builds the full-screen menu for live games: an auto-submit toggle, resign, stats, and cancel
 * rows, added in that order into llMorebody. The toggle saves the flipped setting, rebuilds its
 * row at the top, and logs an analytics event. The other rows close the dialog first and then call
 * the matching OnActionListener method. When no listener is set, those rows ignore taps.
 */
package com.garnera.part;

import android.app.Dialog;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;

import com.garnera.base.Constants.ShareButton;
import com.garnera.base.GoogleAnalyticsConst.EventActionLive;
import com.garnera.base.GoogleAnalyticsConst.EventCategoryLive;
import com.garnera.carogame.MainActivity;
import com.garnera.carogame.R;

/**
 * Uses the same moredialogsolitaire layout as the solitaire menu, so it depends on that layout
 * containing llMorebody.
 */
public class MoreDilaogLive extends Dialog{
	
	private MainActivity mBaseActivity = null;
	private LinearLayout llMorebody = null;
	private DialogLiveRow eachRow = null , autoSubmitRow = null;
	
	public MoreDilaogLive(MainActivity base){
		super(base,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mBaseActivity = base;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.moredialogsolitaire);
		getWindow().setLayout(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		getWindow().setBackgroundDrawableResource(R.xml.blackgroundedcorner);
		setCancelable(true);
		// setLayout needs the content view set first so that findViewById can find the row
		// container.
		setLayout();
	}
	
	private void setLayout(){
		llMorebody = (LinearLayout)findViewById(R.id.llMorebody);
		
		autoSubmitRow = new DialogLiveRow(mBaseActivity,new DialogLiveRow.OnActionListener() {
			
			@Override
			public void onDismiss() {
				changeAutoSubmit();
			}
		});
		// The label is chosen from the current setting when the dialog is built, so reopening a
		// new instance always shows the stored value.
		llMorebody.addView(autoSubmitRow.getRowView(null, mBaseActivity.mSettings.isAutoSubmit() ? mBaseActivity.getResources().getString(R.string.auto_submit_on) :  mBaseActivity.getResources().getString(R.string.auto_submit_off), false ,  ShareButton.SHARE_NULL));

		eachRow = new DialogLiveRow(mBaseActivity,new DialogLiveRow.OnActionListener() {
			
			@Override
			public void onDismiss() {
				if(listener != null){
					// The dialog closes before the listener runs, so any screen the listener opens
					// is not drawn beneath this menu.
					closeDialog();
					listener.onResignGame();
				}
			}
		});
		llMorebody.addView(eachRow.getRowView(null, mBaseActivity.getResources().getString(R.string.resign_game), false,  ShareButton.SHARE_NULL));
		
		eachRow = new DialogLiveRow(mBaseActivity,new DialogLiveRow.OnActionListener() {
			
			@Override
			public void onDismiss() {
				if(listener != null){
					closeDialog();
					listener.onStats();
				}
			}
		});
		// The stats row is what this live menu adds over the solitaire menu, and it is the reason
		// OnActionListener here declares onStats.
		llMorebody.addView(eachRow.getRowView(null, mBaseActivity.getResources().getString(R.string.stats), false,  ShareButton.SHARE_NULL));
		
		eachRow = new DialogLiveRow(mBaseActivity,new DialogLiveRow.OnActionListener() {
			
			@Override
			public void onDismiss() {
				if(listener != null){
					closeDialog();
					listener.onDismiss();
				}
			}
		});
		llMorebody.addView(eachRow.getRowView(null, mBaseActivity.getResources().getString(R.string.cancel), true,   ShareButton.SHARE_NULL));		
	}
	
	private void changeAutoSubmit(){
		// The flag is saved before the label is read back, so the rebuilt row shows the new state.
		mBaseActivity.mSettings.saveAutoSubmit(!mBaseActivity.mSettings.isAutoSubmit());
		llMorebody.removeView(autoSubmitRow.getView());
		// Inserting at index 0 keeps the toggle as the first row, above resign, stats and cancel.
		llMorebody.addView(autoSubmitRow.getRowView(null, mBaseActivity.mSettings.isAutoSubmit() ? mBaseActivity.getResources().getString(R.string.auto_submit_on) :  mBaseActivity.getResources().getString(R.string.auto_submit_off), false ,  ShareButton.SHARE_NULL) , 0);
		
		// The analytics event is sent after the setting and the view are updated, and it is sent
		// on every toggle whichever way it goes.
		mBaseActivity.setGoogleActionAnalyticsLive(EventCategoryLive.GAMEBOARD_SECTION.name(), EventActionLive.GAMEBOARD_AUTO_MOVE_BUTTON.name());
	}
	
	public OnActionListener listener = null;
	
	public void setListener(OnActionListener listener){
		this.listener = listener;
	}
	
	/**
	 * Each method matches one row; onDismiss is only called from the cancel row, not when the
	 * dialog is closed by back or an outside tap.
	 */
	public static interface OnActionListener{
		public void onDismiss();
		public void onResignGame();
		public void onStats();
	}
	
	public void closeDialog(){
		super.dismiss();
	}

}
