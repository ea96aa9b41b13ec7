/*
 * Opens share pages for the game's store link and logs an analytics event on the owning
 * MainActivity. Each public method builds a fresh URL generator, composes a share target, starts
 * an activity from the MainActivity given to the constructor, and then reports which button was
 * used. Failures go to MainActivity.handleException. The exception is shareOnGooglePlus, which
 * falls back to the plain web +1 page.
 */
package com.garnera.part;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.plus.PlusShare;
import com.garnera.base.GoogleAnalyticsConst;
import com.garnera.carogame.MainActivity;
import com.garnera.carogame.R;
import com.garnera.models.GenerateURLForGooglePLay;

public class ShareLink
{
        /**
         * Starts the intents, reads the string resources and logs analytics. If it is null, every
         * share call throws and the catch block handles it instead.
         */
        private MainActivity mBaseActivity=null;
        /**
         * Replaced on every share call and only read within that same call.
         */
        private GenerateURLForGooglePLay gameLink=null;
   
        public ShareLink(MainActivity mbase)
        {
         mBaseActivity=mbase;
        }

       public void shareOnGooglePlusURL()
       {
           try
           {
                
                // ACTION_VIEW with an http(s) URI lets the system pick a browser or another app
                // that handles the link.
                Intent i = new Intent(Intent.ACTION_VIEW);  // Action for the intent
                
                gameLink=new GenerateURLForGooglePLay(); // Initialize URL link
                // The link and the title are joined into the query string without URL encoding, so
                // characters such as spaces or & in them go through unescaped.
                i.setData(Uri.parse("https://plusone.google.com/_/+1/confirm?hl=en&url="+gameLink.getOfflineShareUrl()+"&title="+mBaseActivity.getResources().getString(R.string.share_string))); // Data to be sent
                mBaseActivity.startActivity(i);
                // Logged only after startActivity returns. If no activity can handle the intent,
                // the thrown exception skips this line.
                mBaseActivity.setGoogleActionAnalyticsLive(GoogleAnalyticsConst.EventCategoryLive.GAMEBOARD_SECTION.name(), GoogleAnalyticsConst.EventActionLive.GOOGLEPLUS_SHARE_BUTTON.name());
           }
           catch(Throwable e)
           {
              // This method catches Throwable, unlike the Facebook and Twitter methods, so errors
              // as well as exceptions reach handleException.
              MainActivity.handleException(e);
              
           }
        
    }
       
      public void shareFacebook()
      {
           try
           {   
              
              Intent i = new Intent(Intent.ACTION_VIEW);
              gameLink=new GenerateURLForGooglePLay(); // Initialize URL link
              // The Facebook sharer receives only the link, as its u parameter, with no title.
              i.setData(Uri.parse("http://www.facebook.com/sharer/sharer.php?u="+gameLink.getOfflineShareUrl())); // Data to be sent
              mBaseActivity.startActivity(i);
              mBaseActivity.setGoogleActionAnalyticsLive(GoogleAnalyticsConst.EventCategoryLive.GAMEBOARD_SECTION.name(), GoogleAnalyticsConst.EventActionLive.FACEBOOK_SHARE_BUTTON.name());
          }
           catch(Exception e)
           {
               MainActivity.handleException(e);
           }
        
      }
      public void shareTwitter()
      {
          try
          {
                Intent i = new Intent(Intent.ACTION_VIEW);
                gameLink=new GenerateURLForGooglePLay(); // Initialize URL link
                // The tweet text is the Twitter share string, a space, then the link, all passed
                // in the single text parameter.
                i.setData(Uri.parse("https://twitter.com/intent/tweet?text="+mBaseActivity.getResources().getString(R.string.share_string_twitter)+" "+gameLink.getOfflineShareUrl())); // Data to be sent
                mBaseActivity.startActivity(i);
                mBaseActivity.setGoogleActionAnalyticsLive(GoogleAnalyticsConst.EventCategoryLive.GAMEBOARD_SECTION.name(), GoogleAnalyticsConst.EventActionLive.TWITTER_SHARE_BUTTON.name());

        }
         catch(Exception e)
         {
               MainActivity.handleException(e);
         }
      }
      
      /**
       * Builds a Google+ share intent through PlusShare. Any Throwable, from building or from
       * launching, falls back to the web confirm page.
       */
      public void shareOnGooglePlus()
      {
            try
            {
                gameLink=new GenerateURLForGooglePLay(); // Initialize URL link
                gameLink=new GenerateURLForGooglePLay();
                PlusShare.Builder builder = new PlusShare.Builder(mBaseActivity);
                builder.setType("text/plain");
                builder.setText(mBaseActivity.getResources().getString(R.string.share_string));
                builder.setContentUrl(Uri.parse(gameLink.getOfflineShareUrl())); // Data to be sent
                Intent shareIntent = builder.getIntent();
                // Uses request code 0, so any result comes back to MainActivity's onActivityResult
                // with that code.
                mBaseActivity.startActivityForResult(shareIntent, 0);
                mBaseActivity.setGoogleActionAnalyticsLive(GoogleAnalyticsConst.EventCategoryLive.GAMEBOARD_SECTION.name(), GoogleAnalyticsConst.EventActionLive.GOOGLEPLUS_SHARE_BUTTON.name());
           }
           catch(Throwable e)
           {
               // The fallback logs the same Google+ analytics action and handles its own failures.
               shareOnGooglePlusURL();
           }
      }   
}
