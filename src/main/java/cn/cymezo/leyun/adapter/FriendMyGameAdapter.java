/*
 * Fills a FriendMyGameActivity list with one row per AppEntity from an AppListEntity. Each row
 * shows the app's picture, its name, the value from getAcnum and a share button that opens
 * LewanLeqiShareNewActivity. Binding the last row also rebuilds the activity's footerView: it
 * shows an end view once the entity's count equals the activity's page count, and a load-more view
 * wired to loadMoreListener otherwise. Pictures load through AndroidCache.imageLoader, and each
 * callback posts message 100 to the activity's handler.
 */
package cn.cymezo.leyun.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cymezo.leyun.R;
import cn.cymezo.leyun.cache.AndroidCache;
import cn.cymezo.leyun.entity.AppEntity;
import cn.cymezo.leyun.entity.AppListEntity;
import cn.cymezo.leyun.ui.FriendMyGameActivity;
import cn.cymezo.leyun.ui.LewanLeqiShareNewActivity;
import cn.cymezo.leyun.utils.AppUtils;
import cn.cymezo.leyun.utils.ImageCallback;

import java.util.List;

/**
 * 游戏列表
 */
public class FriendMyGameAdapter extends BaseAdapter {

	/**
	 * The constructor casts its Context to this type, so only a FriendMyGameActivity can host this
	 * adapter; its inflater, resources, footerView, handler and page count are all used directly.
	 */
	private FriendMyGameActivity activity;
	private AppListEntity entity;
	/**
	 * Set once from data.getAppList() in the constructor and not read again from the entity
	 * afterwards.
	 */
	public List<Object> friendMyGameList;

	public FriendMyGameAdapter(Context context, AppListEntity data) {
		this.activity = (FriendMyGameActivity) context;
		this.entity = data;
		// data is dereferenced here, so a null AppListEntity throws at construction.
		this.friendMyGameList = data.getAppList();
	}

	public AppEntity getItem(int position) {
		return (AppEntity) friendMyGameList.get(position);
	}

	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	public int getCount() {
		return (entity != null && friendMyGameList.size() > 0) ? friendMyGameList
				.size() : 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView = convertView;

		// The null check on the count string matters because the footer branch below passes it to
		// Integer.parseInt.
		if (entity.getCount() == null || entity.getAppList() == null
				|| entity.getAppList().size() <= 0) {
			//空数据界面
			return AppUtils.notData(activity);
		}
		// Only the last row decides the footer. For example, with a count of "3" and
		// getPageCount() returning 3 the end view is shown, while getPageCount() returning 2 adds
		// the load-more view.
		if (position == friendMyGameList.size() - 1) {
			//判断是否出现更多按钮
			if (Integer.parseInt(entity.getCount()) == activity.getPageCount()) {
				// Clearing first keeps the footer to a single child, because the last row can be
				// bound many times.
				activity.footerView.removeAllViews();
				activity.footerView.addView(AppUtils.endView(activity),
						new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.FILL_PARENT));
			} else {
				activity.footerView.removeAllViews();
				activity.footerView.addView(
						AppUtils.loadMore(activity, activity.loadMoreListener),
						new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.FILL_PARENT));
			}
		}
		// This local AppEntity hides the entity field for the rest of the method, and the share
		// listener captures it.
		final AppEntity entity = getItem(position);

		ViewHolder holder;
		// A recycled convertView already carries its ViewHolder as its tag, so inflation and the
		// view lookups run only for new rows.
		if (rowView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			rowView = inflater.inflate(R.layout.lewan_friend_mygame_row, null);
			holder = new ViewHolder();
			holder.gameImg = (ImageView) rowView
					.findViewById(R.id.lewan_friend_mygame_lsitrow_img);
			holder.gameName = (TextView) rowView
					.findViewById(R.id.lewan_friend_mygame_lsitrow_gamename);
			holder.gameRate = (TextView) rowView
					.findViewById(R.id.lewan_friend_mygame_lsitrow_gamerate);

			holder.shareGameToLeqi = (TextView) rowView
			.findViewById(R.id.lewan_share_mygame_toleqi);  

			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}
		holder.gameRate.setText(entity.getAcnum());
		holder.gameName.setText(entity.appname);
		updateImage(holder.gameImg, entity.getPic());
//分享
		holder.shareGameToLeqi.setOnClickListener(new View.OnClickListener() {
			// A new listener is set on every bind, so a recycled row shares the app it shows now
			// rather than the app it was first built for.
			public void onClick(View v) {
				Intent in = new Intent();
				Bundle b = new Bundle();
				// The share screen receives the app name, a "YES" flag, type "11" and the app id,
				// all in one Bundle.
				b.putString("gameShareContent", entity.appname);
				b.putString("gameshare", "YES");
				/* type  11=游戏*/
				b.putString("TYPEID", "11");
				b.putString("SHAREID", entity.appid);
				in.setClass(activity, LewanLeqiShareNewActivity.class);
				in.putExtras(b);
				activity.startActivity(in);
			}
		});
		//颜色
		if (position % 2 == 1) {
			// Odd positions get the deep background and even positions the light one. It is set on
			// every bind because a recycled row keeps its old background.
			rowView.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.lewan_deep_colour));
		} else {
			rowView.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.lewan_light_colour));
		}
		return rowView;
	}

	static class ViewHolder {
		ImageView gameImg;
		TextView gameName;
		TextView gameRate;
		TextView shareGameToLeqi;
	}

	public void updateImage(final ImageView iv, final String url) {
		// The URL is kept as the view's tag so the callback can compare it before drawing into a
		// view that may have been recycled.
		iv.setTag(url);
		AndroidCache.imageLoader.loadDrawable(url,
				new ImageCallback() {
					public void imageLoaded(Drawable imageDrawable,
							String imageUrl) {
						if (imageDrawable != null && iv.getTag() == url) {
							iv.setBackgroundDrawable(imageDrawable);
						}
						//刷新
						Message msg = new Message();
						// Message 100 is sent whether or not a drawable arrived, so the handler
						// hears about every finished load.
						msg.what = 100;
						activity.handler.sendMessage(msg);
					}
				});
	}

}
