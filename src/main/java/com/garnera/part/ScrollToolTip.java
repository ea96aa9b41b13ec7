/*
 * Builds a tip box whose size and position are fixed fractions of the device screen, and adds it
 * to a container. Tapping the box removes it at once and then calls the listener. showScrollTip
 * records the container in main, and removeScrollTipFromGameBoard needs that, so the box must be
 * shown before it is removed.
 */
package com.garnera.part;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnera.base.Constants;
import com.garnera.carogame.MainActivity;
import com.garnera.carogame.R;

/**
 * 
 * This is used to create simplified view for scroll tool tip .
 *
 */
public class ScrollToolTip {
	
	private MainActivity mBaseActivity = null;
	private OnScrollTipActionListener listener = null;
	private View rowView = null;
	private RelativeLayout rl = null;
	private TextView tv = null;
	private ViewGroup main = null;
	
	public ScrollToolTip(MainActivity context){
		mBaseActivity = context;
		rowView = View.inflate(mBaseActivity, R.layout.scrolltip_item, null);
		rl = (RelativeLayout)rowView.findViewById(R.id.rl_scrolltip);
		tv = (TextView)rowView.findViewById(R.id.tv_tip);
		// Text size and padding are scaled once in the constructor, so every show uses the same
		// styling.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mBaseActivity.getTextRatio(12));
		if (mBaseActivity.app != null && mBaseActivity.app.getTextFont() != null) {
			tv.setTypeface(mBaseActivity.app.getTextFont().bold_font);
		}
		tv.setPadding(mBaseActivity.getHorizontalRatio(10), mBaseActivity.getVerticalRatio(15), mBaseActivity.getHorizontalRatio(10), mBaseActivity.getVerticalRatio(15));

	}
	
	public void setOnScrollToolTipListener(OnScrollTipActionListener list){
		this.listener = list;
	}
	
	public void showScrollTip(ViewGroup main){
		this.main = main;
		// Width is four sixths of the screen and height one fifth. Integer division happens first,
		// so with a width of 1000 the box is 166 * 4 = 664 wide, not 666.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Constants.DEVICE_SCREEN_WIDTH/6 * 4, Constants.DEVICE_SCREEN_HEIGHT/5);
		// The left margin of one sixth centers the box horizontally: on a 720 by 1280 screen it is
		// 120 + 480 + 120. The top of 512 with a height of 256 spans 512 to 768, centered on 640.
		params.setMargins(Constants.DEVICE_SCREEN_WIDTH/6, (Constants.DEVICE_SCREEN_HEIGHT/10)*4, 0, 0);
		rl.setLayoutParams(params);		
		main.addView(rl);
		 
		rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Unlike ScrollDownTipAction, this removes the view at once, so the box is gone
				// before onDismiss runs.
				removeScrollTipFromGameBoard();
				if(listener!=null)
					listener.onDismiss();
			}
		});
	}
	
	public void removeScrollTipFromGameBoard(){
		main.removeView(rl);
	}
	
	public static interface OnScrollTipActionListener{
		public void onDismiss();
	}

}
