/*
 * Shows a small dialog whose title, body text, OK button and background are stored by setters and
 * applied once by loadLayout. The setters must therefore run before loadLayout, and loadLayout
 * must run before the dialog is shown. Sizes come from MainActivity's ratio helpers, which scale
 * design values such as the width 256 to the screen. Any click plays a button sound and closes the
 * dialog; OK first calls the listener's onRecall, and the dismiss override calls onDismiss.
 */
package com.garnera.part;

import android.app.Dialog;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnera.base.Constants;
import com.garnera.carogame.MainActivity;
import com.garnera.carogame.R;

public class CustomDialog extends Dialog implements android.view.View.OnClickListener
{
   private MainActivity mBaseActivity = null;
   private TextView tvBodySubTxt = null;
   private String sDecriptionTxt = null;
   /**
    * A string resource id for the title; 0 means no title was set.
    */
   private int sTitleTxt = 0;
   private OnActionListener listener = null;
   /**
    * Set by setOKbtn; when false, the OK image is neither resized nor given a click listener.
    */
   private boolean __isOKbtn = false;
   private boolean isFullBlackBackground = false;

   public CustomDialog(final MainActivity context)
   {
      super(context);
      mBaseActivity = context;
   }

   public void setTitleTxt(final int titleTxt)
   {
      sTitleTxt = titleTxt;
   }

   public void setFullBackGround(final boolean flag)
   {
      isFullBlackBackground = flag;
   }

   public void setDescriptionTxt(final String descriptionTxt)
   {
      sDecriptionTxt = descriptionTxt;
   }

   public void setOKbtn()
   {
      __isOKbtn = true;
   }

   public void setOnActionListener(final OnActionListener list)
   {
      listener = list;
   }

   public void loadLayout()
   {
      try
      {
         // Must come before setContentView, or Android throws when the title feature is requested.
         requestWindowFeature(Window.FEATURE_NO_TITLE);
         setContentView(R.layout.custom_dialog);
         // The flag only chooses between two rounded backgrounds; it is read here and nowhere
         // else.
         getWindow().setBackgroundDrawableResource((isFullBlackBackground ? R.xml.full_black_rounded_corners : R.drawable.black_rounded_corners));
         // Back-press closes the dialog through dismiss, so the listener still gets onDismiss.
         setCancelable(true);
         RelativeLayout rlCustomDialogContainer = (RelativeLayout) findViewById(R.id.rlCustomDialogContainer);
         rlCustomDialogContainer.getLayoutParams().width = mBaseActivity.getHorizontalRatio(256);
         rlCustomDialogContainer.setPadding(mBaseActivity.getHorizontalRatio(8), mBaseActivity.getVerticalRatio(8), mBaseActivity.getHorizontalRatio(8),
               mBaseActivity.getVerticalRatio(8));
         TextView tvCustomDialogHeaderTxt = (TextView) findViewById(R.id.tvCustomDialogHeaderTxt);
         tvCustomDialogHeaderTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, mBaseActivity.getTextRatio(15));
         if (mBaseActivity.app != null && mBaseActivity.app.getTextFont() != null)
            tvCustomDialogHeaderTxt.setTypeface(mBaseActivity.app.getTextFont().bold_font);
         // 0 is never a valid resource id, so the title in the layout stays when no id was given.
         if (sTitleTxt != 0)
            tvCustomDialogHeaderTxt.setText(sTitleTxt);
         // Without setOKbtn, the OK image keeps its layout size and has no listener, so tapping it
         // does nothing.
         if (__isOKbtn)
         {
            ImageView ivOkBtn = (ImageView) findViewById(R.id.ivOkBtn);
            // Width and height both use the horizontal ratio, so the 36:12 shape holds on every
            // screen.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mBaseActivity.getHorizontalRatio(36), mBaseActivity.getHorizontalRatio(12));
            params.topMargin = mBaseActivity.getVerticalRatio(8);
            ivOkBtn.setLayoutParams(params);
            ivOkBtn.setOnClickListener(this);
         }
         tvBodySubTxt = (TextView) findViewById(R.id.tvBodySubTxt);
         tvBodySubTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, mBaseActivity.getTextRatio(12));
         if (mBaseActivity.app != null && mBaseActivity.app.getTextFont() != null)
            tvBodySubTxt.setTypeface(mBaseActivity.app.getTextFont().regular_font);
         if (sDecriptionTxt != null)
            tvBodySubTxt.setText(sDecriptionTxt);
         ImageView ivCancelBtn = (ImageView) findViewById(R.id.ivCancelBtn);
         ivCancelBtn.getLayoutParams().width = mBaseActivity.getHorizontalRatio(25);
         ivCancelBtn.getLayoutParams().height = mBaseActivity.getHorizontalRatio(25);
         ivCancelBtn.setOnClickListener(this);
      }
      catch (Exception e)
      {
         MainActivity.handleException(e);
      }
   }

   @Override
   public void onClick(final View v)
   {
      mBaseActivity.mSettings.playGameSound(Constants.__BTN_SND);
      // Only OK triggers onRecall; the cancel image skips the switch and only closes the dialog.
      switch (v.getId())
      {
         case R.id.ivOkBtn:
            if (listener != null)
               listener.onRecall();
            break;
      }
      dismiss();
   }

   @Override
   public void dismiss()
   {
      // The listener is notified before super.dismiss, while the dialog is still showing; after OK
      // it gets onRecall, then onDismiss.
      if (listener != null)
         listener.onDismiss();
      super.dismiss();
   }

   public interface OnActionListener
   {
      public void onRecall();

      public void onDismiss();
   }
}
