/*
 * Callback that receives a loaded Drawable along with the URL it was loaded for.
 */
package cn.cymezo.leyun.utils;

import android.graphics.drawable.Drawable;

public interface ImageCallback {
	public void imageLoaded(Drawable imageDrawable, String imageUrl);
}
