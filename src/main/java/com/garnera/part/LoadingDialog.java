/*
 * Shows a non-cancelable loading dialog whose icon cycles through the letters of a string resource
 * every half second. The constructor builds the layout and starts a Timer. Each tick runs
 * changeLetter on the UI thread, which advances the letter and counts ticks until a timeout shows
 * an error message and tells the OnRoomDisConnectListener to leave the room. dismiss stops the
 * timer and clears the quick-game flag that chooses the timeout message.
 */
package com.garnera.part;

import android.app.Dialog;
import android.util.TypedValue;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnera.base.Constants;
import com.garnera.carogame.MainActivity;
import com.garnera.carogame.R;

import java.util.Timer;
import java.util.TimerTask;

public class LoadingDialog extends Dialog 
{
	private MainActivity mMainActivity  = null;
	/**
	 * Its characters are shown one at a time; the constructor reads character 0, so the string
	 * must have at least one character.
	 */
	private String loadingText = "";
	private TextView ivLoadingIcon = null;
	/**
	 * pointer is the index of the letter shown, and timeOut counts timer ticks since the dialog
	 * was created.
	 */
	private int pointer =0,timeOut =0;
	private Timer timer = null;
	public OnRoomDisConnectListener listener = null;
	
	/**
	 * Inflate the loading dialog with Default text "loading...".
	 * @param base
	 */
	public LoadingDialog(MainActivity base) 
	{
		super(base);
		mMainActivity = base;
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.loading);
		getWindow().setBackgroundDrawableResource(R.drawable.loadingroundedcorners);
		// Not cancelable, so the back key cannot close it; it closes only through dismiss.
		setCancelable(false);
		
		loadingText = mMainActivity.getResources().getString(R.string.wordgamelive);
		
		LinearLayout llLoadingContainer = (LinearLayout) findViewById(R.id.llLoadingContainer);
		llLoadingContainer.setPadding(mMainActivity.getHorizontalRatio(10),mMainActivity.getVerticalRatio(10),mMainActivity.getHorizontalRatio(10),mMainActivity.getVerticalRatio(10));
		
		ivLoadingIcon = ((TextView)findViewById(R.id.ivLoadingIcon));
		
		// Both sides use the horizontal ratio, so the letter box stays square.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mMainActivity.getHorizontalRatio(50),mMainActivity.getHorizontalRatio(50));
		params.setMargins(0,0,mMainActivity.getHorizontalRatio(10),0);
		ivLoadingIcon.setLayoutParams(params);
		ivLoadingIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX,mMainActivity.getTextRatio(34));
		ivLoadingIcon.setText(String.valueOf(loadingText.charAt(pointer)));
		
		timer = new Timer();
		
		TextView tvLoadingTxt1 = (TextView)findViewById(R.id.tvLoadingTxt1);
		tvLoadingTxt1.setTextSize(TypedValue.COMPLEX_UNIT_PX,mMainActivity.getTextRatio(17));
		tvLoadingTxt1.setText(mMainActivity.getResources().getString(R.string.loading));
	
		TextView tvLoadingTxt2 = (TextView)findViewById(R.id.tvLoadingTxt2);
		LinearLayout.LayoutParams txt2Params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		txt2Params.setMargins(0,mMainActivity.getHorizontalRatio(5),0,0);
		tvLoadingTxt2.setLayoutParams(txt2Params);
		tvLoadingTxt2.setTextSize(TypedValue.COMPLEX_UNIT_PX,mMainActivity.getTextRatio(12));
		
		startAnimation();
	}

	private void changeLetter()
	{
		// The Timer fires on a background thread, so the view update is posted to the UI thread;
		// the Thread object is used only as a Runnable.
		mMainActivity.runOnUiThread(new Thread()
		{
			public void run() 
			{ 
				ivLoadingIcon.setText(String.valueOf(loadingText.charAt(++pointer)));
				// Setting -1 at the last index makes the next ++pointer wrap to 0; for a 4-letter
				// string the shown indices run 1, 2, 3, 0, 1.
				if(pointer == loadingText.length()-1)pointer = -1;
				
				timeOut++;
				
				// Ticks come every 500 ms, starting after the first 500 ms, so 120 ticks is about
				// 60 seconds.
				if(timeOut>=120)
				{
					// The message depends on whether the dialog was opened from a quick game
					// start.
					if(Constants.ISDIALOG_FROM_QUICK_GAMESTART)mMainActivity.showMessageInfo(R.string.d_oops, mMainActivity.getResources().getString(R.string.opponent_timed_out_try_again));
					else mMainActivity.showMessageInfo(R.string.d_oops, mMainActivity.getResources().getString(R.string.error_in_network_connection_please_try_again_));
					
					if(listener!=null)listener.onLeaveRoom();
				}
			}
		});
	}
	
	/**
	 * set RoomDisConnect Listener
	 */
	public void setRoomDisConnectListener(OnRoomDisConnectListener listener)
	{
		this.listener = listener;
	}
	
	private void startAnimation() 
	{
		// A 500 ms delay and a 500 ms period; fixed-rate scheduling keeps the tick count in step
		// with elapsed time.
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() 
			{
				changeLetter();
			}
		}, 500, 500);

	}

	@Override
	public void dismiss() 
	{
		Constants.ISDIALOG_FROM_QUICK_GAMESTART = false;
		// Cancelling before super.dismiss stops further ticks from reaching the view after it
		// closes.
		timer.cancel();
		timer = null;
		super.dismiss();
	}

	/**
	 *  Interface
	 *
	 */
	public interface OnRoomDisConnectListener 
	{ 
		void onLeaveRoom();      
	}
}
