/*
 * An ArrayAdapter that shows a list of GLPlayerDetailsLive entries as rows with an icon and a user
 * name, sized through GameBoardActivity's ratio helpers. getView builds and styles a row for each
 * position according to the user name. Any name other than "0" (case-insensitive) gets a 40-unit
 * icon and black text. A name of "0" collapses the icon to zero size and shows red text.
 */
package com.garnera.part;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnera.carogame.GameBoardActivity;
import com.garnera.carogame.R;
import com.garnera.models.GLPlayerDetailsLive;

import java.util.Vector;

public class StatsMenuItemAdapterLive extends ArrayAdapter<GLPlayerDetailsLive> 
{

	private GameBoardActivity mGameBoardActivity = null;
	private boolean __isEmail = true;

	public StatsMenuItemAdapterLive(GameBoardActivity context,int textViewResourceId, Vector<GLPlayerDetailsLive> objects, boolean isEmail) 
	{
		super(context, textViewResourceId, objects);
		mGameBoardActivity = context;
		__isEmail = isEmail;
	}

	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// convertView is not used, so every call inflates and styles a new row from scratch.
		View rowView = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.statsitem, null);
		LinearLayout llStatsItemContainer = (LinearLayout) rowView.findViewById(R.id.llStatsItemContainer);
		// The row is 40 units tall, with 3-unit top, left and bottom margins.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mGameBoardActivity.getVerticalRatio(40));
		params.topMargin = mGameBoardActivity.getVerticalRatio(3);
		params.leftMargin = mGameBoardActivity.getHorizontalRatio(3);
		params.bottomMargin = mGameBoardActivity.getVerticalRatio(3);
		llStatsItemContainer.setLayoutParams(params);

		TextView textView = (TextView) rowView.findViewById(R.id.tvStatsItemTxt);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,mGameBoardActivity.getTextRatio(15));
		textView.setPadding(mGameBoardActivity.getHorizontalRatio(10), 0, 0, 0);
		// The regular font is applied only when the activity, app and text font all exist.
		if(mGameBoardActivity!=null)
		{
		    if(mGameBoardActivity.app!=null)
			{
				if(mGameBoardActivity.app.getTextFont()!=null)
				textView.setTypeface(mGameBoardActivity.app.getTextFont().regular_font);
			}
		}
		ImageView imageView = (ImageView) rowView.findViewById(R.id.ivStatsItemIcon);
		// Reads from the list given to the constructor. The instanceof check also skips null
		// entries, which leaves the row without text.
		Object obj = this.getItem(position);
		if (obj instanceof GLPlayerDetailsLive) 
		{
			GLPlayerDetailsLive mPlayer = (GLPlayerDetailsLive)obj;
			// getUserName must be non-null, or equalsIgnoreCase throws.
			if (!mPlayer.getUserName().equalsIgnoreCase("0")) 
			{
				imageView.getLayoutParams().width = mGameBoardActivity.getHorizontalRatio(40);
				imageView.getLayoutParams().height = mGameBoardActivity.getHorizontalRatio(40);
				
				if (position == 0) 
				{
					textView.setText(mPlayer.getUserName());
				}
				else 
				{

					textView.setText(mPlayer.getUserName());
				}
				textView.setTextColor(Color.BLACK);
			}
			else 
			{
				textView.setText(mPlayer.getUserName());
				// Zero width and height hide the icon while keeping the view in the layout.
				imageView.getLayoutParams().width = 0;
				imageView.getLayoutParams().height = 0;
				// A red text colour marks the "0" entry.
				textView.setTextColor(Color.rgb(254,34,50));
			}
		}
		return rowView;
	}
}
