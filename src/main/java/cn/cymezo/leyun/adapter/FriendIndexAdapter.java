/*
 * Builds menu rows from hash maps whose ItemImage entry is a drawable resource id (Integer),
 * ItemText the label and ItemNotice an optional note. Rows alternate between deep and light
 * backgrounds.
 */
package cn.cymezo.leyun.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cymezo.leyun.R;
import cn.cymezo.leyun.ui.Friend_showDetailFriendInfo_Activity;
import cn.cymezo.leyun.ui.LewanIndexActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class FriendIndexAdapter extends BaseAdapter
{
	private ArrayList<HashMap<String, Object>> meumList;
	private Activity activity;
	private ImageView imageView;
	private TextView item_name,item_notice;
	/**
	 * Only a LewanIndexActivity or a Friend_showDetailFriendInfo_Activity is accepted; any other
	 * context fails the cast.
	 */
	public FriendIndexAdapter(Context context,
			ArrayList<HashMap<String, Object>> meumList) {
		
		if(context instanceof LewanIndexActivity)
			activity=(LewanIndexActivity)context;
		else
			activity=(Friend_showDetailFriendInfo_Activity)context;
		this.meumList=meumList;
	}

	@Override
	public HashMap<String, Object> getItem(int arg0) {
		
		return meumList.get(arg0);
	}
	@Override
	public long getItemId(int arg0) {
		return 0;
	}
	@Override
	public int getCount() {
		return meumList.size();
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is ignored, so the imageView and
		// text fields hold only the last bound row's views.
		View rowView = activity.getLayoutInflater().inflate(R.layout.lewan_friendindex_item, null);
		imageView=(ImageView) rowView.findViewById(R.id.lewan_friend_index_item_img);
		item_name=(TextView) rowView.findViewById(R.id.lewan_friend_index_item_name);
		
		item_notice=(TextView) rowView.findViewById(R.id.lewan_friend_index_item_notice);
		
		HashMap<String, Object> maps = getItem(position);
		imageView.setBackgroundDrawable(activity.getResources().getDrawable((Integer)maps.get("ItemImage")));
		item_name.setText((String)maps.get("ItemText"));
		
		// The notice is hidden when missing or empty; since rows are never reused, it never has to
		// be made visible again.
		if((String)maps.get("ItemNotice")!=null&&!((String)maps.get("ItemNotice")).equals(""))
			item_notice.setText((String)maps.get("ItemNotice"));
		else
			item_notice.setVisibility(View.GONE);

		if(position%2==1){
			rowView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.lewan_deep_colour));
    	}else{
			rowView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.lewan_light_colour));
    	}
		return rowView;
	}
}
