/*
 * Stand-in for the in-app billing service (com.brivavan.payment): a billing service that cannot be
 * had here. It answers that billing is unsupported and sends no request.
 */
package com.brivavan.payment;

import android.content.Context;

public class BillingService {
	public class RequestPurchase {
		public String mProductId;
	}

	public class RestoreTransactions {
	}

	private Context context;

	public void setContext(Context context) {
		this.context = context;
	}

	/** Billing is not supported here; observers are told so. */
	public boolean checkBillingSupported() {
		// The observer hears at once, on the caller's thread; the billing sample answers later,
		// asynchronously.
		ResponseHandler.checkBillingSupportedResponse(false);
		return false;
	}

	public boolean restoreTransactions() {
		return false;
	}
}
