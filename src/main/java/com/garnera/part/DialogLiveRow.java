/*
 * Inflates one row for a dialog list, made of an icon slot, a text label and a separator, and
 * sends a tap to an action chosen by the row's ShareButton type. Share types go to a ShareLink
 * that getRowView creates. The review type opens a ReviewBrowser and logs an analytics event. The
 * exit and remove-ads types, and any type not matched, call the listener's onDismiss, and the
 * first two also log an event. setClickable and setRematch work only if called before getRowView,
 * which reads them while building the view.
 */
package com.garnera.part;

import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnera.base.Constants.ShareButton;
import com.garnera.base.GoogleAnalyticsConst.EventActionLive;
import com.garnera.base.GoogleAnalyticsConst.EventCategoryLive;
import com.garnera.carogame.MainActivity;
import com.garnera.carogame.R;
import com.garnera.models.ReviewBrowser;

public class DialogLiveRow implements View.OnClickListener
{
	private MainActivity mBaseActivity = null;
	private View row = null;
	/**
	 * Replaced by getRowView; onClick dispatches on this value.
	 */
	public ShareButton buttonType = ShareButton.SHARE_NULL;
	/**
	 * Created by getRowView; onClick can only run after that call, since getRowView is where the
	 * click listener is attached.
	 */
	private ShareLink link = null;
	private boolean isClickable = true;
	private boolean isRematch = false;
	public OnActionListener listener = null;

	/**
	 * Leaves listener null, so exit, remove-ads and unmatched taps only log analytics or do
	 * nothing.
	 */
	public DialogLiveRow(final MainActivity base)
	{
		mBaseActivity = base;
	}
	
	public DialogLiveRow(final MainActivity base, final OnActionListener listener)
	{
		mBaseActivity = base;
		this.listener = listener;
		isClickable = true;
		isRematch = false;
	}

	public void setClickable(final boolean flag)
	{
		isClickable = flag;
	}
	
	public void setRematch()
	{
		isRematch = true;
	}

	public View getRowView(final Bitmap icon, final String text, final boolean isLastRow, final ShareButton buttonType)
	{
		// Each call inflates a new view and replaces row, so getView returns only the latest one.
		row = mBaseActivity.getLayoutInflater().inflate(R.layout.shareliverow, null);
		link = new ShareLink(mBaseActivity);
		this.buttonType = buttonType;
		RelativeLayout rlLiveRowConstainner = (RelativeLayout) row.findViewById(R.id.rlLiveRowConstainner);
		rlLiveRowConstainner.getLayoutParams().height = mBaseActivity.getVerticalRatio(44);
		rlLiveRowConstainner.setPadding(mBaseActivity.getHorizontalRatio(8), 0, 0, 0);
		if(isRematch)
		  rlLiveRowConstainner.setBackgroundResource(R.xml.select_rematch_row_btn);
		// When not clickable, no listener is attached and onClick never runs for this row.
		if(isClickable)
			rlLiveRowConstainner.setOnClickListener(this);
		ImageView ivShareIcon = (ImageView) row.findViewById(R.id.ivShareIcon);
		// The icon ends hidden in both branches; a given bitmap is first sized to 32 by 32 ratio
		// units and set.
		if (icon != null)
		{
			ivShareIcon.getLayoutParams().width = mBaseActivity.getHorizontalRatio(32);
			ivShareIcon.getLayoutParams().height = mBaseActivity.getHorizontalRatio(32);
			ivShareIcon.setImageBitmap(icon);
			ivShareIcon.setVisibility(View.GONE);
		}
		else
			ivShareIcon.setVisibility(View.GONE);
		TextView tvShareText = (TextView) row.findViewById(R.id.tvShareText);
		if (mBaseActivity != null && mBaseActivity.app != null && mBaseActivity.app.getTextFont() != null)
			tvShareText.setTypeface(mBaseActivity.app.getTextFont().regular_font);
		tvShareText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mBaseActivity.getTextRatio(16));
		tvShareText.setText(text);
		// Every row but the last gets a separator 1 horizontal-ratio unit high; the last row hides
		// it, so the list has no trailing line.
		if (!isLastRow)
			row.findViewById(R.id.vMoreSeperator).getLayoutParams().height = mBaseActivity.getHorizontalRatio(1);
		else
			row.findViewById(R.id.vMoreSeperator).setVisibility(View.GONE);
		return row;
	}

	public View getView()
	{
		return row;
	}

	@Override
	public void onClick(View v)
	{
		if (buttonType == ShareButton.SHARE_GOOGLEPLUS)
			link.shareOnGooglePlus();
		else if (buttonType == ShareButton.SHARE_FACEBOOK)
			link.shareFacebook();
		else if (buttonType == ShareButton.SHARE_TWITTER)
			link.shareTwitter();
		else if (buttonType == ShareButton.SHARE_REVIEW)
		{
			// Constructing the ReviewBrowser is the whole action here; the new object is not kept.
			new ReviewBrowser(mBaseActivity);
			mBaseActivity.setGoogleActionAnalyticsLive(EventCategoryLive.NEWGAME_SECTION.name(), EventActionLive.LEAVE_REVIEW_BUTTON.name());
		}
		else if(buttonType == ShareButton.EXIT_TO_MAINMENU)
		{
			if(listener != null)
				listener.onDismiss();
			mBaseActivity.setGoogleActionAnalyticsLive(EventCategoryLive.NEWGAME_SECTION.name(), EventActionLive.EXIT_TO_MAINMNEU.name());
		}
		else if(buttonType == ShareButton.REMOVE_ADS)
		{
			if(listener != null)
				listener.onDismiss();
			mBaseActivity.setGoogleActionAnalyticsLive(EventCategoryLive.NEWGAME_SECTION.name(), EventActionLive.REMOVE_ADS.name());
		}
		else
		{
		  if(listener != null)
			listener.onDismiss();
		}
	}
	
	public interface OnActionListener
	{
		public void onDismiss();
	}
}
