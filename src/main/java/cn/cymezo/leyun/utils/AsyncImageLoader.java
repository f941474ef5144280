/*
 * Fetches images by URL and caches soft references to the successful downloads. loadDrawable
 * answers from the cache on the caller's thread when it can; otherwise both public methods hand
 * off to load, which downloads on a new thread and posts the result to the callback through a
 * main-looper Handler. Callers and download threads share the cache map, so every access locks on
 * it.
 */
package cn.cymezo.leyun.utils;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * Loads images by URL on a background thread and hands each to its callback on the main thread
 * (null when it could not be loaded). Loaded images are kept in memory by URL.
 */
public class AsyncImageLoader {
	/**
	 * Soft references let the system reclaim cached images under memory pressure, so a hit must
	 * check ref.get() as well as the map entry.
	 */
	private final HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * On a hit the callback runs at once on the calling thread and the drawable is also returned;
	 * on a miss this returns null and the callback fires later. Two misses for the same URL start
	 * two downloads.
	 */
	public Drawable loadDrawable(final String imageUrl, final ImageCallback callback) {
		synchronized (imageCache) {
			SoftReference<Drawable> ref = imageCache.get(imageUrl);
			if (ref != null && ref.get() != null) {
				callback.imageLoaded(ref.get(), imageUrl);
				return ref.get();
			}
		}
		load(imageUrl, callback, true);
		return null;
	}

	/** The home page's avatar: always fetched again, so a changed avatar shows. */
	public Drawable loadIndexHeadDrawable(final String imageUrl, final ImageCallback callback) {
		load(imageUrl, callback, false);
		return null;
	}

	private void load(final String imageUrl, final ImageCallback callback, final boolean cache) {
		new Thread() {
			public void run() {
				// A null URL skips the download and delivers null to the callback.
				final Drawable drawable = imageUrl == null ? null : AppUtils.loadImageFromUrl(imageUrl);
				// Failed loads are not cached, so the next request for that URL tries again.
				if (cache && drawable != null) {
					synchronized (imageCache) {
						imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
					}
				}
				handler.post(new Runnable() {
					public void run() {
						callback.imageLoaded(drawable, imageUrl);
					}
				});
			}
		}.start();
	}
}
