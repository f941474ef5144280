/*
 * Serves a list of picture URLs as rows, and each row draws its picture as the background of one
 * view. The constructor uses the given list directly, so the caller must not change it without
 * notifying the adapter.
 */
package cn.cymezo.leyun.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.cymezo.leyun.R;
import cn.cymezo.leyun.cache.AndroidCache;
import cn.cymezo.leyun.utils.ImageCallback;

import java.util.List;

/**
 * 游戏详情图片适配器: the gallery of a game's pictures, each shown as the background of
 * lewan_item_pic.
 */
public class GameDetailImageAdapter extends BaseAdapter {

	private Context context;
	private List<String> urls;

	public GameDetailImageAdapter(Context context, List<String> urls) {
		this.context = context;
		this.urls = urls;
	}

	public int getCount() {
		return urls.size();
	}

	public String getItem(int position) {
		return urls.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.lewan_game_detail_image_row, null);
		final View pic = row.findViewById(R.id.lewan_item_pic);
		// Resets to the placeholder before loading, so a recycled row shows no stale picture. The
		// tag check in the callback keeps a slow reply from landing on a row now bound to another
		// URL.
		pic.setBackgroundResource(R.drawable.lewan_list_ico);
		final String url = getItem(position);
		pic.setTag(url);
		AndroidCache.imageLoader.loadDrawable(url, new ImageCallback() {
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				if (imageDrawable != null && pic.getTag() == url) {
					pic.setBackgroundDrawable(imageDrawable);
				}
			}
		});
		return row;
	}
}
