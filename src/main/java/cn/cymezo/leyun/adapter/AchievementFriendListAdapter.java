/*
 * Lists the people in a UserAchievementsEntity, showing a name, a creation time and a head picture
 * in each row. The constructor copies the entity's items into its own data list, so later changes
 * to the entity's list are not seen here. Callers can change the public data list and then refresh
 * the adapter.
 */
package cn.cymezo.leyun.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cymezo.leyun.R;
import cn.cymezo.leyun.cache.AndroidCache;
import cn.cymezo.leyun.entity.UserAchievementEntity;
import cn.cymezo.leyun.entity.UserAchievementsEntity;
import cn.cymezo.leyun.ui.AchievementDetailActivity;
import cn.cymezo.leyun.utils.ImageCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 解锁该成就的好友或粉丝列表适配器: each row shows the person and when they unlocked it.
 */
public class AchievementFriendListAdapter extends BaseAdapter {

	private AchievementDetailActivity activity;
	public List<UserAchievementEntity> data = new ArrayList<UserAchievementEntity>();

	public AchievementFriendListAdapter(AchievementDetailActivity activity, UserAchievementsEntity entity) {
		this.activity = activity;
		data.addAll(entity.getUserAchievementlist());
	}

	public int getCount() {
		return data.size();
	}

	public UserAchievementEntity getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: activity.getLayoutInflater().inflate(R.layout.lewan_common_list_row_simple, null);
		UserAchievementEntity u = getItem(position);
		((TextView) row.findViewById(R.id.lewan_common_listrow_title)).setText(u.getName());
		((TextView) row.findViewById(R.id.lewan_common_listrow_explains)).setText(u.getCreate_time());
		final ImageView head = (ImageView) row.findViewById(R.id.lewan_common_listrow_img);
		// Sets the placeholder first, so a recycled row never shows the previous person's head
		// while the new one loads.
		head.setImageResource(R.drawable.lewan_list_ico);
		final String url = u.getImage_url();
		head.setTag(url);
		AndroidCache.imageLoader.loadDrawable(url, new ImageCallback() {
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				// The tag holds the very String passed to the loader, so this check drops a late
				// picture once the row has been rebound to another person.
				if (imageDrawable != null && head.getTag() == url) {
					head.setImageDrawable(imageDrawable);
				}
			}
		});
		return row;
	}
}
