/*
 * Shows each ScreenshotEntity's drawable as an image row. Tapping an image starts
 * ScreenShotDetailActivity with the entity's picname in the "picName" extra. Rows are recycled
 * through a holder stored as the view tag. The list can be swapped with setScreenShotList.
 */
package cn.cymezo.leyun.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.cymezo.leyun.R;
import cn.cymezo.leyun.entity.ScreenshotEntity;
import cn.cymezo.leyun.ui.ScreenShotDetailActivity;

import java.util.List;

public class ScreenShotAdapter extends BaseAdapter {
	
	List<ScreenshotEntity> screenShotList;
	
	Activity activity;
	private  LayoutInflater inflater;

	public ScreenShotAdapter(Activity context, List<ScreenshotEntity> screenShotList) {
		this.activity = context;
		this.screenShotList = screenShotList;
		// The inflater is created once from the activity and reused for every new row.
		inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		// Reads the current list on each call, so a null list throws here.
		return screenShotList.size();
	}

	@Override
	public Object getItem(int position) {
		return screenShotList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final ScreenshotEntity sse = (ScreenshotEntity) getItem(position);
		View rowView = convertView;
		ViewHolder holder;
		if (rowView == null) {
			rowView = inflater.inflate(R.layout.lewan_screen_shot_item, null);
			holder = new ViewHolder();
			holder.iv = (ImageView) rowView.findViewById(R.id.lewan_screenshot_item_image);
			rowView.setTag(holder);
		}else{
			holder  = (ViewHolder) rowView.getTag();
		}
		
		holder.iv.setImageDrawable(sse.getImg());

		// The listener is rebound on every call, so a recycled row always opens the screenshot it
		// currently shows, captured through the final sse.
		holder.iv.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				activity.startActivity(new Intent(activity, ScreenShotDetailActivity.class).putExtra("picName", sse.getPicname()));
			}
		});
		
		return rowView;
	}
	
	/**
	 * Replaces only the reference; rows already on screen change only when the list is redrawn,
	 * for example after notifyDataSetChanged.
	 */
	public void setScreenShotList(List<ScreenshotEntity> screenShotList) {
		this.screenShotList = screenShotList;
	}
	
	static class ViewHolder{
		ImageView iv;
	}
	
}
