/*
 * Lists game strategy entries for ClubActivity, one row per GameRaiderEntity showing its title and
 * the date part of its creation time, with rows recycled through a ViewHolder. Drawing the last
 * row sets the activity's footerView3 to either an end view or a load-more view. It shows the end
 * view when the entity's count is empty, zero, or equal to the activity's CUR_PAGE_PLAYER.
 */
package cn.cymezo.leyun.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cymezo.leyun.R;
import cn.cymezo.leyun.entity.GameRaiderEntity;
import cn.cymezo.leyun.entity.GameRaidersListEntity;
import cn.cymezo.leyun.ui.ClubActivity;
import cn.cymezo.leyun.utils.AppUtils;

import java.util.List;

public class ClubGameStrategyAdapter extends BaseAdapter {

	public GameRaidersListEntity listEntity = null;
	public ClubActivity activity = null;
	/**
	 * Read once from the entity in the constructor and used by getCount, getItem and getView.
	 */
	public List<Object> strategyList = null;
	
	public ClubGameStrategyAdapter(ClubActivity activity,GameRaidersListEntity listEntity){
		this.listEntity = listEntity;
		this.activity = activity;
		this.strategyList = listEntity.getGameRaidersList();
	}

	@Override
	public int getCount() {
		// Returns 0 when the list is empty.
		if(this.listEntity!=null&&this.strategyList.size()>0)
			return this.strategyList.size();
		else
			return 0;
	}

	@Override
	public GameRaiderEntity getItem(int position) {
		return (GameRaiderEntity)this.strategyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only the last row, e.g. position 9 of 10, decides the footer.
		if(position==this.strategyList.size()-1){
			// The empty-string check comes first so parseInt never sees an empty count. With a
			// count of "3" and CUR_PAGE_PLAYER 3 this shows the end view; with "5" and 3 it shows
			// load-more.
			if(listEntity.getCount().equals("")||(Integer.parseInt(listEntity.getCount())==activity.CUR_PAGE_PLAYER)||(Integer.parseInt(listEntity.getCount())==0)){
				activity.footerView3.removeAllViews();
				activity.footerView3.addView(AppUtils.endView(activity), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			}else{
				activity.footerView3.removeAllViews();
				activity.footerView3.addView(AppUtils.loadMore(activity,activity.loadMoreListener), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			}
		}
		View rowView = convertView;
		final GameRaiderEntity entity = getItem(position);
		ViewHolder viewHolder;
		// A new row is inflated only when there is no recycled view; otherwise its tagged holder
		// is reused.
		if(rowView==null){
			LayoutInflater inflater = activity.getLayoutInflater();
			rowView = inflater.inflate(R.layout.lewan_club_strategy_row, null);
			viewHolder = new ViewHolder();
			viewHolder.text_name = (TextView) rowView.findViewById(R.id.lewan_club_strategy_title);
			viewHolder.text_content = (TextView) rowView.findViewById(R.id.lewan_club_strategy_content);
			viewHolder.text_time = (TextView) rowView.findViewById(R.id.lewan_club_strategy_date);
			rowView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) rowView.getTag();
		}
		viewHolder.text_name.setText(entity.getTitle());
		viewHolder.text_content.setText(entity.getTitle());
		// Keeps the first ten characters, which for a "yyyy-MM-dd HH:mm:ss" string is the date. A
		// string shorter than ten characters throws StringIndexOutOfBoundsException.
		viewHolder.text_time.setText(entity.getCreate_time().substring(0, 10));
        
		// Alternates dark and light backgrounds by position parity.
		if(position%2==1){
			rowView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.lewan_common_listrow_bg_dark));
		}else{
			rowView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.lewan_common_listrow_bg_light));
		}
        
		return rowView;
	}
	
	static class ViewHolder{
		TextView text_name;
		TextView text_content;
		TextView text_time;
	}

}
