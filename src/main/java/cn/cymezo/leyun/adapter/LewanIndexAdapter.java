/*
 * Binds a list of string-keyed maps to list rows, pairing each key in from with the view id at the
 * same index in to. Index 0 must map to a Drawable, which is set as an image background. Indexes 1
 * and 2 must map to Strings, which are set as text. Index 3 is a text view that only the first row
 * fills, with text taken from the LewanIndex object. Every getView call inflates a new row and
 * does not reuse convertView.
 */
package cn.cymezo.leyun.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cymezo.leyun.ui.LewanIndex;

import java.util.HashMap;
import java.util.List;

public class LewanIndexAdapter extends BaseAdapter {
	
	/**
	 * Rows are read straight from this list, so a null or empty list yields a count of 0.
	 */
	private List<HashMap<String, Object>> data = null;
	private Context mContext;
	private LewanIndex li = null;
	private int layouid;
	public HashMap<String, Drawable> imgMap = new HashMap<String, Drawable>();
	private String[] from = null;
	/**
	 * View ids that match from by index. Both arrays need at least four entries, or getView throws
	 * an index error.
	 */
	private int[] to = null;
	
	public LewanIndexAdapter(Context context,LewanIndex li, List<HashMap<String, Object>> result, int layoutid,String[] from,int[] to) {
		this.mContext = context;
		this.li = li;
		this.data = result;
		this.from = from;
		this.to = to;
		this.layouid = layoutid;
	}

	public int getCount(){
		return (this.data == null || this.data.size() <= 0) ? 0 : this.data.size();
	}

	public HashMap<String, Object> getItem(int position) {
		return (HashMap<String, Object>) this.data.get(position);
	}

	public long getItemId(int position) {
		// Every row reports id 0.
		return 0L;
	}

	public View getView(final int position, View convertView,
			ViewGroup parent) {
		
		LayoutInflater inflater = (LayoutInflater) this.mContext
		  .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A row is inflated fresh on each call, so any convertView that was passed in is never
		// reused.
		convertView = inflater.inflate(layouid, null);
		HashMap<String, Object> lbs = getItem(position);
		
		ImageView v = (ImageView)convertView.findViewById(to[0]);
		// The cast throws ClassCastException if the value under from[0] is not a Drawable.
		v.setBackgroundDrawable((Drawable) lbs.get(from[0]));
		
		TextView tv = (TextView) convertView.findViewById(to[1]);
		tv.setText((String)lbs.get(from[1]));
		
		tv = (TextView) convertView.findViewById(to[2]);
		tv.setText((String)lbs.get(from[2]));
		
		// only the first row shows the leaderboard change text
		tv = (TextView) convertView.findViewById(to[3]);
		if(position <= 0){
			tv.setText(li.getLeaderboardChanged());
		}else{
			// Rows after the first hide this view completely (GONE), so it takes up no space.
			tv.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	
	
}
