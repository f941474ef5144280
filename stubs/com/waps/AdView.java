/* Stand-in for the ad SDK's banner (com.waps.AdView): shows no ad in the layout it is given. */
package com.waps;

import android.app.Activity;
import android.widget.LinearLayout;

public class AdView {
	private final LinearLayout layout;

	public AdView(Activity activity, LinearLayout layout) {
		this.layout = layout;
	}

	public void DisplayAd() {
	}
}
