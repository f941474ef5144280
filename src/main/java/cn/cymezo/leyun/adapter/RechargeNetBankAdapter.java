/*
 * Lists bank logos whose drawable resource ids are held in arr. Each row shows the logo and a
 * selector box. The box shows the focus drawable when the row's position equals
 * activity.currentSel, and the unfocus drawable otherwise. Rows are recycled through a ViewHolder
 * stored as the view tag.
 */
package cn.cymezo.leyun.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cymezo.leyun.R;
import cn.cymezo.leyun.ui.RechargeActivity;

public class RechargeNetBankAdapter extends BaseAdapter{
	public static class ViewHolder{
		ImageView img_bank;
		public ImageView img_selector;
	}
	public RechargeActivity activity;
	/**
	 * Drawable resource ids, one per row. getItem boxes each id into an Integer, which is cast
	 * back when the logo is drawn.
	 */
	public int[] arr;
	public RechargeNetBankAdapter(RechargeActivity activity,int[] arr){
		this.activity = activity;
		this.arr = arr;
	}
	public int getCount() {
		return arr.length;
	}

	public Object getItem(int position) {
		return this.arr[position];
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		System.out.println("AAAAAAAAAAAAA= "+position);
		View rowView;
		ViewHolder viewHolder;
		rowView = convertView;
		if (rowView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			rowView = inflater.inflate(R.layout.lewan_recharge_netbank_row, null);
			
			viewHolder = new ViewHolder();
			
			viewHolder.img_bank = (ImageView) rowView.findViewById(R.id.lewan_netbank_row_img);
			viewHolder.img_selector = (ImageView) rowView.findViewById(R.id.lewan_netbank_row_selbox);
			rowView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) rowView.getTag();
		}
		int pi = position;
		// Positions inside arr are bound normally. Any other position gets a blank TextView
		// instead of the inflated row.
		if(pi < arr.length){
			// currentSel is read from the activity at bind time, so a change in selection appears
			// only when rows are drawn again.
			if(position == activity.currentSel){
				viewHolder.img_selector.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.lewan_netbank_selector_focus));
			}else{
				viewHolder.img_selector.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.lewan_netbank_selector_unfocus));
			}
			viewHolder.img_bank.setBackgroundDrawable(activity.getResources().getDrawable((Integer)getItem(position)));
		}else{
			rowView = new TextView(activity);
		}

		return rowView;
	}
}
