/*
 * Builds one tappable row of the help dialog and handles its click. getRowView inflates the row,
 * scales it and records buttonType. onClick later uses that type to choose between opening the
 * support page in a browser and calling the listener's onDismiss.
 */
package com.garnera.part;

import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnera.base.Constants;
import com.garnera.carogame.MainActivity;
import com.garnera.carogame.R;

public class HelpDialogLiveRow implements View.OnClickListener
{
	private MainActivity mBaseActivity = null;
	private View row = null;
	/**
	 * Starts as HELP_NULL and is replaced on each getRowView call; onClick sends HELP_NULL and any
	 * other unmatched type to the listener.
	 */
	public Constants.HelpButton buttonType = Constants.HelpButton.HELP_NULL;
	public OnActionListener listener= null;

	public HelpDialogLiveRow(MainActivity base)
	{
		this.mBaseActivity = base;
	}
	
	public HelpDialogLiveRow(MainActivity base,OnActionListener listener)
	{
		this.mBaseActivity = base;
		this.listener = listener;
	}

	public View getRowView( String text,boolean isLastRow,Constants.HelpButton buttonType)
	{
		// A new view is inflated on every call and replaces row, so only the most recent view is
		// tracked.
		row = mBaseActivity.getLayoutInflater().inflate(R.layout.helpliverow, null);

        this.buttonType = buttonType;

		RelativeLayout rlLiveRowConstainner = (RelativeLayout) row.findViewById(R.id.rlLiveRowConstainner);
		// The row is 44 units tall on the vertical ratio, and the click listener sits on the
		// container so the whole row is tappable.
		rlLiveRowConstainner.getLayoutParams().height = mBaseActivity.getVerticalRatio(44);
		rlLiveRowConstainner.setPadding(mBaseActivity.getHorizontalRatio(8),0,0,0);
		rlLiveRowConstainner.setOnClickListener(this);
	
		TextView tvShareText =(TextView)row.findViewById(R.id.tvShareText);
		if(mBaseActivity!=null && mBaseActivity.app!=null && mBaseActivity.app.getTextFont()!=null) tvShareText.setTypeface(mBaseActivity.app.getTextFont().bold_font);
		tvShareText.setTextSize(TypedValue.COMPLEX_UNIT_PX,mBaseActivity.getTextRatio(15));
		tvShareText.setText(text);

		// Rows that are not last get a separator one scaled unit tall; the last row hides it with
		// GONE so no line follows the final item.
		if(!isLastRow)row.findViewById(R.id.vMoreSeperator).getLayoutParams().height = mBaseActivity.getHorizontalRatio(1);
		else row.findViewById(R.id.vMoreSeperator).setVisibility(View.GONE);
		
		return row;
	}

	@Override
	public void onClick(View v) 
	{
		// FAQ and contact open the same page; every other type, NO_THANKS included, calls
		// onDismiss only when a listener was given.
		if(buttonType == Constants.HelpButton.HELP_FAQ )	openBrowser();
		else if(buttonType == Constants.HelpButton.HELP_CONTACT_US) openBrowser();
		else if(buttonType == Constants.HelpButton.HELP_NO_THANKS) { if(listener!=null)listener.onDismiss(); }
		else if(listener!=null)listener.onDismiss();
	}
	
	private void openBrowser()
	{
		// Opens a fixed support page through an ACTION_VIEW intent, letting the system pick the
		// app that handles it.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.gamehelp.example/support"));
		mBaseActivity.startActivity(browserIntent);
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
