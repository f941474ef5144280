/* Stand-in for the ad SDK's mini banner (com.waps.MiniAdView): shows no ad in the layout it is given. */
package com.waps;

import android.app.Activity;
import android.widget.LinearLayout;

public class MiniAdView {
	private final LinearLayout layout;

	public MiniAdView(Activity activity, LinearLayout layout) {
		this.layout = layout;
	}

	public void DisplayAd(int seconds) {
	}
}
