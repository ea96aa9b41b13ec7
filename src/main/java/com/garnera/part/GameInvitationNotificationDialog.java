/*
 * Shows a fixed invitation dialog that cannot be cancelled and is built entirely in the
 * constructor from the shared dialog layout. The header and body come from string resources, the
 * layout's second button is hidden, and the ivDialogNoBtn image is reused as an OK button. Tapping
 * OK calls the listener's onSuccess, and tapping the close image calls onDismiss. Both taps then
 * dismiss the dialog, and the dismiss override notifies the listener after the dialog has closed.
 */
package com.garnera.part;

import android.app.Dialog;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnera.base.Constants;
import com.garnera.carogame.MainActivity;
import com.garnera.carogame.R;

public class GameInvitationNotificationDialog extends Dialog implements android.view.View.OnClickListener
{
   private MainActivity mBaseActivity = null;
   private OnNotificationListener listener = null;

   public GameInvitationNotificationDialog(final MainActivity context)
   {
      super(context);
      mBaseActivity = context;
      // Must precede setContentView, or Android throws.
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      setContentView(R.layout.dialog);
      getWindow().setBackgroundDrawableResource(R.drawable.black_rounded_corners);
      // Back-press does not close the dialog; only its two images do.
      setCancelable(false);
      RelativeLayout rlDialogContainer = (RelativeLayout) findViewById(R.id.rlDialogContainer);
      rlDialogContainer.getLayoutParams().width = mBaseActivity.getHorizontalRatio(256);
      rlDialogContainer.setPadding(mBaseActivity.getHorizontalRatio(8), mBaseActivity.getVerticalRatio(8),
            mBaseActivity.getHorizontalRatio(8), mBaseActivity.getVerticalRatio(8));
      TextView tvDialogHeaderTxt = (TextView) findViewById(R.id.tvDialogHeaderTxt);
      tvDialogHeaderTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, mBaseActivity.getTextRatio(15));
      if (mBaseActivity != null && mBaseActivity.app != null && mBaseActivity.app.getTextFont() != null)
         tvDialogHeaderTxt.setTypeface(mBaseActivity.app.getTextFont().bold_font);
      tvDialogHeaderTxt.setText(mBaseActivity.getResources().getString(R.string.d_message));
      TextView tvBodySubTxt = (TextView) findViewById(R.id.tvBodySubTxt);
      tvBodySubTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, mBaseActivity.getTextRatio(12));
      if (mBaseActivity != null && mBaseActivity.app != null && mBaseActivity.app.getTextFont() != null)
         tvBodySubTxt.setTypeface(mBaseActivity.app.getTextFont().regular_font);
      tvBodySubTxt.setText(mBaseActivity.getResources().getString(R.string.invite_msg));
      ImageView ivCancelBtn = (ImageView) findViewById(R.id.ivCancelBtn);
      ivCancelBtn.getLayoutParams().width = mBaseActivity.getHorizontalRatio(25);
      ivCancelBtn.getLayoutParams().height = mBaseActivity.getHorizontalRatio(25);
      ivCancelBtn.setOnClickListener(this);
      // Both sides use the horizontal ratio, so the button keeps its 50:14 shape on any screen.
      LinearLayout.LayoutParams paramsOk = new LinearLayout.LayoutParams(mBaseActivity.getHorizontalRatio(50), mBaseActivity.getHorizontalRatio(14));
      paramsOk.bottomMargin = mBaseActivity.getVerticalRatio(10);
      // The layout's "no" image is repurposed as the OK button, and onClick matches it by this id.
      ImageView ivOkBtn = (ImageView) findViewById(R.id.ivDialogNoBtn);
      ivOkBtn.setImageResource(R.xml.select_ok_button);
      ivOkBtn.setLayoutParams(paramsOk);
      ivOkBtn.setOnClickListener(this);
      // Hides the layout's other button, leaving OK as the only choice.
      findViewById(R.id.ivDialogBtn).setVisibility(View.GONE);
      RelativeLayout rlDialogFooter = (RelativeLayout) findViewById(R.id.rlDialogFooter);
      rlDialogFooter.setPadding(0, mBaseActivity.getVerticalRatio(12), 0, 0);
   }

   /**
    * May be called after construction, since only click and dismiss handling read the listener.
    */
   public void setOnActionListener(final OnNotificationListener list)
   {
      listener = list;
   }

   @Override
   public void onClick(final View v)
   {
      mBaseActivity.mSettings.playGameSound(Constants.__BTN_SND);
      switch (v.getId())
      {
         case R.id.ivCancelBtn:
            if (listener != null)
               listener.onDismiss();
            break;
         // A tap on OK gives the listener onSuccess here, then onDismiss through dismiss below.
         case R.id.ivDialogNoBtn:
            if (listener != null)
               listener.onSuccess();
            break;
      }
      dismiss();
   }

   @Override
   public void dismiss()
   {
      // The dialog closes first, so onDismiss runs after it is gone.
      super.dismiss();
      if (listener != null)
         listener.onDismiss();
   }

   public interface OnNotificationListener
   {
      public void onSuccess();

      public void onDismiss();
   }
}
