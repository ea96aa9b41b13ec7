/*
 * Shows a tappable scroll-down arrow in the bottom-right corner of a given container. The
 * constructor inflates and sizes the arrow once. showScrollDownToolTip adds the tip to the
 * container and remembers that container in main. A tap removes the tip through a posted Runnable
 * and then calls the listener. main is only set by showScrollDownToolTip, so removeToolTipFromAll
 * works only after a show.
 */
package com.garnera.part;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garnera.carogame.MainActivity;
import com.garnera.carogame.R;

public class ScrollDownTipAction {
	
	private MainActivity mBaseActivity = null;
	private OnToolTipActionListener listener = null;
	private View scrolldownview = null;
	private RelativeLayout rl = null;
	private ViewGroup main = null;
	private ImageView iv_scroll_down_arrow = null;
	
	public ScrollDownTipAction(MainActivity context){
		mBaseActivity = context;
		scrolldownview = View.inflate(mBaseActivity, R.layout.scroll_down_tip_item, null);
		rl = (RelativeLayout)scrolldownview.findViewById(R.id.rl_scroll_down_tip);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// A 64-unit square arrow with small right and bottom margins is sized once here and reused
		// every time the tip is shown.
		params.setMargins(0, 0, mBaseActivity.getHorizontalRatio(5), mBaseActivity.getVerticalRatio(5));
		iv_scroll_down_arrow = (ImageView)scrolldownview.findViewById(R.id.iv_scroll_down_arrow);
		params.width = mBaseActivity.getHorizontalRatio(64);
		params.height = mBaseActivity.getHorizontalRatio(64);
		iv_scroll_down_arrow.setLayoutParams(params);
	}
	
	public void setOnToolTipActionListener(OnToolTipActionListener list){
		this.listener = list;
	}
	
	public void showScrollDownToolTip(ViewGroup v){
		main = v;
		
		int[] mainLocation = new int[2];
		main.getLocationOnScreen(mainLocation);
		
		// place the arrow at the bottom-right corner of the container
		int xPos = main.getWidth() - (mBaseActivity.getHorizontalRatio(64));
		// Both offsets subtract the horizontally scaled arrow size, so the tip is placed a
		// square's width from the right and bottom edges. For example, if getHorizontalRatio(64)
		// returns 96 in a 720 by 1200 container, the margins are 624 and 1104.
		int yPos = (main.getHeight())-mBaseActivity.getHorizontalRatio(64);
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(xPos, yPos, 0, 0);
		
		rl.setLayoutParams(params);		
		
		// rl is one fixed view instance, and a view can have only one parent, so it must be
		// removed before it is shown again.
		main.addView(rl);
		
		rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				removeToolTipFromAll();
				if(listener!=null)
					listener.onDismiss();
			}
		});
		
	}
	
	public void removeToolTipFromAll(){
		// The removal is posted to the current thread's Looper rather than run at once, so it
		// happens after the click that triggered it finishes. The listener's onDismiss therefore
		// runs before the tip actually disappears.
		new Handler().post(new Runnable() {			
			@Override
			public void run() {
				main.removeView(rl);
			}
		});
	}
	
	public static interface OnToolTipActionListener{
		public void onDismiss();
	}

}
