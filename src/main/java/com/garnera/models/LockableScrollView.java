package com.garnera.models;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView whose scrolling can be switched off without changing the layout.
 */
public class LockableScrollView extends ScrollView {
     private boolean mScrollable = true;
       public LockableScrollView(Context context) {
          super(context);
          setScrollingEnabled(true);
     }
       public LockableScrollView(Context context, AttributeSet attrs) {
          super(context, attrs);
          setScrollingEnabled(true);
     }
       public LockableScrollView(Context context, AttributeSet attrs, int defStyle) {
          super(context, attrs, defStyle);
          setScrollingEnabled(true);
     }
     public void setScrollingEnabled(boolean enabled) {
          mScrollable = enabled;
     }
     public boolean isScrollable() {
          return mScrollable;
     }
     @Override
     public boolean onTouchEvent(MotionEvent ev) {
          switch (ev.getAction()) {
          // When locked, ACTION_DOWN returns false, so the view does not take the gesture and
          // later events in it are not delivered here.
          case MotionEvent.ACTION_DOWN:
               // if we can scroll pass the event to the superclass
               if (mScrollable) return super.onTouchEvent(ev);
               // only continue to handle the touch event if scrolling enabled
              return mScrollable;
        default:
               return super.onTouchEvent(ev);
          }
    }
     @Override
     public boolean onInterceptTouchEvent(MotionEvent ev) {
          // Don't do anything with intercepted touch events if we are not scrollable
         try {
              // When locked, child views keep their touches because nothing is intercepted.
              // Exceptions from the superclass are swallowed and treated as not intercepting.
              return mScrollable? super.onInterceptTouchEvent(ev): false;
         } catch (Exception e) {
              return false;
         }
     }
}
