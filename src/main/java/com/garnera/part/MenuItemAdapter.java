/*
 * Turns each string of the quick play menu into a scaled row, colouring the entry that matches the
 * Close string red and every other entry black.
 */
package com.garnera.part;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnera.carogame.MainActivity;
import com.garnera.carogame.R;

import java.util.Vector;

/**
 *  Adapter for the quick play menu items.
 */
public class MenuItemAdapter extends ArrayAdapter<String>
{
	private MainActivity mBaseActivity = null;

	public MenuItemAdapter(MainActivity context, int textViewResourceId,Vector<String> objects) 
	{
		super(context, textViewResourceId, objects);
		mBaseActivity = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// A new row is inflated for every position and convertView is never reused, so each call
		// returns a fresh view.
		View rowView = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.quick_play_item, null);

		LinearLayout llQuickPlayItemContainer= (LinearLayout)rowView.findViewById(R.id.llQuickPlayItemContainer);
		// Each row is 30 units tall on the vertical ratio, with 3-unit margins above, below and on
		// the left.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,mBaseActivity.getVerticalRatio(30));
		params.topMargin = mBaseActivity.getVerticalRatio(3);
		params.leftMargin = mBaseActivity.getHorizontalRatio(3);
		params.bottomMargin = mBaseActivity.getVerticalRatio(3);
		llQuickPlayItemContainer.setLayoutParams(params);

		TextView tvQuickPlayItemTxt =(TextView)rowView.findViewById(R.id.tvQuickPlayItemTxt);
		tvQuickPlayItemTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX,mBaseActivity.getTextRatio(15));
		tvQuickPlayItemTxt.setPadding(mBaseActivity.getHorizontalRatio(10),0,0,0);
		if(mBaseActivity.app.getTextFont()!=null)tvQuickPlayItemTxt.setTypeface(mBaseActivity.app.getTextFont().regular_font);

		Object obj = getItem(position);
		// A null item fails the instanceof test and leaves the row with the layout's default text
		// and colour.
		if(obj instanceof String)
		{
			String item = (String) obj;
			// Matching ignores case, so "close" or "CLOSE" also turns red, using RGB 254, 34, 50.
			if(item.equalsIgnoreCase(mBaseActivity.getResources().getString(R.string.Close)))tvQuickPlayItemTxt.setTextColor(Color.rgb(254,34,50));
			else tvQuickPlayItemTxt.setTextColor(Color.BLACK);
			tvQuickPlayItemTxt.setText(item);
		}
		return rowView;
	}
}
