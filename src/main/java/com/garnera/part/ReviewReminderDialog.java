/*
 * Asks the player for a rating with two image buttons, Later and Rate Now. Each button sets the
 * next reminder time, logs an analytics event, and closes the dialog; Rate Now also creates a
 * ReviewBrowser for the activity. The dismiss override stores the reminder time through the
 * settings and then notifies the listener. For that reason setOnDismissListener must be called
 * before the dialog can close.
 */
package com.garnera.part;

import android.app.Dialog;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnera.base.Constants;
import com.garnera.base.GoogleAnalyticsConst.EventActionLive;
import com.garnera.base.GoogleAnalyticsConst.EventCategoryLive;
import com.garnera.carogame.MainActivity;
import com.garnera.carogame.R;
import com.garnera.models.ReviewBrowser;

public class ReviewReminderDialog extends Dialog implements OnClickListener {

	private MainActivity mBaseActivity = null;
	/**
	 * Holds the time in epoch milliseconds that is saved on dismiss; it stays 0 if the dialog
	 * closes without either button being tapped.
	 */
	private long nextReminderTime=0;
	private OnDismissListener mDismissListener = null;
	
	public ReviewReminderDialog(MainActivity context) {
		super(context);
		this.mBaseActivity = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.review_reminder);
		getWindow().setBackgroundDrawableResource(R.drawable.black_rounded_corners);
		setCancelable(true);
		
		RelativeLayout rlReviewReminderContainer = (RelativeLayout)findViewById(R.id.rlReviewReminderContainer);
		// The container width and padding are scaled through the activity's ratio helpers, so the
		// dialog keeps its proportions across screen sizes.
		rlReviewReminderContainer.getLayoutParams().width = mBaseActivity.getHorizontalRatio(256);
		rlReviewReminderContainer.setPadding(mBaseActivity.getHorizontalRatio(8), mBaseActivity.getVerticalRatio(8), mBaseActivity.getHorizontalRatio(8), mBaseActivity.getVerticalRatio(8));
		
		TextView tvReviewReminderHeaderTxt = (TextView)findViewById(R.id.tvReviewReminderHeaderTxt);
		if(mBaseActivity != null && mBaseActivity.app != null && mBaseActivity.app.getTextFont() != null)
			tvReviewReminderHeaderTxt.setTypeface(mBaseActivity.app.getTextFont().bold_font);
		tvReviewReminderHeaderTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX,mBaseActivity.getTextRatio(15));
		tvReviewReminderHeaderTxt.setText("Love " + Constants.APPLICATION_NAME + "?");
		
		RelativeLayout rlReviewReminderBody = (RelativeLayout)findViewById(R.id.rlReviewReminderBody);
		rlReviewReminderBody.setPadding(0, 0, 0, mBaseActivity.getVerticalRatio(8));
		
		TextView llReviewReminderBodyTxt = (TextView)findViewById(R.id.llReviewReminderBodyTxt);
		if(mBaseActivity != null && mBaseActivity.app != null && mBaseActivity.app.getTextFont() != null)
			llReviewReminderBodyTxt.setTypeface(mBaseActivity.app.getTextFont().regular_font);
		llReviewReminderBodyTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX,mBaseActivity.getTextRatio(12));
		llReviewReminderBodyTxt.setText("If you've enjoyed playing " + Constants.APPLICATION_NAME + " encourage us by leaving a nice rating!");
		
		ImageView ivLaterBtn = (ImageView)findViewById(R.id.ivLaterBtn);
		ivLaterBtn.getLayoutParams().width = mBaseActivity.getHorizontalRatio(52);
		// Both button heights use the horizontal ratio, like their widths, so each image keeps a
		// fixed aspect ratio instead of stretching with the screen height.
		ivLaterBtn.getLayoutParams().height = mBaseActivity.getHorizontalRatio(12);
		ivLaterBtn.setOnClickListener(this);
		
		ImageView ivRateNowBtn = (ImageView)findViewById(R.id.ivRateNowBtn);
		ivRateNowBtn.getLayoutParams().width = mBaseActivity.getHorizontalRatio(78);
		ivRateNowBtn.getLayoutParams().height = mBaseActivity.getHorizontalRatio(12);
		ivRateNowBtn.setOnClickListener(this);
	}
	
	public void setOnDismissListener(OnDismissListener listener){
		mDismissListener = listener;
	}

	@Override
	public void onClick(View v) {
		// The click sound plays for any view routed here, before the button id is checked.
		mBaseActivity.mSettings.playGameSound(Constants.__BTN_SND);

		switch (v.getId()) {
		case R.id.ivLaterBtn:
				// For example, a tap at time T stores T plus 1296000000 milliseconds as the next
				// reminder time.
				this.nextReminderTime = System.currentTimeMillis() + 1296000000; //15 days from this day
				mBaseActivity.setGoogleActionAnalyticsLive(EventCategoryLive.NEWGAME_SECTION.name(), EventActionLive.REVIEW_LATER.name());
			break;
		case R.id.ivRateNowBtn:
			// Rate Now also pushes the reminder forward, here by a different fixed offset, before
			// the review page is opened.
			this.nextReminderTime = System.currentTimeMillis() + 889032704;
			new ReviewBrowser(mBaseActivity);
			mBaseActivity.setGoogleActionAnalyticsLive(EventCategoryLive.NEWGAME_SECTION.name(), EventActionLive.REVIEW_RATE.name());
			break;
		}
		// Both buttons end here, so the reminder time set above is saved by the dismiss override.
		dismiss();
	}
	@Override
	public void dismiss() {
		// The time is saved before the dialog closes; the second argument is always true on this
		// path.
		this.mBaseActivity.mSettings.saveReviewReminderFromDialog(this.nextReminderTime,true);
		super.dismiss();
		// This listener is called on every dismiss, with no null check, so one must be registered
		// first.
		mDismissListener.onDismiss();
	}
	
	public static interface OnDismissListener
	{
		public void onDismiss();
	}

}
