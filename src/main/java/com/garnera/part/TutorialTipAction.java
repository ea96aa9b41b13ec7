/*
 * Shows a tutorial image as a tooltip over a game view and takes it away when the image is tapped.
 * The constructor inflates the layout once and sizes the image by the activity's horizontal ratio.
 * showToolTipOnRack places the container relative to an anchor view and attaches it to mainView. A
 * tap removes it and then notifies the optional listener. removeToolTipFromGameBoard uses the view
 * stored by showToolTipOnRack, so it must come after a show call.
 */
package com.garnera.part;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garnera.base.Constants;
import com.garnera.carogame.MainActivity;
import com.garnera.carogame.R;

public class TutorialTipAction {
	private MainActivity mBaseActivity = null;
	private OnToolTipOnRackActionListener rackListener = null;
	private View rowView = null;
	private RelativeLayout rl = null;
	private ViewGroup main = null;
	private ImageView iv_part1 = null;

	public TutorialTipAction(MainActivity context) {
		mBaseActivity = context;
		rowView = (View.inflate(mBaseActivity, R.layout.tutorial_tip, null));
		rl = (RelativeLayout) rowView.findViewById(R.id.rl_tooltip);

		iv_part1 = (ImageView) rowView.findViewById(R.id.iv_part1);
		iv_part1.getLayoutParams().width = mBaseActivity.getHorizontalRatio(240);
		iv_part1.getLayoutParams().height = mBaseActivity.getHorizontalRatio(168);
		iv_part1.setImageDrawable(mBaseActivity.getResources().getDrawable(R.drawable.tutorial));

	}

	public void setOnToolTipOnRackActionListener(OnToolTipOnRackActionListener list) {
		rackListener = list;
	}

	public void showToolTipOnRack(View anchor, ViewGroup mainView, boolean fl) {

		main = mainView;
		int[] mainLocation = new int[2];
		main.getLocationOnScreen(mainLocation);
		int[] anchorLocation = new int[2];
		anchor.getLocationOnScreen(anchorLocation);

		// Centres the image horizontally: 240 is its scaled width, so 120 is half of it,
		// subtracted from half the screen width.
		int xPos = Constants.DEVICE_SCREEN_WIDTH / 2 - mBaseActivity.getHorizontalRatio(120);
		// Both screen positions are taken relative to mainView's top, and the tip is raised 170
		// scaled units, just over the 168 image height, so it sits above the anchor.
		int yPos = anchorLocation[1] - mainLocation[1] - mBaseActivity.getHorizontalRatio(170);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(xPos, yPos, 0, 0);

		rl.setLayoutParams(params);

		main.addView(rl);
		iv_part1.setOnClickListener(new View.OnClickListener() { // dismiss tooltip when
			// image is clicked

			@Override
			public void onClick(View v) {

				// The view is removed before the listener runs, so onDismiss sees the tooltip
				// already gone.
				removeToolTipFromGameBoard();
				if (rackListener != null)
					rackListener.onDismiss();

			}
		});
	}

	/*
	 * Remove the tooltip from the game board.
	 */
	public void removeToolTipFromGameBoard() {
		main.removeView(rl);
	}

	public interface OnToolTipOnRackActionListener {

		public void onDismiss();

	}

}
