/*
 * A confirmation dialog with a header, a sub heading and yes, no and cancel image buttons, which
 * reports the user's choice through OnActionListener. Callers construct it, optionally set the
 * listener and the robot flag, then call setlayout before showing it; setlayout reads
 * isRobotDialog, so the flag must be set first. The robot flag switches the header to the resume
 * text, swaps the yes image and shows the no button. Any click plays a sound, calls onYes or onNo
 * for those buttons, and dismisses the dialog, which then calls onDismiss.
 */
package com.garnera.part;

import android.app.Dialog;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnera.base.Constants;
import com.garnera.carogame.MainActivity;
import com.garnera.carogame.R;

public class StartNewGameDialog extends Dialog implements View.OnClickListener,android.content.DialogInterface {

	private MainActivity mBaseActivity = null;
	/**
	 * May stay null, in which case every callback is skipped.
	 */
	private OnActionListener listener = null;
	private boolean isRobotDialog = false;
	/**
	 * Shown as the body text by setlayout. A null value leaves that TextView empty.
	 */
	private String subHeading = null;

	public StartNewGameDialog(MainActivity context, String subHeader) {
		super(context);
		this.mBaseActivity = context;
		this.subHeading = subHeader;
		// Must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog);

		getWindow().setBackgroundDrawableResource(
				R.drawable.black_rounded_corners); // Setting the rounded corner
													// window

		this.setCancelable(true); // Allow cancelling the dialog
	}

	public void setOnActionListener(OnActionListener list) {
		this.listener = list;
	}

	public void setIsRobotDialog(boolean isRobotDialog) {
		this.isRobotDialog = isRobotDialog;
	}

	/**
	 * Must run after the constructor has set the content view and before the dialog is shown.
	 * Sizes are base units scaled by the activity's ratio helpers, for example 256 for the
	 * container width and 8 for the padding.
	 */
	public void setlayout() {

		RelativeLayout rlDialogContainer = (RelativeLayout) findViewById(R.id.rlDialogContainer);
		rlDialogContainer.getLayoutParams().width = mBaseActivity
				.getHorizontalRatio(256);
		rlDialogContainer.setPadding(mBaseActivity.getHorizontalRatio(8),
				mBaseActivity.getVerticalRatio(8),
				mBaseActivity.getHorizontalRatio(8),
				mBaseActivity.getVerticalRatio(8));

		TextView tvDialogHeaderTxt = (TextView) findViewById(R.id.tvDialogHeaderTxt);
		tvDialogHeaderTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				mBaseActivity.getTextRatio(15));
		// The bold font is applied only when app and its text font both exist. Otherwise the
		// layout's default typeface stays.
		if (mBaseActivity.app != null && mBaseActivity.app.getTextFont() != null) {
			tvDialogHeaderTxt.setTypeface(mBaseActivity.app.getTextFont().bold_font);
		}

		tvDialogHeaderTxt.setText((isRobotDialog) ? mBaseActivity
				.getResources().getString(R.string.Resume_Game) : mBaseActivity
				.getResources().getString(R.string.Start_Game));

		TextView tvBodySubTxt = (TextView) findViewById(R.id.tvBodySubTxt);
		tvBodySubTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				mBaseActivity.getTextRatio(12));
		if (mBaseActivity.app != null && mBaseActivity.app.getTextFont() != null) {
			tvBodySubTxt.setTypeface(mBaseActivity.app.getTextFont().regular_font);
		}
		tvBodySubTxt.setText(this.subHeading);

		ImageView ivCancelBtn = (ImageView) findViewById(R.id.ivCancelBtn);

		ivCancelBtn.getLayoutParams().width = mBaseActivity
				.getHorizontalRatio(25);
		ivCancelBtn.getLayoutParams().height = mBaseActivity
				.getHorizontalRatio(25);

		ivCancelBtn.setOnClickListener(this);

		ImageView ivDialogYesBtn = (ImageView) findViewById(R.id.ivDialogBtn);

		// Only the resume variant changes the yes image and width. The height below is set to 14
		// units in both variants.
		if (isRobotDialog) {
			ivDialogYesBtn
					.setImageResource(R.xml.select_resumegame_btn);
			ivDialogYesBtn.getLayoutParams().width = mBaseActivity
					.getHorizontalRatio(120);
		}

		ivDialogYesBtn.getLayoutParams().height = mBaseActivity
				.getHorizontalRatio(14);

		ivDialogYesBtn.setOnClickListener(this);

		ImageView ivDialogNoBtn = (ImageView) findViewById(R.id.ivDialogNoBtn);
		ivDialogNoBtn.setImageResource(R.xml.select_noresumegame_btn);

		// These params replace the no button's existing ones further down. The width and height
		// assigned just before that line end up with these same values, plus a 10-unit bottom
		// margin.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				mBaseActivity.getHorizontalRatio(78),
				mBaseActivity.getHorizontalRatio(14));
		param.bottomMargin = mBaseActivity.getHorizontalRatio(10);

		ivDialogNoBtn.getLayoutParams().width = mBaseActivity
				.getHorizontalRatio(78);
		ivDialogNoBtn.getLayoutParams().height = mBaseActivity
				.getHorizontalRatio(14);

		ivDialogNoBtn.setLayoutParams(param);

		ivDialogNoBtn.setOnClickListener(this);

		// For a plain start dialog, GONE hides the no button and also frees its space in the
		// footer.
		if (!isRobotDialog) {
			ivDialogNoBtn.setVisibility(View.GONE);
		}
		RelativeLayout rlDialogFooter = (RelativeLayout) findViewById(R.id.rlDialogFooter);
		rlDialogFooter.setPadding(0, mBaseActivity.getVerticalRatio(12), 0, 0);

	}

	@Override
	public void onClick(View v) {
		// The sound plays on every click, including the cancel button.
		mBaseActivity.mSettings.playGameSound(Constants.__BTN_SND);
		// The cancel button has no case here, so clicking it only dismisses the dialog.
		switch (v.getId()) {
		case R.id.ivDialogNoBtn:
			if (listener != null) {
				listener.onNo();
			}
			break;

		case R.id.ivDialogBtn:
			if (listener != null) {
				listener.onYes();
			}
			break;

		};
		// Every click dismisses the dialog, which fires onDismiss after any onYes or onNo.
		dismiss();
	}

	/**
	 * Closes the window, then tells the listener. This applies to the clicks above and to any
	 * other call to dismiss on this dialog.
	 */
	public void dismiss() {
		super.dismiss();

		if (listener != null) {
			listener.onDismiss();
		}
	};

	public interface OnActionListener {
		public void onYes();

		public void onNo();

		public void onDismiss();
	}

}
