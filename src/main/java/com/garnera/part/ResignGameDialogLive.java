/*
 * Shows a full-screen confirmation for resigning a live game, with a title, a subheading, and two
 * rows: confirm and cancel. Confirm calls onSuccess and then dismisses. The dismiss override calls
 * onDismiss on every close path, including cancel and the back key, so confirming reports
 * onSuccess followed by onDismiss.
 */
package com.garnera.part;

import android.app.Dialog;
import android.util.TypedValue;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnera.base.Constants.ShareButton;
import com.garnera.carogame.MainActivity;
import com.garnera.carogame.R;

public class ResignGameDialogLive extends Dialog{
	
	private MainActivity mBaseActivity = null;
	private DialogLiveRow eachRow = null;
	
	public ResignGameDialogLive(MainActivity base){
		super(base,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mBaseActivity = base;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Reuses the helplivedialog layout, so the ids tvGameResult, tvStatus and llSharebody must
		// exist there.
		setContentView(R.layout.helplivedialog);
		getWindow().setLayout(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		getWindow().setBackgroundDrawableResource(R.xml.blackgroundedcorner);
		setCancelable(true);
		setLayout();
	}
	
	public void setLayout(){
		
		// These params replace the title's layout params from the layout file: the title is
		// centered horizontally, and its top and bottom margins are scaled by the activity's
		// vertical ratio.
		RelativeLayout.LayoutParams rlParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);		
		rlParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rlParam.topMargin = mBaseActivity.getVerticalRatio(22);
		rlParam.bottomMargin = mBaseActivity.getVerticalRatio(18);
		
		TextView tvGameResult = (TextView)findViewById(R.id.tvGameResult);
		// The font is only applied when the app and its font holder are present; otherwise the
		// text keeps its default typeface, and sizing and text still apply.
		if (mBaseActivity != null && mBaseActivity.app != null && mBaseActivity.app.getTextFont() != null)
			tvGameResult.setTypeface(mBaseActivity.app.getTextFont().bold_font);
		tvGameResult.setTextSize(TypedValue.COMPLEX_UNIT_PX, mBaseActivity.getTextRatio(24));
		tvGameResult.setText(mBaseActivity.getResources().getString(R.string.resign_game));
		tvGameResult.setLayoutParams(rlParam);
		
		TextView tvStatus = (TextView)findViewById(R.id.tvStatus);
		if (mBaseActivity != null && mBaseActivity.app != null && mBaseActivity.app.getTextFont() != null)
			tvStatus.setTypeface(mBaseActivity.app.getTextFont().regular_font);
		tvStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, mBaseActivity.getTextRatio(15));
		tvStatus.setText(mBaseActivity.getResources().getString(R.string.resign_subheading));
		
		LinearLayout llSharebody = (LinearLayout)findViewById(R.id.llSharebody);
		
		eachRow = new DialogLiveRow(mBaseActivity,new DialogLiveRow.OnActionListener() {
			
			@Override
			public void onDismiss() {
				if(listener != null)
					listener.onSuccess();
				dismiss();
			}
		});
		llSharebody.addView(eachRow.getRowView(null, mBaseActivity.getResources().getString(R.string.resign_game_btn), false, ShareButton.SHARE_NULL));
		
		eachRow = new DialogLiveRow(mBaseActivity,new DialogLiveRow.OnActionListener() {
			
			@Override
			public void onDismiss() {
				// Cancel only dismisses; the listener still hears about it through the onDismiss
				// call in the override.
				dismiss();
			}
		});
		llSharebody.addView(eachRow.getRowView(null, mBaseActivity.getResources().getString(R.string.cancel), true, ShareButton.SHARE_NULL));		
	}
	
	public OnActionListener listener = null;
	
	public void setListener(OnActionListener listener){
		this.listener = listener;
	}
	
	public static interface OnActionListener{
		public void onSuccess();
		public void onDismiss();
	}
	
	@Override
	public void dismiss() {
		// The dialog is closed before the listener is told, and this override also runs when the
		// dialog is cancelled by the back key, because setCancelable(true) lets that path close
		// it.
		super.dismiss();
		if (listener != null)
			listener.onDismiss();
	}
	
}
