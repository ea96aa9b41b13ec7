// Stand-in for a billing purchase: the product bought and the developer payload sent with it.
package com.lexulous.billingAPI3;

public class Purchase {
	private String mSku;
	private String mDeveloperPayload;

	Purchase(String sku, String developerPayload) {
		mSku = sku;
		mDeveloperPayload = developerPayload;
	}

	public String getSku() {
		return mSku;
	}

	public String getDeveloperPayload() {
		return mDeveloperPayload;
	}
}
