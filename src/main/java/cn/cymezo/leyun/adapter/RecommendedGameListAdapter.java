/*
 * Shows recommended games from a RecommendedGameListEntity in the list of LewanIndexActivity, and
 * drives that activity's footerView. The footer shows a no-data view when the count is null or
 * "0". On the last row, it shows an end view or a load-more view, depending on whether the parsed
 * count equals cUserBase.RECOMMENDED_PAGE. Tapping load-more calls
 * cUserBase.getMoreRecommendedGame. Rows reuse a ViewHolder. Game images load asynchronously, and
 * a url tag check drops results for rows that have been rebound.
 */
package cn.cymezo.leyun.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cymezo.leyun.R;
import cn.cymezo.leyun.cache.AndroidCache;
import cn.cymezo.leyun.entity.RecommendedGameEntity;
import cn.cymezo.leyun.entity.RecommendedGameListEntity;
import cn.cymezo.leyun.ui.LewanIndexActivity;
import cn.cymezo.leyun.utils.AppUtils;
import cn.cymezo.leyun.utils.ImageCallback;
import cn.cymezo.leyun.utils.StarsList;

public class RecommendedGameListAdapter extends BaseAdapter {

	static class ViewHolder {
		ImageView img_user;
		TextView text_game;
		TextView text_info;
		TextView text_day;
		StarsList star;
		ImageView img_selected;
	}

	private LewanIndexActivity activity;// 用于UI操作
	public RecommendedGameListEntity data; // 接口中返回的数据

	public RecommendedGameListAdapter(Context context,
			RecommendedGameListEntity data) {
		// The context must be a LewanIndexActivity, or this cast throws ClassCastException.
		this.activity = (LewanIndexActivity) context;
		this.data = data;
	}

	@Override
	public RecommendedGameEntity getItem(int arg0) {
		RecommendedGameEntity re_game = (RecommendedGameEntity) data
				.getRecommendedGameList().get(arg0);
		return re_game;
	}

	@Override
	public long getItemId(int arg0) {
		// The id is the game's id parsed as an int, so gameid must be numeric. Only a position
		// equal to getCount() returns 0 instead.
		return getCount() == arg0 ? 0 : Integer.parseInt(getItem(arg0)
				.getGameid());
	}

	@Override
	public int getCount() {
		// Returns 0 when data is null, when its list is null, or when the list is empty.
		return (data == null || data.getRecommendedGameList() == null || data
				.getRecommendedGameList().size() <= 0) ? 0 : data
				.getRecommendedGameList().size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		 //没有数据的时候显示信息
		if (data.getCount() == null || data.getCount().equals("0")) {
			// This check runs on every getView call, so the no-data footer is rebuilt for each row
			// drawn while the count is null or "0".
			this.activity.footerView.removeAllViews();
			this.activity.footerView.addView(AppUtils.notData(this.activity),
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		}
//		最后一行：已到末页则显示末端，否则显示加载更多
		if (this.getCount() - 1 == position && data.getCount() != null) {
			// For example, count "5" with RECOMMENDED_PAGE 5 shows the end view, while
			// RECOMMENDED_PAGE 3 shows load-more. A non-numeric count throws
			// NumberFormatException.
			if (Integer.parseInt(data.getCount()) == this.activity.cUserBase.RECOMMENDED_PAGE) {
				this.activity.footerView.removeAllViews();
				this.activity.footerView.addView(AppUtils.endView(this.activity),
						new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			} else {
				this.activity.footerView.removeAllViews();
				this.activity.footerView.addView(AppUtils.loadMore(this.activity, loadMoreListener),
						new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			}
		}

		
		ViewHolder viewHolder;
		View rowView = convertView;
		// The game is fetched before the row is set up, so a bad position fails before any
		// inflation.
		RecommendedGameEntity re_game = getItem(position);
		if (rowView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			rowView = inflater.inflate(R.layout.lewan_recommended_row, null);
			viewHolder = new ViewHolder();
			viewHolder.img_user = (ImageView) rowView
					.findViewById(R.id.lewan_recommended_listrow_img);
			viewHolder.text_game = (TextView) rowView
					.findViewById(R.id.lewan_recommended_listrow_gamename);
			viewHolder.text_info = (TextView) rowView
					.findViewById(R.id.lewan_recommended_listrow_info);
			viewHolder.text_day = (TextView) rowView
					.findViewById(R.id.lewan_recommended_listrow_days);
			viewHolder.star = (StarsList) rowView
					.findViewById(R.id.lewan_recommended_listrow_stars);
			rowView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) rowView.getTag();
		}
		String url = re_game.getPic();
		updateImage(viewHolder.img_user, url);
		viewHolder.text_game.setText(re_game.getRecomendname());
		viewHolder.text_info.setText(re_game.getIntro());
		// Keeps the first 11 characters of update_time. A shorter string throws
		// StringIndexOutOfBoundsException.
		viewHolder.text_day.setText(re_game.getUpdate_time().substring(0, 11)
				+ "  ");
		viewHolder.star.setBig(false);
		// A null or empty star value falls back to 3 stars; otherwise the value is parsed as an
		// int.
		viewHolder.star
				.setStar_selected((re_game.getStar()==null||re_game
						.getStar().equals("")) ? 3 : Integer.parseInt(re_game.getStar()));

		// Odd positions get the deep background and even positions get the light one, giving
		// alternating stripes.
		if (position % 2 == 1) {
			rowView.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.lewan_deep_colour));
		} else {
			rowView.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.lewan_light_colour));
		}

		return rowView;
	}

	/**
	 * No placeholder is set here, so a recycled row keeps its previous image until the new one
	 * loads. The identity check on the tag drops results meant for an older url.
	 */
	public void updateImage(final ImageView iv, final String url) {
		iv.setTag(url);

		AndroidCache.imageLoader.loadDrawable(
				 url, new ImageCallback() {
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				if (imageDrawable != null && iv.getTag() == url) {
					iv.setBackgroundDrawable(imageDrawable);
				}
			}
		});
	}
	
	//加载更多推荐游戏
	public View.OnClickListener loadMoreListener = new View.OnClickListener(){
		// Only delegates to the activity's cUserBase; this adapter does not change its own data
		// here.
		public void onClick(View v) {
			RecommendedGameListAdapter.this.activity.cUserBase.getMoreRecommendedGame();//添加数据
		}
	};
}
