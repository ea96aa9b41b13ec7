/*
 * Builds a full-screen menu for the solitaire game with three stacked rows: an auto-submit toggle,
 * resign, and cancel. The toggle row flips the stored setting and rebuilds its own label in place.
 * The resign and cancel rows close the dialog and then call the matching OnActionListener method,
 * which must be set through setListener.
 */
package com.garnera.part;

import android.app.Dialog;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;

import com.garnera.base.Constants.ShareButton;
import com.garnera.carogame.MainActivity;
import com.garnera.carogame.R;

/**
 * Each row is a DialogLiveRow whose OnActionListener callback runs the row's action, so
 * DialogLiveRow is treated here as both the row view builder and its tap source.
 */
public class MoreDialogSolitaire extends Dialog{
	
	private MainActivity mBaseActivity = null;
	private LinearLayout llMorebody = null;
	/**
	 * eachRow is reassigned for every non-toggle row, so only the last one built stays referenced;
	 * autoSubmitRow is kept because changeAutoSubmit must find and replace its view.
	 */
	private DialogLiveRow eachRow = null , autoSubmitRow = null;
	
	public MoreDialogSolitaire(MainActivity base){
		super(base,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mBaseActivity = base;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.moredialogsolitaire);
		getWindow().setLayout(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		getWindow().setBackgroundDrawableResource(R.xml.blackgroundedcorner);
		setCancelable(true);
		// Runs after setContentView, because setLayout looks up llMorebody in the inflated layout.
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
		// Adding this row first puts it at index 0, which changeAutoSubmit relies on when it
		// reinserts the toggle row.
		llMorebody.addView(autoSubmitRow.getRowView(null, mBaseActivity.mSettings.isAutoSubmit() ? mBaseActivity.getResources().getString(R.string.auto_submit_on) :  mBaseActivity.getResources().getString(R.string.auto_submit_off), false ,  ShareButton.SHARE_NULL));

		eachRow = new DialogLiveRow(mBaseActivity,new DialogLiveRow.OnActionListener() {
			
			@Override
			public void onDismiss() {
				// With no listener set, tapping resign does nothing and the dialog stays open.
				if(listener != null){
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
					listener.onDismiss();
				}
			}
		});
		llMorebody.addView(eachRow.getRowView(null, mBaseActivity.getResources().getString(R.string.cancel), true,   ShareButton.SHARE_NULL));		
	}
	
	private void changeAutoSubmit(){
		// The new value is saved before the label is rebuilt, so the isAutoSubmit read below
		// already sees the flipped state; for example, on becomes off and the row then shows the
		// off text.
		mBaseActivity.mSettings.saveAutoSubmit(!mBaseActivity.mSettings.isAutoSubmit());
		// The old view is removed before the rebuilt row is inserted at index 0, so the toggle
		// keeps its place above resign and cancel.
		llMorebody.removeView(autoSubmitRow.getView());
		llMorebody.addView(autoSubmitRow.getRowView(null, mBaseActivity.mSettings.isAutoSubmit() ? mBaseActivity.getResources().getString(R.string.auto_submit_on) :  mBaseActivity.getResources().getString(R.string.auto_submit_off), false ,  ShareButton.SHARE_NULL) , 0);
	}
	
	public OnActionListener listener = null;
	
	public void setListener(OnActionListener listener){
		this.listener = listener;
	}
	
	public static interface OnActionListener{
		public void onDismiss();
		public void onResignGame();
	}
	
	public void closeDialog(){
		super.dismiss();
	}

}
