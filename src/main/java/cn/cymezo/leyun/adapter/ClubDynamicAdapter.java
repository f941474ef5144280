/*
 * Lists a club's dynamic entries for ClubActivity, one row per DynamicEntity showing its text and
 * creation time, with rows recycled through a ViewHolder in each row's tag. Drawing the last row
 * always puts the end view into the activity's footerView2. This adapter never offers a load-more
 * footer.
 */
package cn.cymezo.leyun.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cymezo.leyun.R;
import cn.cymezo.leyun.entity.DynamicEntity;
import cn.cymezo.leyun.entity.DynamicListEntity;
import cn.cymezo.leyun.ui.ClubActivity;
import cn.cymezo.leyun.utils.AppUtils;

import java.util.List;

public class ClubDynamicAdapter extends BaseAdapter {

	private ClubActivity activity = null;
	private DynamicListEntity reviewListEntity = null;
	/**
	 * Taken from the entity once in the constructor; getCount has no null check, so the entity
	 * must return a list.
	 */
	private List<Object> dynamicList = null;
	
	public ClubDynamicAdapter(ClubActivity activity,DynamicListEntity listEntity){
		this.activity = activity;
		this.reviewListEntity = listEntity;
		this.dynamicList = this.reviewListEntity.getDynamicList();
	}

	@Override
	public int getCount() {
		return this.dynamicList.size();
	}

	@Override
	public DynamicEntity getItem(int position) {
		return (DynamicEntity)this.dynamicList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With 5 entries this runs for position 4 and replaces whatever footerView2 held with the
		// end view.
		if(position==dynamicList.size()-1){
			activity.footerView2.removeAllViews();
			activity.footerView2.addView(AppUtils.endView(activity), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		}
		View rowView = convertView;
		final DynamicEntity entity = getItem(position);
		ViewHolder viewHolder;
		if(rowView==null){
			LayoutInflater inflater = this.activity.getLayoutInflater();
			rowView = inflater.inflate(R.layout.lewan_club_dynamicitem, null);
			viewHolder = new ViewHolder();
			viewHolder.text_name = (TextView) rowView.findViewById(R.id.lewan_reivew_name);
			viewHolder.text_content = (TextView) rowView.findViewById(R.id.lewan_review_content);
			rowView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) rowView.getTag();
		}
		viewHolder.text_name.setText(entity.getDynamic());
		// Concatenating with a space turns the creation time into a string, whatever type it has.
		viewHolder.text_content.setText(entity.getCreate_time()+" ");
		
		// Alternates dark and light backgrounds by position parity, e.g. position 1 is dark.
		if(position%2==1){
			rowView.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.lewan_common_listrow_bg_dark));
		}else{
			rowView.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.lewan_common_listrow_bg_light));
		}
        
		return rowView;
	}
	
	static class ViewHolder{
		TextView text_name;
		TextView text_content;
	}

}
