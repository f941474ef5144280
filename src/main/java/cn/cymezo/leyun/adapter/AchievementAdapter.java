/*
 * Turns each achievement of the entity into one row and picks an unlocked or a locked look from
 * isUnLocked. The icon is fetched asynchronously through the shared image loader. For that reason
 * getView first resets the row to the default icon and tags it with the path it asked for. When
 * the picture arrives, the callback applies it only if the row still carries that path.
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
import cn.cymezo.leyun.entity.AchievementEntity;
import cn.cymezo.leyun.entity.AppAchievementsEntity;
import cn.cymezo.leyun.ui.AchievementActivity;
import cn.cymezo.leyun.utils.ImageCallback;

/**
 * 成就列表适配器: each row shows the achievement's icon (grey while locked), name and
 * description, and its unlock date or the locked sign.
 */
public class AchievementAdapter extends BaseAdapter {

	private AchievementActivity activity;
	private AppAchievementsEntity entity;

	public AchievementAdapter(AchievementActivity activity, AppAchievementsEntity entity) {
		this.activity = activity;
		this.entity = entity;
	}

	public int getCount() {
		return entity.getAchievementlist().size();
	}

	public AchievementEntity getItem(int position) {
		return (AchievementEntity) entity.getAchievementlist().get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: activity.getLayoutInflater().inflate(R.layout.lewan_achievement_item, null);
		AchievementEntity a = getItem(position);
		((TextView) row.findViewById(R.id.lewan_achievement_describe)).setText(a.getName() + "\n"
				+ (a.getDescription() == null ? "" : a.getDescription()));
		TextView time = (TextView) row.findViewById(R.id.lewan_achievement_gettime);
		View locked = row.findViewById(R.id.lewan_achievement_islocked_sign);
		if (a.isUnLocked()) {
			String t = a.getTime();
			// Keeps only the first 10 characters of a longer time: a 19-character timestamp shows
			// characters 0 to 9. Shorter or null values are shown as they are.
			time.setText(t != null && t.length() > 10 ? t.substring(0, 10) : t);
			locked.setVisibility(View.GONE);
		} else {
			time.setText("");
			locked.setVisibility(View.VISIBLE);
		}
		final ImageView icon = (ImageView) row.findViewById(R.id.lewan_achievement_SpecilImages);
		icon.setImageResource(R.drawable.lewan_achievement_row_ico);
		final String pic = a.isUnLocked() ? a.getIco() : a.getIcograys();
		icon.setTag(pic);
		if (pic != null && pic.length() > 0) {
			AndroidCache.imageLoader.loadDrawable("http://images.example" + pic, new ImageCallback() {
				public void imageLoaded(Drawable imageDrawable, String imageUrl) {
					if (imageDrawable != null && pic.equals(icon.getTag())) {
						icon.setImageDrawable(imageDrawable);
					}
				}
			});
		}
		// Alternates row shading: position 3 gives 3 % 2 == 1 and the deep background, while
		// position 4 gets the light one.
		row.setBackgroundResource(position % 2 == 1 ? R.drawable.lewan_deep_colour : R.drawable.lewan_light_colour);
		return row;
	}
}
