/*
 * Stand-in for the in-app billing response handler (com.brivavan.payment): hands billing answers to
 * the registered observer. Nothing here ever pays; only a test's own call to purchaseResponse
 * records a purchase.
 */
package com.brivavan.payment;

import android.content.Context;

public class ResponseHandler {
	private static PurchaseObserver observer;

	public static synchronized void register(PurchaseObserver o) {
		observer = o;
	}

	public static synchronized void unregister(PurchaseObserver o) {
		if (observer == o) {
			observer = null;
		}
	}

	static synchronized void checkBillingSupportedResponse(boolean supported) {
		if (observer != null) {
			observer.onBillingSupported(supported);
		}
	}

	/**
	 * Synchronous, quantity 1; the billing sample writes on a worker thread, posting via the
	 * observer's Handler.
	 */
	public static synchronized void purchaseResponse(Context context, Consts.PurchaseState state, String productId) {
		if (state == Consts.PurchaseState.PURCHASED) {
			new PurchaseDatabase(context).updatePurchase(productId, 1);
		}
		if (observer != null) {
			observer.onPurchaseStateChange(state, productId, 1, System.currentTimeMillis(), null);
		}
	}
}
