/* Stand-in for the offer-wall SDK's points callback (com.waps): the real ad SDK is not available. */
package com.waps;

public interface UpdatePointsNotifier {
	void getUpdatePoints(String currencyName, int pointTotal);

	void getUpdatePointsFailed(String error);
}
