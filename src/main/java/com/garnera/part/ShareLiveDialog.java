/*
 * Shows a full-screen translucent dialog listing four share rows: Google+, Facebook, Twitter and a
 * review row. The constructor sets up the window and fills in the rows immediately, so the dialog
 * is ready to show as soon as it is built. Each row comes from a new DialogLiveRow, given an icon
 * bitmap, a label, a boolean and a Constants.ShareButton value.
 */
package com.garnera.part;

import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;

import com.garnera.base.Constants;
import com.garnera.carogame.MainActivity;
import com.garnera.carogame.R;

public class ShareLiveDialog extends Dialog {
	private MainActivity mBaseActivity = null;
	/**
	 * Holds only the most recently built row. Each row is added to the container before this field
	 * is replaced.
	 */
	private DialogLiveRow eachRow = null;

	public ShareLiveDialog(MainActivity base) {
		super(base,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mBaseActivity = base;
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // No title bar
		setContentView(R.layout.sharelivedialog); // Setting the Layout
		this.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT); // Setting the base width and height
											// of the dialog
		this.getWindow().setBackgroundDrawableResource(R.xml.blackgroundedcorner); // Setting the rounded corner window 
		this.setCancelable(true); // Allow cancelling the dialog
		// Runs after setContentView, so findViewById can locate llSharebody.
		this.setLayout();
	}
	
	private void setLayout()
	{
		LinearLayout llSharebody = (LinearLayout) this.findViewById(R.id.llSharebody);
		
		// Every row decodes its icon from resources each time the dialog is constructed.
		eachRow = new DialogLiveRow(mBaseActivity);
		
		llSharebody.addView(eachRow.getRowView(BitmapFactory.decodeResource(mBaseActivity.getResources(), R.drawable.googleshareplus),mBaseActivity.getResources().getString(R.string.tell_friend_google_plus),false,Constants.ShareButton.SHARE_GOOGLEPLUS));
		
		eachRow = new DialogLiveRow(mBaseActivity);
		llSharebody.addView(eachRow.getRowView(BitmapFactory.decodeResource(mBaseActivity.getResources(), R.drawable.facebookshare),mBaseActivity.getResources().getString(R.string.share_on_facebook),false,Constants.ShareButton.SHARE_FACEBOOK));
		
		eachRow = new DialogLiveRow(mBaseActivity);
		llSharebody.addView(eachRow.getRowView(BitmapFactory.decodeResource(mBaseActivity.getResources(), R.drawable.twittershare),mBaseActivity.getResources().getString(R.string.Invite_Twitter_followers),false,Constants.ShareButton.SHARE_TWITTER));
		
		eachRow = new DialogLiveRow(mBaseActivity);
		// The review row is the only one given true for the boolean argument.
		llSharebody.addView(eachRow.getRowView(BitmapFactory.decodeResource(mBaseActivity.getResources(), R.drawable.reviewshare),mBaseActivity.getResources().getString(R.string.Love_the_game_Review_it),true,Constants.ShareButton.SHARE_REVIEW));
		
	}

}
