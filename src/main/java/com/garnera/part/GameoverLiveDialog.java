/*
 * Builds the full-screen end-of-game dialog: a title, a stats line, an optional result image and a
 * vertical list of action rows made from DialogLiveRow. setLayout must run before any update
 * method, because it fills llSharebody and, only in live mode, creates rematchView, which the
 * rematch update methods use without a null check. Row clicks come back through DialogLiveRow
 * listeners that log analytics, open a link, start the ad purchase flow or dismiss. dismiss and
 * the rematch row then notify this dialog's own OnActionListener, so the owner learns of closing
 * and rematch requests.
 */
package com.garnera.part;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnera.base.Constants;
import com.garnera.base.GoogleAnalyticsConst;
import com.garnera.carogame.MainActivity;
import com.garnera.carogame.R;
import com.garnera.models.NetworkStatus;

public class GameoverLiveDialog extends Dialog
{
	private MainActivity mBaseActivity = null;
	/**
	 * Set at construction; when true, setLayout adds the rematch row as the first row of the list.
	 */
	private boolean isLive = false;
	private LinearLayout llSharebody = null;
	/**
	 * eachRow is reused for every plain row, so after setLayout it holds only the last row built,
	 * the exit row; removeAds and rematchView are kept because later methods remove or rebuild
	 * their rows.
	 */
	private DialogLiveRow eachRow = null,removeAds =null,rematchView = null;
	
	/**
	 * Receives onDismiss after every dismiss and onRematch when the rematch row is clicked; it may
	 * stay null.
	 */
	public OnActionListener listener = null;
	
	public GameoverLiveDialog(MainActivity base,boolean isLive)
	{
		// The translucent full-screen theme plus the FILL_PARENT window layout make the dialog
		// cover the whole screen over the rounded background drawable.
		super(base,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		
		this.mBaseActivity = base;
		this.isLive = isLive;
		
		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gameoverlivedialog);
		getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		getWindow().setBackgroundDrawableResource(R.xml.blackgroundedcorner);
		setCancelable(true);
	}
	/***
	 *  Set the Layout
	 * @param gameStats
	 * @param isShowStar
	 */
	public void setLayout(String gameStats,boolean isShowStar)
	{
		// Clearing this activity-wide flag lets purchaseRemoveAdsDialog open the purchase dialog
		// once more for this layout.
		mBaseActivity.isAdvPurchaseClicked = false;
		
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		titleParams.topMargin = mBaseActivity.getVerticalRatio(22);
		titleParams.bottomMargin = mBaseActivity.getVerticalRatio(18);
		TextView tvGameResult = (TextView) findViewById(R.id.tvGameResult);
		// The font is applied only when the app and its font holder exist; otherwise the layout's
		// default typeface stays.
		if(mBaseActivity!=null && mBaseActivity.app!=null && mBaseActivity.app.getTextFont()!=null) tvGameResult.setTypeface(mBaseActivity.app.getTextFont().bold_font);
		tvGameResult.setTextSize(TypedValue.COMPLEX_UNIT_PX,mBaseActivity.getTextRatio(24));
		// isShowStar chooses the title: the "awesome" string with the result image shown, or the
		// "game over" string with the image hidden.
		if(isShowStar)tvGameResult.setText(mBaseActivity.getResources().getString(R.string.awesome));
		else tvGameResult.setText(mBaseActivity.getResources().getString(R.string.game_over));
		tvGameResult.setLayoutParams(titleParams);
		
		TextView tvGameStatsOne = (TextView) findViewById(R.id.tvGameStatsOne);
		if(mBaseActivity!=null && mBaseActivity.app!=null && mBaseActivity.app.getTextFont()!=null) tvGameStatsOne.setTypeface(mBaseActivity.app.getTextFont().regular_font);
		tvGameStatsOne.setTextSize(TypedValue.COMPLEX_UNIT_PX,mBaseActivity.getTextRatio(15));
		tvGameStatsOne.setText(gameStats);
		
			
		TextView tvGameStatsTwo = (TextView) findViewById(R.id.tvGameStatsTwo);
		if(mBaseActivity!=null && mBaseActivity.app!=null && mBaseActivity.app.getTextFont()!=null) tvGameStatsTwo.setTypeface(mBaseActivity.app.getTextFont().regular_font);
		// This second stats line is sized and styled here, but its text is left as the layout sets
		// it.
		tvGameStatsTwo.setTextSize(TypedValue.COMPLEX_UNIT_PX,mBaseActivity.getTextRatio(15));
			
		LinearLayout.LayoutParams resultImageParams = new LinearLayout.LayoutParams(mBaseActivity.getHorizontalRatio(162),mBaseActivity.getHorizontalRatio(113));
		resultImageParams.topMargin = mBaseActivity.getVerticalRatio(18);
		
		ImageView ivGameResult = (ImageView)findViewById(R.id.ivGameResult);
		ivGameResult.getLayoutParams().width=mBaseActivity.getHorizontalRatio(162);
		ivGameResult.getLayoutParams().height= mBaseActivity.getVerticalRatio(113);
		// The width and height set just above are replaced by resultImageParams, whose height uses the
		// horizontal ratio, so the final size is getHorizontalRatio(162) by
		// getHorizontalRatio(113).
		ivGameResult.setLayoutParams(resultImageParams);
		
		// INVISIBLE rather than GONE keeps the image's space, so the rows below sit at the same
		// height whether or not a star is shown.
		if(!isShowStar)ivGameResult.setVisibility(View.INVISIBLE); 
				
		 llSharebody = (LinearLayout)findViewById(R.id.llSharebody);
		
		// Rows are appended in this order: rematch (live only), add-to-circle (only with a
		// non-empty opponent link), Google+, Facebook, Twitter, remove ads (only with no ad
		// purchase), then exit, the only row passed true as the last row.
		if(isLive)
		{
			rematchView = new DialogLiveRow(mBaseActivity,new DialogLiveRow.OnActionListener() {
				@Override
				public void onDismiss() 
				{
					mBaseActivity.setGoogleActionAnalyticsLive(GoogleAnalyticsConst.EventCategoryLive.NEWGAME_SECTION.name(),GoogleAnalyticsConst.EventActionLive.REMATCH.name());
					rematch();
				}
			});
			// setRematch is called before getRowView, so the row is already marked as a rematch
			// row when its view is built.
			rematchView.setRematch();
			llSharebody.addView(rematchView.getRowView(BitmapFactory.decodeResource(mBaseActivity.getResources(),R.drawable.googleshareplus),mBaseActivity.getResources().getString(R.string.rematch), false,null));
		}
		
		// The check rejects both null and empty links, so Uri.parse in the click handler always
		// gets a non-empty string.
		if(mBaseActivity.app.getOpponentGoogleLink()!=null && !"".equals(mBaseActivity.app.getOpponentGoogleLink()))
		{
			eachRow = new DialogLiveRow(mBaseActivity,new DialogLiveRow.OnActionListener() {
				@Override
				public void onDismiss()
				{
					mBaseActivity.setGoogleActionAnalyticsLive(GoogleAnalyticsConst.EventCategoryLive.NEWGAME_SECTION.name(),GoogleAnalyticsConst.EventActionLive.ADD_TO_CIRCLE.name());
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mBaseActivity.app.getOpponentGoogleLink()));
					mBaseActivity.startActivity(browserIntent);
				}
			});
			llSharebody.addView(eachRow.getRowView(BitmapFactory.decodeResource(mBaseActivity.getResources(),R.drawable.googleshareplus),mBaseActivity.getResources().getString(R.string.add_to_circle), false,null));
		}
		
		// Rows built with the one-argument constructor carry no listener; their share action is
		// picked by the ShareButton constant passed to getRowView.
		eachRow = new DialogLiveRow(mBaseActivity);
		llSharebody.addView(eachRow.getRowView(BitmapFactory.decodeResource(mBaseActivity.getResources(),R.drawable.googleshareplus),mBaseActivity.getResources().getString(R.string.tell_friend_google_plus), false,Constants.ShareButton.SHARE_GOOGLEPLUS));
		
		eachRow = new DialogLiveRow(mBaseActivity);
		llSharebody.addView(eachRow.getRowView(BitmapFactory.decodeResource(mBaseActivity.getResources(),R.drawable.facebookshare),mBaseActivity.getResources().getString(R.string.share_on_facebook), false,Constants.ShareButton.SHARE_FACEBOOK));
		
		eachRow = new DialogLiveRow(mBaseActivity);
		llSharebody.addView(eachRow.getRowView(BitmapFactory.decodeResource(mBaseActivity.getResources(),R.drawable.twittershare),mBaseActivity.getResources().getString(R.string.post_twitter), false,Constants.ShareButton.SHARE_TWITTER));
		
		if(!Constants.IS_PURCHASED_ONE_YEAR_AD && !Constants.IS_PURCHASED_HALF_YEAR_AD)
		{
			removeAds = new DialogLiveRow(mBaseActivity,new DialogLiveRow.OnActionListener() {
				@Override
				public void onDismiss()
				{
					// The purchase flags are checked again at click time: if a purchase finished
					// after the row was built, the click just closes the dialog.
					if(Constants.IS_PURCHASED_ONE_YEAR_AD || Constants.IS_PURCHASED_HALF_YEAR_AD)dismiss();
					else purchaseRemoveAdsDialog();
				}
			});
			llSharebody.addView(removeAds.getRowView(null, mBaseActivity.getResources().getString(R.string.remove_ads), false,Constants.ShareButton.REMOVE_ADS));
		}
		
		eachRow = new DialogLiveRow(mBaseActivity,new DialogLiveRow.OnActionListener() {
			@Override
			public void onDismiss()
			{
				dismiss();
			}
		});
		llSharebody.addView(eachRow.getRowView(BitmapFactory.decodeResource(mBaseActivity.getResources(),R.drawable.exittomenu),mBaseActivity.getResources().getString(R.string.exit_to_main_menu), true,Constants.ShareButton.EXIT_TO_MAINMENU));
	}
	
	/**
	 * Update the remove ads
	 */
	public void updateRemoveAdsView()
	{
		// Any exception is swallowed, which also covers removeAds still being null when the row
		// was never added because an ad purchase already existed.
		try{llSharebody.removeView(removeAds.getView());}catch(Exception ex){}
	}
	
	/**
	 *  Hint:  Update the view when user click on rematch
	 */
	public void updateWaitingForOpp()
	{
		// Each rematch update drops the current rematch row and inserts a freshly built one at
		// index 0, so the rematch row stays first and shows its new text.
		llSharebody.removeView(rematchView.getView());
		// While the player waits for the opponent the row is unclickable, so a second rematch
		// request cannot be sent from it.
		rematchView.setClickable(false);
		llSharebody.addView(rematchView.getRowView(BitmapFactory.decodeResource(mBaseActivity.getResources(),R.drawable.googleshareplus),mBaseActivity.getResources().getString(R.string.rematch_waiting), false,null),0);
	}
	
	/**
	 *  Hint:  Update the view when opponent decline the rematch
	 */
	public void updateRematchDeclined()
	{
		llSharebody.removeView(rematchView.getView());
		rematchView.setClickable(false);
		// The declined row is shown only when IS_CLICK_ON_REMATCH is set; otherwise the rematch
		// row is simply removed from the list.
		if(Constants.IS_CLICK_ON_REMATCH )llSharebody.addView(rematchView.getRowView(BitmapFactory.decodeResource(mBaseActivity.getResources(),R.drawable.googleshareplus),mBaseActivity.getResources().getString(R.string.rematch_declined), false,null),0);
	}
	
	/**
	 *  Hint:  Update the view when the rematch is accepted
	 */
	public void updateRematchAccept()
	{
		llSharebody.removeView(rematchView.getView());
		// After acceptance the row becomes clickable again, so the player can start the rematch
		// from it.
		rematchView.setClickable(true);
		llSharebody.addView(rematchView.getRowView(BitmapFactory.decodeResource(mBaseActivity.getResources(),R.drawable.googleshareplus),mBaseActivity.getResources().getString(R.string.rematch_accept), false,null),0);
	}
	
	/**
	 *  Purchase the remove ad dialog
	 */
	public void purchaseRemoveAdsDialog()
	{
		// The flag makes the first click the only one: it is set before the billing, network and
		// purchase checks, so even if those checks fail, further clicks do nothing until setLayout
		// clears it.
		if(!mBaseActivity.isAdvPurchaseClicked && Constants.IS_APP_BILLING_SUPPORT_ON_DEVICE)
		{
			mBaseActivity.isAdvPurchaseClicked = true;
			NetworkStatus mNetworkStatus = new NetworkStatus();
			if(mBaseActivity.app.getAppBilling()!=null && mNetworkStatus.isOnline(mBaseActivity) && !Constants.IS_PURCHASED_ONE_YEAR_AD && !Constants.IS_PURCHASED_HALF_YEAR_AD)mBaseActivity.showAdBuyDialog(false);
		}
	}
	
	/**
	 * set OnActionListener Listener
	 */
	public void setListener(OnActionListener listener)
	{
		this.listener = listener;
	}
	
	/**
	 * set rematch
	 */
	public void rematch()
	{
		// Called by the rematch row's listener after it logs the analytics event.
		if(listener!=null)listener.onRematch();
	}
	
	/**
	 * Override dismiss method
	 */
	@Override
	public void dismiss() 
	{
		// The window closes first and the listener runs after, so it sees the dialog already gone;
		// this path serves the exit row, the remove-ads row after a purchase and every other
		// dismiss call.
		super.dismiss();
		if(listener!=null)listener.onDismiss();
	}
	
	/**
	 *  Interface Listener for button action
	 *
	 */
	public interface OnActionListener 
	{ 
		void onDismiss();  
	    void onRematch();
	}
}
