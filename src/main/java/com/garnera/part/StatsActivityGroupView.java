/*
 * One player row in the stats list: a coloured bar with the user name and an arrow, above a detail
 * view that starts hidden. getView inflates group_item, builds the detail through
 * StatsActivityChildView and registers this object as the bar's click listener. Each click toggles
 * the detail between GONE and VISIBLE and flips the arrow. The toggle fields are set in getView,
 * so one instance serves one row, and onClick must not run before getView.
 */
package com.garnera.part;

import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnera.carogame.MainActivity;
import com.garnera.carogame.R;
import com.garnera.models.GLPlayerDetailsLive;

public class StatsActivityGroupView implements View.OnClickListener {

	private MainActivity mBaseActivity = null;
	private LinearLayout llChildView;
	private GLPlayerDetailsLive stats = null;
	/**
	 * True while the detail is visible. It starts false to match the hidden detail.
	 */
	private boolean isViewAdded = false;
	private StatsActivityChildView childView = null;
	private ImageView ivBarIndicator = null;

	public StatsActivityGroupView(MainActivity base) {
		mBaseActivity = base;
	}

	public View getView(GLPlayerDetailsLive stats, boolean isSelf) {
		View v = mBaseActivity.getLayoutInflater().inflate(R.layout.group_item,
				null);

		this.stats = stats;
		childView = new StatsActivityChildView(mBaseActivity);

		RelativeLayout rlBarcontainner = (RelativeLayout) v
				.findViewById(R.id.rlBarcontainner);
		rlBarcontainner.setPadding(mBaseActivity.getHorizontalRatio(8), 0, 0,
				0);
		rlBarcontainner.getLayoutParams().height = mBaseActivity
				.getVerticalRatio(44);

		// The player's own row uses the MY_CHAT colour and every other row uses OPP_CHAT.
		if (isSelf) {
			rlBarcontainner.setBackgroundColor(mBaseActivity.getResources()
					.getColor(R.color.MY_CHAT));
		} else {
			rlBarcontainner.setBackgroundColor(mBaseActivity.getResources()
					.getColor(R.color.OPP_CHAT));
		}

		// The whole bar, not just the arrow, toggles the detail.
		rlBarcontainner.setOnClickListener(this);

		TextView tv_username = (TextView) v.findViewById(R.id.tv_username);
		if(mBaseActivity!=null)
  	    {
     	if(mBaseActivity.app!=null)
     	{
     	 if(mBaseActivity.app.getTextFont()!=null)
     	 tv_username.setTypeface(mBaseActivity.app.getTextFont().bold_font);
     	}
  	    }
		tv_username.setTextSize(TypedValue.COMPLEX_UNIT_PX,mBaseActivity.getTextRatio(18));
		tv_username.setText(stats.getUserName());

		ivBarIndicator = (ImageView) v.findViewById(R.id.ivBarIndicator);
		ivBarIndicator.getLayoutParams().width = mBaseActivity
				.getHorizontalRatio(20);
		ivBarIndicator.getLayoutParams().height = mBaseActivity
				.getHorizontalRatio(20);

		// A down arrow matches the collapsed starting state.
		ivBarIndicator.setImageResource(R.drawable.downarrow);

		llChildView = (LinearLayout) v.findViewById(R.id.llChildView);
		llChildView.addView(childView.getView(stats));
		// GONE hides the detail and takes no space until the first click.
		llChildView.setVisibility(View.GONE);

		return v;
	}

	@Override
	public void onClick(View v) {
		// Flips the detail's visibility, the arrow image and the flag together, so they stay
		// consistent on every click.
		if (isViewAdded == false) {
			llChildView.setVisibility(View.VISIBLE);
			ivBarIndicator.setImageResource(R.drawable.uparrow);
			isViewAdded = true;
		} else {
			llChildView.setVisibility(View.GONE);
			ivBarIndicator.setImageResource(R.drawable.downarrow);
			isViewAdded = false;
		}
	}
}
