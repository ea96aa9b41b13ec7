/*
 * Shows the live help dialog: a centred heading, a status line and three HelpDialogLiveRow rows
 * for FAQ, contact and "no thanks". Call setLayout after construction to fill the list; each call
 * appends three more rows to llSharebody. Only the "no thanks" row carries a listener, which logs
 * an analytics event and calls dismiss. dismiss then forwards onDismiss to this dialog's own
 * listener, so the owner knows the help screen closed.
 */
package com.garnera.part;

import android.app.Dialog;
import android.util.TypedValue;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnera.base.Constants;
import com.garnera.base.GoogleAnalyticsConst;
import com.garnera.carogame.MainActivity;
import com.garnera.carogame.R;

public class HelpDialogLive extends Dialog
{
	private MainActivity mBaseActivity = null;
	private HelpDialogLiveRow eachRow=null;
	
	public OnActionListener listener =  null;

	public HelpDialogLive(MainActivity base)
	{
		// The translucent full-screen theme and the FILL_PARENT window size make the dialog cover
		// the screen, drawn over the rounded background resource.
		super(base,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		
		this.mBaseActivity = base;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.helplivedialog);
		getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		getWindow().setBackgroundDrawableResource(R.xml.blackgroundedcorner);
		setCancelable(true);
	}
	
	/****
	 *  Set the layout for Help dialog
	 */
	public void setLayout()
	{
		// RelativeLayout params with CENTER_HORIZONTAL centre the heading, and its margins scale
		// with the screen's vertical ratio.
		RelativeLayout.LayoutParams rlParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		rlParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rlParam.topMargin = mBaseActivity.getVerticalRatio(22);
		rlParam.bottomMargin = mBaseActivity.getVerticalRatio(18);
		TextView tvGameResult = (TextView) findViewById(R.id.tvGameResult);
		if(mBaseActivity!=null && mBaseActivity.app!=null && mBaseActivity.app.getTextFont()!=null) tvGameResult.setTypeface(mBaseActivity.app.getTextFont().bold_font);
		tvGameResult.setTextSize(TypedValue.COMPLEX_UNIT_PX,mBaseActivity.getTextRatio(24));
		tvGameResult.setText(mBaseActivity.getResources().getString(R.string.help_heading));
		tvGameResult.setLayoutParams(rlParam);
		
		TextView tvStatus = (TextView) findViewById(R.id.tvStatus);
		if(mBaseActivity!=null && mBaseActivity.app!=null && mBaseActivity.app.getTextFont()!=null) tvStatus.setTypeface(mBaseActivity.app.getTextFont().regular_font);
		tvStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX,mBaseActivity.getTextRatio(15));
		tvStatus.setText(mBaseActivity.getResources().getString(R.string.help_status));

		LinearLayout llSharebody = (LinearLayout)findViewById(R.id.llSharebody);

		// The FAQ and contact rows get no listener, because the row itself opens the browser for
		// those button types.
		eachRow = new HelpDialogLiveRow(mBaseActivity);
		llSharebody.addView(eachRow.getRowView(mBaseActivity.getResources().getString(R.string.help_faq),false,Constants.HelpButton.HELP_FAQ));

		eachRow = new HelpDialogLiveRow(mBaseActivity);
		llSharebody.addView(eachRow.getRowView( mBaseActivity.getResources().getString(R.string.help_contact) ,false,Constants.HelpButton.HELP_CONTACT_US));

		// Logs the NO_THANKS event first, then closes through dismiss so the outer listener is
		// told as well.
		eachRow = new HelpDialogLiveRow(mBaseActivity,new HelpDialogLiveRow.OnActionListener() {	
		@Override
			public void onDismiss() 
			{
				mBaseActivity.setGoogleActionAnalyticsLive(GoogleAnalyticsConst.EventCategoryLive.GAMEBOARD_SECTION.name(),GoogleAnalyticsConst.EventActionLive.NO_THANKS_BUTTON.name());
				dismiss();
			}
		});
		// Passing true marks this as the last row, which hides its bottom separator.
		llSharebody.addView(eachRow.getRowView( mBaseActivity.getResources().getString(R.string.help_no_thanks),true,Constants.HelpButton.HELP_NO_THANKS));
	}
	
	/**
	 * set the listener
	 */
	public void setListener(OnActionListener listener)
	{
		this.listener = listener;
	}
	
	/**
	 *  Override the dismiss method
	 */
	@Override
	public void dismiss() 
	{
		// Closes the window first and then notifies the listener, if one was set.
		super.dismiss();
		if(listener!=null)listener.onDismiss();
	}
	
	/**
	 *  Interface Listener for button action
	 *
	 */
	public interface OnActionListener 
	{ 
		void onDismiss();  
	}
}
