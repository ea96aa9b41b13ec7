// Stand-in for the in-app billing helper, answering unpaid: setup succeeds, the inventory holds
// no purchase, and a purchase flow ends failed (the buyer did not pay). Only a test's own call to
// sellForTest(sku) makes the next purchase flow for that product succeed.
package com.lexulous.billingAPI3;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

	private static String sSoldSku = null;

	private boolean mDebugLog = false;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public IabHelper(Context context, String base64PublicKey) {
	}

	/** For tests only: the next purchase flow for this product is paid. */
	public static void sellForTest(String sku) {
		sSoldSku = sku;
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		// Answers at once without binding to billing, unlike the real helper.
		listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."),
				new Inventory());
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		IabResult result;
		Purchase purchase = null;
		if (sku.equals(sSoldSku)) {
			sSoldSku = null;
			purchase = new Purchase(sku, extraData);
			result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
		} else {
			result = new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "Not paid");
		}
		if (mDebugLog) {
			Log.d("IabHelper", sku + ": " + result);
		}
		// Called at once; the real flow answers through handleActivityResult.
		listener.onIabPurchaseFinished(result, purchase);
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku()));
	}

	/** Nothing here keeps the context. */
	public void changeContext(Context context) {
	}

	/** Nothing here is bound to a billing service. */
	public void dispose() {
	}
}
