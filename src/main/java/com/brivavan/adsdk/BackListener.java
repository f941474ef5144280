/*
 * Callback contract taking a currency name and its point total.
 */
package com.brivavan.adsdk;

public interface BackListener
{
	public void getUpdatePoints(String currencyName, int pointTotal);
}
