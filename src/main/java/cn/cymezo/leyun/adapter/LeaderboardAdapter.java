/*
 * Lists the entries of a leaderboard category, each showing an icon, a name and a description. It
 * also drives the LeaderboardActivity footer. A count of "0" shows a no-data view. On the last
 * row, a count equal to activity.CUR_PAGES shows an end marker, and any other count shows
 * load-more wired to onLoadMoreClickListener. Icons load asynchronously and are applied only while
 * the row's tag still matches.
 */
package cn.cymezo.leyun.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cymezo.leyun.R;
import cn.cymezo.leyun.cache.AndroidCache;
import cn.cymezo.leyun.entity.LeaderBoardCategoryEntity;
import cn.cymezo.leyun.entity.LeaderBoardEntity;
import cn.cymezo.leyun.ui.LeaderboardActivity;
import cn.cymezo.leyun.utils.AppUtils;
import cn.cymezo.leyun.utils.ImageCallback;

import java.util.List;

/**
 * 乐玩排行榜所有列表项适配器
 */
public class LeaderboardAdapter extends BaseAdapter {

	private LeaderboardActivity activity;
	/**
	 * The same list reference as lbCate.leaderBoardList.
	 */
	public List<Object> lbList;
	private LeaderBoardCategoryEntity lbCate;

	static class ViewHolder {
		ImageView img_headImg;
		TextView text_name;
		TextView text_descript;
		Button button;
	}

	/**
	 * The activity must be a LeaderboardActivity or the cast throws, and lbce must be non-null
	 * because its list is read at once.
	 */
	public LeaderboardAdapter(Activity activity, LeaderBoardCategoryEntity lbce) {
		this.activity = (LeaderboardActivity) activity;
		this.lbCate = lbce;
		this.lbList = lbce.leaderBoardList;
	}
	
	/**
	 * Returns 0 when empty.
	 */
	public int getCount() {
		if (lbCate == null || lbCate.leaderBoardList == null
				|| lbCate.leaderBoardList.size() <= 0)
			return 0;
		else
			return lbList.size();
	}

	public LeaderBoardEntity getItem(int position) {
		return (LeaderBoardEntity) lbList.get(position);
	}
	
	/**
	 * Every row reports id 0.
	 */
	public long getItemId(int position) {
		return 0;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// The no-data footer is set on any row bind when the count is "0". The last-row check
		// below runs afterward, so on the last row this footer is replaced again.
		if(lbCate.getCount().equals("0")){
			activity.footerView.removeAllViews();
    		activity.footerView.addView(AppUtils.notData(activity),new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
		}
		if(lbList.size()-1==position){
			
			// With count "4" and CUR_PAGES 4 the end view is shown; with CUR_PAGES 2 load-more is
			// shown. The count must parse as an integer.
			if(Integer.parseInt(lbCate.getCount())==activity.CUR_PAGES){//数据加载结束
	    		activity.footerView.removeAllViews();
	    		activity.footerView.addView(AppUtils.endView(activity),new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
			}else{//数据还没有加载完成
				activity.footerView.removeAllViews();
				activity.footerView.addView(AppUtils.loadMore(activity,activity.onLoadMoreClickListener),new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
			}
		}

		View rowView = convertView;
		ViewHolder viewHolder;
		
		// New rows are inflated and their views looked up once; recycled rows take the holder from
		// their tag.
		if (rowView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			rowView = inflater.inflate(R.layout.lewan_leaderboardall_row, null);
			viewHolder = new ViewHolder();
			viewHolder.img_headImg = (ImageView) rowView.findViewById(R.id.lewan_imageId);
			viewHolder.text_name=(TextView) rowView.findViewById(R.id.lewan_leaderboardName);
			viewHolder.text_descript = (TextView) rowView.findViewById(R.id.lewan_leaderboardExplain);
			rowView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) rowView.getTag();
		}
		
		LeaderBoardEntity lbs = getItem(position);
		// The entity's icon value is appended directly to a fixed host prefix, with no separator
		// added.
		String url = "http://sdk.gamehub.example" + lbs.getIco();
		updateImage(viewHolder.img_headImg,url);
		viewHolder.text_name.setText(lbs.getName());
		viewHolder.text_descript.setText(lbs.getDescription());
		
		// Position 0 is light, 1 is deep, 2 is light, and so on.
		if (position % 2 == 1) {// 奇数行背景
			rowView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.lewan_deep_colour));
		} else {
			rowView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.lewan_light_colour));
		}
		return rowView;
	}

	/**
	 * The callback applies the drawable only while the view's tag is still this same URL object,
	 * compared by reference. A recycled row therefore skips images meant for its previous entry.
	 */
	public void updateImage(final ImageView iv, final String url) {
		iv.setTag(url);
		AndroidCache.imageLoader.loadDrawable(url, new ImageCallback() {
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				if (imageDrawable != null && iv.getTag() == url)
					iv.setBackgroundDrawable(imageDrawable);
			}
		});
	}

}
