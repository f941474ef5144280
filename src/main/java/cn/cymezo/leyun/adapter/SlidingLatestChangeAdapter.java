/*
 * Shows each string in latestContents as a text row, with alternating dark and light backgrounds.
 * Every getView call inflates a new row and ignores convertView. The constructor casts the context
 * to LewanIndexActivity, so any other context throws ClassCastException.
 */
package cn.cymezo.leyun.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cymezo.leyun.R;
import cn.cymezo.leyun.ui.LewanIndexActivity;

import java.util.ArrayList;

/**
 * 数据为String 类型
 */
public class SlidingLatestChangeAdapter extends BaseAdapter {

	/**
	 * Overwritten on each getView call, so it only ever holds the text view of the most recently
	 * bound row.
	 */
	private TextView contentRow;// 用于UI操作

	public Activity activity;
	/**
	 * getCount and getItem read this list live, so changes to it are seen on the next redraw. A
	 * null list throws.
	 */
	public ArrayList<String> latestContents;

	public SlidingLatestChangeAdapter(Context context, ArrayList<String> latestContents) {
		this.activity = (LewanIndexActivity) context;
		this.latestContents = latestContents;
	}

	public int getCount() {
		return latestContents.size();
	}

	public Object getItem(int position) {
		return latestContents.get(position);
	}

	public long getItemId(int position) {

		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		View rowView = activity.getLayoutInflater().inflate(
				R.layout.lewan_sliding_latest_trends_row, null);
		contentRow = (TextView) rowView
				.findViewById(R.id.lewan_sliding_latest_trends_content);
		String content = (String) getItem(position);
		contentRow.setText(content);
		// Odd positions get the dark background and even positions get the light one.
		if (position % 2 == 1) {
			rowView.setBackgroundDrawable(activity.getResources()
					.getDrawable(R.drawable.lewan_common_listrow_bg_dark));
		} else {
			rowView.setBackgroundDrawable(activity.getResources()
					.getDrawable(R.drawable.lewan_common_listrow_bg_light));
		}
		return rowView;
	}
}
