/*
 * Builds the expandable detail view of one player's record: four columns showing games played,
 * won, lost and drawn. getView inflates child_item and gives every column the same layout params.
 * It applies the bold font and a 14-unit text size to each heading and value, then writes the
 * player's counts from GLPlayerDetailsLive as text. StatsActivityGroupView calls it and places the
 * result in its hidden child container.
 */
package com.garnera.part;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnera.carogame.MainActivity;
import com.garnera.carogame.R;
import com.garnera.models.GLPlayerDetailsLive;

public class StatsActivityChildView {

        /**
         * Must be non-null. getView inflates through it before any of the null checks below run.
         */
        private MainActivity mBaseActivity=null;
        public StatsActivityChildView(MainActivity base)
        {
           mBaseActivity =base;
        }
        /**
         * Returns a new view on every call. stats must be non-null, because all four of its counts
         * are read.
         */
        public View getView(GLPlayerDetailsLive stats)
        {
        	 // Inflated without a parent, so the root's XML layout attributes are dropped. The
        	 // caller adds the view to a container.
        	 View v=mBaseActivity.getLayoutInflater().inflate(R.layout.child_item,null);
        	 
        	 // One params object is shared by all four columns: full width, 64 units tall,
        	 // vertically centred, with an 8-unit left margin. Changing it later would change
        	 // every column at once.
        	 LinearLayout.LayoutParams llParam=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,mBaseActivity.getVerticalRatio(64));
             llParam.gravity=Gravity.CENTER_VERTICAL;
             llParam.leftMargin=mBaseActivity.getHorizontalRatio(8);
             
             LinearLayout ll_gameplayed=(LinearLayout)v.findViewById(R.id.ll_gameplayed);
             // This height is immediately replaced by llParam on the next line, which has the same
             // 64-unit height.
             ll_gameplayed.getLayoutParams().height=mBaseActivity.getVerticalRatio(64);             
             ll_gameplayed.setLayoutParams(llParam);
             ll_gameplayed.setOrientation(LinearLayout.VERTICAL);
             
             TextView tv_heading_gameplayed=(TextView)v.findViewById(R.id.tv_heading_gameplayed);
             // The font is applied only when the activity, app and text font are all present. The
             // text size is set regardless.
             if(mBaseActivity!=null)
         	 {
            	 if(mBaseActivity.app!=null)
            	 {
            	 if(mBaseActivity.app.getTextFont()!=null)
            	  tv_heading_gameplayed.setTypeface(mBaseActivity.app.getTextFont().bold_font);
            	 }
         	 }
             tv_heading_gameplayed.setTextSize(TypedValue.COMPLEX_UNIT_PX, mBaseActivity.getTextRatio(14));
             
             TextView tv_gameplayed=(TextView)v.findViewById(R.id.tv_gameplayed);
             if(mBaseActivity!=null)
         	 {
            	 if(mBaseActivity.app!=null)
            	 {
            	 if(mBaseActivity.app.getTextFont()!=null)
            	 tv_gameplayed.setTypeface(mBaseActivity.app.getTextFont().bold_font);
            	 }
         	 }
             tv_gameplayed.setTextSize(TypedValue.COMPLEX_UNIT_PX, mBaseActivity.getTextRatio(14));
             
             
             // Joining with "" turns the count into its decimal text, so 12 becomes "12". Passing
             // a bare int to setText would be treated as a string resource id.
             tv_gameplayed.setText(""+stats.getTotalGame());
             
             // The won, lost and draw columns take their height only from the shared params.
             LinearLayout ll_won=(LinearLayout)v.findViewById(R.id.ll_won);
             ll_won.setLayoutParams(llParam);
             ll_won.setOrientation(LinearLayout.VERTICAL);
             
             TextView tv_heading_won=(TextView)v.findViewById(R.id.tv_heading_won);
             if(mBaseActivity!=null)
         	 {
            	 if(mBaseActivity.app!=null)
            	 {
            	 if(mBaseActivity.app.getTextFont()!=null)
            	 tv_heading_won.setTypeface(mBaseActivity.app.getTextFont().bold_font);
            	 }
         	 }
             tv_heading_won.setTextSize(TypedValue.COMPLEX_UNIT_PX, mBaseActivity.getTextRatio(14));
             
             
             TextView tv_won=(TextView)v.findViewById(R.id.tv_won);
             if(mBaseActivity!=null)
         	 {
            	 if(mBaseActivity.app!=null)
            	 {
            	 if(mBaseActivity.app.getTextFont()!=null)
            	 tv_won.setTypeface(mBaseActivity.app.getTextFont().bold_font);
            	 }
         	 }
             tv_won.setTextSize(TypedValue.COMPLEX_UNIT_PX, mBaseActivity.getTextRatio(14));
             
             // Same int-to-text conversion as the games played count.
             tv_won.setText(""+stats.getWonGame());
             
             LinearLayout ll_lost=(LinearLayout)v.findViewById(R.id.ll_lost);
             ll_lost.setLayoutParams(llParam);
             ll_lost.setOrientation(LinearLayout.VERTICAL);
             
             TextView tv_heading_lost=(TextView)v.findViewById(R.id.tv_heading_lost);
             if(mBaseActivity!=null)
         	 {
            	 if(mBaseActivity.app!=null)
            	 {
            	 if(mBaseActivity.app.getTextFont()!=null)
            	 tv_heading_lost.setTypeface(mBaseActivity.app.getTextFont().bold_font);
            	 }
         	 }
             tv_heading_lost.setTextSize(TypedValue.COMPLEX_UNIT_PX, mBaseActivity.getTextRatio(14));
             
             
             TextView tv_lost=(TextView)v.findViewById(R.id.tv_lost);
             if(mBaseActivity!=null)
         	 {
            	 if(mBaseActivity.app!=null)
            	 {
            	 if(mBaseActivity.app.getTextFont()!=null)
            	 tv_lost.setTypeface(mBaseActivity.app.getTextFont().bold_font);
            	 }
         	 }
             tv_lost.setTextSize(TypedValue.COMPLEX_UNIT_PX, mBaseActivity.getTextRatio(14));
             
             // Shows the lost count as decimal text.
             tv_lost.setText(""+stats.getLostGame());
             
             LinearLayout ll_draw=(LinearLayout)v.findViewById(R.id.ll_draw);
             ll_draw.setLayoutParams(llParam);
             ll_draw.setOrientation(LinearLayout.VERTICAL);
             
             TextView tv_heading_draw=(TextView)v.findViewById(R.id.tv_heading_draw);
             if(mBaseActivity!=null)
         	 {
            	 if(mBaseActivity.app!=null)
            	 {
            	 if(mBaseActivity.app.getTextFont()!=null)
            	 tv_heading_draw.setTypeface(mBaseActivity.app.getTextFont().bold_font);
            	 }
         	 }
             tv_heading_draw.setTextSize(TypedValue.COMPLEX_UNIT_PX, mBaseActivity.getTextRatio(14));
             
             
             TextView tv_draw=(TextView)v.findViewById(R.id.tv_draw);
             if(mBaseActivity!=null)
         	 {
            	 if(mBaseActivity.app!=null)
            	 {
            	 if(mBaseActivity.app.getTextFont()!=null)
            	 tv_draw.setTypeface(mBaseActivity.app.getTextFont().bold_font);
            	 }
         	 }
             tv_draw.setTextSize(TypedValue.COMPLEX_UNIT_PX, mBaseActivity.getTextRatio(14));
             
             // Shows the drawn count as decimal text.
             tv_draw.setText(""+stats.getDrawGame());
        	return v;
        }
}
