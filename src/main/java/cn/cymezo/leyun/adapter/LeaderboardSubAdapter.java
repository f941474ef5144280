/*
 * Shows the ranked entries of one leaderboard. Each row has a rank badge, an avatar, a name, a
 * score, and a background picked by the entry's os_type. Footer handling matches the category
 * list: no-data when the count is null or "0", and on the last row an end marker when the count
 * equals activity.CUR_PAGES, load-more otherwise. Tapping an avatar opens that user's profile.
 */
package cn.cymezo.leyun.adapter;

import android.app.Activity;
import android.graphics.Color;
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
import cn.cymezo.leyun.entity.LeaderBoardSubItemEntity;
import cn.cymezo.leyun.entity.LeaderboardSublistEntity;
import cn.cymezo.leyun.ui.LeaderboardSubActivity;
import cn.cymezo.leyun.utils.AppUtils;
import cn.cymezo.leyun.utils.ImageCallback;

import java.util.List;

/**
 * 二级列表Adapter 即排行榜列表
 */
public class LeaderboardSubAdapter extends BaseAdapter {

	private LeaderboardSubActivity activity;
	/**
	 * The same list reference as lbse.LeaderboardSublist.
	 */
	public List<Object> lbSubList;
	private LeaderboardSublistEntity lbSub;

	static class ViewHolder { // 内聚类
		View img_bg;
		ImageView img_headImg;
		TextView text_rank;
		TextView text_uname;
		TextView text_descript;
	}

	/**
	 * The activity must be a LeaderboardSubActivity or the cast throws, and lbse must be non-null.
	 */
	public LeaderboardSubAdapter(Activity activity, LeaderboardSublistEntity lbse) {
		this.activity = (LeaderboardSubActivity) activity;
		this.lbSub = lbse;
		this.lbSubList = lbse.LeaderboardSublist;
	}

	/**
	 * There is no null or empty guard; lbSubList must be non-null.
	 */
	public int getCount() {
		return lbSubList.size();
	}

	public LeaderBoardSubItemEntity getItem(int position) {
		return (LeaderBoardSubItemEntity) lbSubList.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A null or "0" count shows the no-data footer. On the last row this is then replaced by
		// the end or load-more view.
		if(lbSub.getCount() == null || lbSub.getCount().equals("0")){
			activity.footerView.removeAllViews();
			activity.footerView.addView(AppUtils.notData(activity),new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
    	}
		if(lbSubList.size()-1==position){
			// Here the count must be a numeric string; with count "5" and CUR_PAGES 5 the end view
			// is shown.
			if(Integer.valueOf(lbSub.getCount()).intValue()==activity.CUR_PAGES){//数据加载结束
	    		activity.footerView.removeAllViews();
	    		activity.footerView.addView(AppUtils.endView(activity),new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
			}else{//数据还没有加载完成
				activity.footerView.removeAllViews();
				activity.footerView.addView(AppUtils.loadMore(activity,activity.loadMoreListener),new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
			}
		}
		
		View rowView = convertView;
		
		final LeaderBoardSubItemEntity lbSubItem = getItem(position);
		ViewHolder viewHolder;
		
		// A holder is built once per inflated row and stored in its tag for reuse.
		if(rowView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			rowView = inflater.inflate(R.layout.lewan_leaderboardsublist_row, null);
			viewHolder = new ViewHolder();
			viewHolder.img_bg = (View)rowView.findViewById(R.id.lewan_listrow_bg_layout);
			viewHolder.img_headImg = (ImageView) rowView.findViewById(R.id.lewan_imageId);
			viewHolder.text_rank = (TextView) rowView.findViewById(R.id.lewan_rankNum);
			viewHolder.text_uname = (TextView) rowView.findViewById(R.id.lewan_leaderboard_user_name);
			viewHolder.text_descript = (TextView) rowView.findViewById(R.id.lewan_leaderboard_user_result);
			rowView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) rowView.getTag();
		}
		
		// os_type values "0" through "4" each pick a platform background. Any other value, or
		// null, sets nothing, so img_bg keeps whatever a recycled row last had.
		if("0".equals(lbSubItem.getOs_type())){
			viewHolder.img_bg.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.lewan_common_os_bg_normal));
		}else if("1".equals(lbSubItem.getOs_type())){
			viewHolder.img_bg.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.lewan_common_os_bg_java));
		}else if("2".equals(lbSubItem.getOs_type())){
			viewHolder.img_bg.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.lewan_common_os_bg_android));
		}else if("3".equals(lbSubItem.getOs_type())){
			viewHolder.img_bg.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.lewan_common_os_bg_iphone));
		}else if("4".equals(lbSubItem.getOs_type())){
			viewHolder.img_bg.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.lewan_common_os_bg_symbian));
		}
				
		String url = lbSubItem.getAvatar();
		// A placeholder icon is set before loading, so a recycled row does not show the previous
		// avatar while the new one is fetched.
		viewHolder.img_headImg.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.lewan_list_ico));
		updateImage(viewHolder.img_headImg, url);
		
		// The rank comes from list position, not from an entity field. Positions 0, 1 and 2 get
		// gold, silver and copper badges with empty text.
		if(position==0){
			viewHolder.text_rank.setBackgroundResource(R.drawable.lewan_rank_golden);
			viewHolder.text_rank.setText("");
		}else if(position==1){
			viewHolder.text_rank.setBackgroundResource(R.drawable.lewan_rank_silver);
			viewHolder.text_rank.setText("");
		}else if(position==2){
			viewHolder.text_rank.setBackgroundResource(R.drawable.lewan_rank_copper);
			viewHolder.text_rank.setText("");
		}else{
			// The transparent background clears any medal left from a recycled row. Text is the
			// 1-based rank, so position 3 shows "4".
			viewHolder.text_rank.setBackgroundColor(Color.parseColor("#00000000"));
			viewHolder.text_rank.setText((position+1)+"");
		}
		
		viewHolder.text_uname.setText(lbSubItem.getName());
		// The score shown depends on the activity's leaderBoardId.
		viewHolder.text_descript.setText(lbSubItem.getScore(activity.leaderBoardId));

		viewHolder.img_headImg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Opens the profile using "uid,1"; the second part is always "1" here, unlike the
				// friend list, which passes the entity's user type.
				AppUtils.showFriendInfo(activity,(lbSubItem.getUid()+","+"1"));
			}
		});
		
		// Position 0 is light, 1 is deep, and so on.
		if(position%2==1)
			rowView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.lewan_deep_colour));
	  	else
	  		rowView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.lewan_light_colour));
				
		return rowView;
	}

	/**
	 * The drawable is applied only if the view's tag is still this URL object, compared by
	 * reference, so a late image does not land on a row rebound to another entry.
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
