// Stand-in for the billing inventory: nothing is owned, as nothing stays bought here (a sold
// purchase goes straight to its buyer, who consumes it).
package com.lexulous.billingAPI3;

public class Inventory {
	public Purchase getPurchase(String sku) {
		return null;
	}
}
