/*
 * Builds the panel for sharing an achievement and handles taps on its share buttons. getView
 * inflates the shareachievent layout and sizes the text and three images with the activity's ratio
 * helpers. It also creates the ShareLink that onClick later uses. Each tap plays the button sound
 * and then calls the ShareLink method for Facebook, Twitter or Google+. getView must run before
 * any click, because link is null until then.
 */
package com.garnera.models;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnera.base.Constants;
import com.garnera.carogame.MainActivity;
import com.garnera.carogame.R;
import com.garnera.part.ShareLink;

public class ShareAchievent implements View.OnClickListener {
	private View rowView = null;
	private MainActivity mBaseActivity = null;
	private String __score = "0";
	private boolean __isGameOver = false;
	private ShareLink link = null;

	public ShareAchievent(MainActivity base, boolean isGameOver, String score) {
		mBaseActivity = base;
		__score = score;
		__isGameOver = isGameOver;
	}

	/**
	 * 
	 * Builds the share view
	 */
	public View getView() {
		// Each call builds a new view and a new ShareLink, which replace the previous ones.
		rowView = View.inflate(mBaseActivity, R.layout.shareachievent, null);
		link = new ShareLink(mBaseActivity);
		TextView tvShareHeaderTxt = (TextView) rowView
				.findViewById(R.id.tvShareHeaderTxt);
		tvShareHeaderTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				mBaseActivity.getTextRatio(15));
		// A custom typeface is applied only when the app and its fonts are loaded; otherwise the
		// text keeps the layout's default font.
		if (mBaseActivity.app != null && mBaseActivity.app.getTextFont() != null)
			tvShareHeaderTxt.setTypeface(mBaseActivity.app.getTextFont()
					.bold_font);
		TextView tvBodySubTxt = (TextView) rowView
				.findViewById(R.id.tvBodySubTxt);
		tvBodySubTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				mBaseActivity.getTextRatio(12));
		if (mBaseActivity.app != null && mBaseActivity.app.getTextFont() != null)
			tvBodySubTxt.setTypeface(mBaseActivity.app.getTextFont()
					.regular_font);

		RelativeLayout rlSharebutton = (RelativeLayout) rowView
				.findViewById(R.id.rlSharebutton);
		rlSharebutton.setPadding(0, mBaseActivity.getVerticalRatio(10), 0, 0);

		ImageView ivGooglePLus = (ImageView) rowView
				.findViewById(R.id.ivGooglePLus);
		// The Google+ image is resized by changing its existing layout params in place, while the
		// other two images get new LinearLayout params.
		ivGooglePLus.getLayoutParams().width = mBaseActivity
				.getHorizontalRatio(80);
		ivGooglePLus.getLayoutParams().height = mBaseActivity
				.getHorizontalRatio(32);
		ivGooglePLus.setOnClickListener(this);

		// One params object is shared by both the Facebook and Twitter images, so changing it
		// affects both. leftMargin 10 is in raw pixels and is not scaled like the width and
		// height.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				mBaseActivity.getHorizontalRatio(80),
				mBaseActivity.getHorizontalRatio(32));
		params.gravity = Gravity.CENTER_HORIZONTAL;
		params.leftMargin = 10;

		ImageView ivFbShare = (ImageView) rowView.findViewById(R.id.ivFbShare);
		ivFbShare.setLayoutParams(params);
		ivFbShare.setOnClickListener(this);

		ImageView ivTwitterShare = (ImageView) rowView
				.findViewById(R.id.ivTwitter);
		ivTwitterShare.setLayoutParams(params);
		ivTwitterShare.setOnClickListener(this);

		return rowView;
	}

	@Override
	public void onClick(View v) {
		// The sound plays for every click, even on a view whose id matches no case.
		mBaseActivity.mSettings.playGameSound(Constants.__BTN_SND);

		switch (v.getId()) {

		case R.id.ivFbShare:
			link.shareFacebook();
			break;
		case R.id.ivTwitter:
			link.shareTwitter();
			break;
		case R.id.ivGooglePLus:
			link.shareOnGooglePlus();
			break;

		}

	}
}
