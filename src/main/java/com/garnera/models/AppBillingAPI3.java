/*
 * Sells two ad-free packages through the IabHelper billing wrapper and reports the outcome to one
 * OnPurchaseCompleteListener. The constructor first makes a random payload, then starts the
 * helper's setup. When setup ends it records in Constants whether billing works on the device, and
 * if it does, queries the inventory so that an owned package is consumed. The purchase methods
 * launch the flow with that payload, and the purchase callback checks it before consuming the item
 * and telling the listener.
 */
package com.garnera.models;

import com.lexulous.billingAPI3.IabHelper;
import com.lexulous.billingAPI3.IabResult;
import com.lexulous.billingAPI3.Inventory;
import com.lexulous.billingAPI3.Purchase;
import com.garnera.base.Constants;
import com.garnera.carogame.MainActivity;

import java.security.SecureRandom;

public class AppBillingAPI3 {
	
    public  boolean mIsAdOneYearPackage = false;
	
    public  String SKU_ADV_ONE_YEAR =  "caronoadsoneyear";
    public  String SKU_ADV_HALF_YEAR = "caronoadssixmonths";

	public IabHelper mHelper;
	
	private OnPurchaseCompleteListener mOnPurchaseCompleteListener;
	
	/**
	 * Callbacks sent to the purchase listener; onPurchaseComplete receives the SKU of the item
	 * that was bought.
	 */
	public interface OnPurchaseCompleteListener {
		public void onPurchaseComplete(String purchasedItemSKU);
		public void onPurchaseFailure();
	}
	
	public void setOnPurchaseCompleteListener(OnPurchaseCompleteListener listener){
		mOnPurchaseCompleteListener = listener;
	}
	
    /**
     * Request code passed to every launchPurchaseFlow call made from this class.
     */
    private int RC_REQUEST = 90001;
    private MainActivity mMainActivity = null;
    
    // Consumes any ad-free package still owned so it can be bought again
    private IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result,Inventory inventory) {
        	if (!result.isFailure()) {
        		// The half-year package is checked first, so if both packages are owned only the
        		// half-year one is consumed in this pass.
        		Purchase advHalfYearPurchase = inventory.getPurchase(SKU_ADV_HALF_YEAR);
        		if(advHalfYearPurchase != null){
	                mHelper.consumeAsync(inventory.getPurchase(SKU_ADV_HALF_YEAR), mConsumeFinishedListener);
        		}else{
        			Purchase advOneYearPurchase = inventory.getPurchase(SKU_ADV_ONE_YEAR);
        			if(advOneYearPurchase != null){
        				mHelper.consumeAsync(inventory.getPurchase(SKU_ADV_ONE_YEAR), mConsumeFinishedListener);
        			}
        		}
        	}
        }
    };
    
    private int system_payload = 0;
    private int Min = 10000;
	private int Max = 99999;
	/**
	 * Holds system_payload as decimal text; getSystemPayload sets both once for each instance.
	 */
	private String sysPayLoad= null;
	
	public AppBillingAPI3(MainActivity mBase){
		// The payload is made before any purchase can launch, so every flow from this instance
		// carries the same value.
		getSystemPayload();
		mMainActivity = mBase;
		mHelper = new IabHelper(mBase, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
		mHelper.enableDebugLogging(true);
		
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
					try{
						// Setup runs asynchronously, and the inventory query starts only after a
						// successful setup.
						if (!result.isSuccess()) {
							Constants.IS_APP_BILLING_SUPPORT_ON_DEVICE = false;
						} else {
							Constants.IS_APP_BILLING_SUPPORT_ON_DEVICE = true;
							mHelper.queryInventoryAsync(mGotInventoryListener);
						}
					}catch(Exception e){}
				}
			});
	}
	

	// Random five-digit developer payload used to verify purchases
	private void getSystemPayload(){
		// nextInt(Max - Min) yields 0 to 89998, so the payload falls between 10000 and 99998.
		system_payload = Min + new SecureRandom().nextInt(Max - Min);
		sysPayLoad = Integer.toString(system_payload);
	}
	
	
	public void onPurchaseAdvOneYearPackage(){
		mHelper.launchPurchaseFlow(mMainActivity, SKU_ADV_ONE_YEAR, RC_REQUEST,
				mPurchaseFinishedListener, sysPayLoad);
	}
	
	public void onPurchaseAdvHalfYearPackage(){
		mHelper.launchPurchaseFlow(mMainActivity, SKU_ADV_HALF_YEAR, RC_REQUEST,
				mPurchaseFinishedListener, sysPayLoad);
	}
	
	/** Verifies the developer payload of a purchase. */
    public boolean verifyDeveloperPayload(Purchase p) {
        // Compares case-insensitively with this instance's sysPayLoad, so a purchase launched by
        // another instance, which has its own random payload, fails the check.
        String payload = p.getDeveloperPayload();
        return payload.equalsIgnoreCase(sysPayLoad);
    }
   
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
    	
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
        	// Nothing is reported when no listener is set, and a failed result reports nothing
        	// either; onPurchaseFailure fires only when the payload does not match.
        	if(mOnPurchaseCompleteListener != null){
	        	if (!result.isFailure()) {
					if(verifyDeveloperPayload(purchase)){
						// Consumption is started and the listener is told straight away, without
						// waiting for onConsumeFinished.
						mHelper.consumeAsync(purchase, mConsumeFinishedListener);
						mOnPurchaseCompleteListener.onPurchaseComplete(purchase.getSku());
					}else{
						mOnPurchaseCompleteListener.onPurchaseFailure();
					}
				}
        	}
		}
    };
    
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
    	public void onConsumeFinished(Purchase purchase,IabResult result) {
    	}
    };
    
   
    /**
     * After this mHelper is null, so the purchase methods and updateActivity must not be called
     * again.
     */
    public void onDestroy(){
		if (mHelper != null){
			mHelper.dispose();
		}
		mHelper = null;
	}
	 
	 /**
	  * Later purchase flows launch from the new activity, and changeContext moves the helper over
	  * to it.
	  */
	 public void updateActivity(MainActivity mBase){
		 this.mMainActivity = mBase;
		 this.mHelper.changeContext(mMainActivity);
	 }
}
