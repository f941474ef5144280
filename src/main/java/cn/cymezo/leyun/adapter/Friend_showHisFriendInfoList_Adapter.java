/*
 * Shows a user's friends as list rows, each drawn from a FriendSimplyInfoEntity taken from the
 * entity given to the constructor. When the last row is bound, it also replaces the owning
 * activity's footer for tab 1 or 2. The footer shows an end marker once data.getCount() equals the
 * page count stored for that tab, or is zero, and a load-more control otherwise. Rows are recycled
 * through a ViewHolder kept in each row's tag, and avatars load asynchronously through
 * AndroidCache.imageLoader.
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
import cn.cymezo.leyun.entity.FriendSimplyInfoEntity;
import cn.cymezo.leyun.entity.FriendSimplyInfoListEntity;
import cn.cymezo.leyun.ui.Friend_showHisFriendInfoList_Activity;
import cn.cymezo.leyun.utils.AppUtils;
import cn.cymezo.leyun.utils.ImageCallback;

import java.util.List;

public class Friend_showHisFriendInfoList_Adapter extends BaseAdapter {
	
	/**
	 * Holds the holder of the row bound most recently; getView reassigns it on every call before
	 * reading it.
	 */
	ViewHolder viewHolder=null;
	private Friend_showHisFriendInfoList_Activity activity=null;
	
    public FriendSimplyInfoListEntity data=null;
    /**
     * The vector reference taken from data at construction; getItem and getView index into it
     * directly.
     */
    public List<Object> friendInfoList=null;
    
	static class ViewHolder {
		View view_bg;
		ImageView img_headImg;
		TextView text_uname;
		TextView text_gname;
		LinearLayout layout_add;
		TextView layout_del;
	}
	
	/**
	 * The context must be a Friend_showHisFriendInfoList_Activity or the cast throws
	 * ClassCastException, and fsil must be non-null because its vector is read at once.
	 */
	public Friend_showHisFriendInfoList_Adapter(Context context,FriendSimplyInfoListEntity fsil){
		activity=(Friend_showHisFriendInfoList_Activity)context;
		this.data=fsil;
		this.friendInfoList=data.getFriendSimplyInfoVector();
	}

	/**
	 * Returns 0 when data or its vector is null or empty. Otherwise it counts
	 * friendInfoList as captured in the constructor.
	 */
	public int getCount() {
		if(data==null || data.getFriendSimplyInfoVector()==null || data.getFriendSimplyInfoVector().size()<=0)
			return 0;
		else
			return friendInfoList.size();
	}

	/**
	 * Items are stored as Object and cast here; an index outside the vector throws.
	 */
	public FriendSimplyInfoEntity getItem(int position) {
		return (FriendSimplyInfoEntity)friendInfoList.get(position);
	}

	/**
	 * Every row reports id 0, so ids cannot tell rows apart.
	 */
	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// Snapshot of the activity's selected tab; only values 1 and 2 touch a footer, and any
		// other value leaves the footer as it is.
		final int currentBut = activity.currentBut;
		// The footer is decided only when the last item is bound. If getCount() is "3" and the
		// stored page count for this tab is 3, the end view is shown; if it is 2, load-more is
		// shown. A non-numeric count makes parseInt throw NumberFormatException.
		if(position == friendInfoList.size()-1){
			if(Integer.parseInt(data.getCount())==activity.pages.get(activity.currentBut) || Integer.parseInt(data.getCount())==0){//数据加载结束
				switch (currentBut) {
				case 1:
					// Clearing first keeps the footer at a single child, however often the last
					// row is rebound.
					activity.footerView1.removeAllViews();
					activity.footerView1.addView(AppUtils.endView(activity),new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
					break;
				case 2:
					activity.footerView2.removeAllViews();
					activity.footerView2.addView(AppUtils.endView(activity),new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
					break;
				default:
					break;
				}
			}else{//数据还没有加载完成
				switch (currentBut) {
				case 1:
					activity.footerView1.removeAllViews();
					// The load-more view forwards its click to the activity's loadMoreListener.
					activity.footerView1.addView(AppUtils.loadMore(activity,activity.loadMoreListener),new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
					break;
				case 2:
					activity.footerView2.removeAllViews();
					activity.footerView2.addView(AppUtils.loadMore(activity,activity.loadMoreListener),new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
					break;	
				default:break;
				}
			}
		}
		
		View rowView = convertView;
		final FriendSimplyInfoEntity fsie = getItem(position);
		
		// Inflation and view lookups happen once per new row; recycled rows reuse the holder from
		// the tag.
		if (rowView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			rowView = inflater.inflate(R.layout.lewan_friend_myattention_row, null);
			viewHolder = new ViewHolder();
			viewHolder.img_headImg = (ImageView) rowView.findViewById(R.id.lewan_friend_myattention_listrow_img);
			viewHolder.view_bg = (View)rowView.findViewById(R.id.lewan_listrow_bg_layout);
			viewHolder.text_uname = (TextView) rowView.findViewById(R.id.lewan_friend_myattention_listrow_username);
			viewHolder.text_gname = (TextView) rowView.findViewById(R.id.lewan_friend_myattention_listrow_gamername);
			viewHolder.layout_add= (LinearLayout) rowView.findViewById(R.id.lewan_fansview_show_layout);
			viewHolder.layout_del = (TextView) rowView.findViewById(R.id.lewan_friend_del_attention);
			rowView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) rowView.getTag();
		}
		
		updateImage(viewHolder.img_headImg, fsie.getImage_url());
		viewHolder.text_uname.setText(fsie.getName());
		// A null recently-played value sets empty text, so a recycled row does not keep the
		// previous friend's text.
		viewHolder.text_gname.setText(fsie.getRecentlyplay()==null?"":"最近在玩 "+fsie.getRecentlyplay());
		
		
		// Both controls are hidden on every bind, so no row in this list ever shows them.
		viewHolder.layout_add.setVisibility(View.INVISIBLE);
		viewHolder.layout_del.setVisibility(View.INVISIBLE);
		// The listener captures this row's fsie and opens the friend's info with the string
		// "fuid,usertype".
		viewHolder.img_headImg.setOnClickListener(new View.OnClickListener(){
        	public void onClick(View v) {
        		AppUtils.showFriendInfo(activity,(fsie.getFuid()+","+fsie.getUsertype()));
        	}
        });
		
		// Backgrounds alternate by position: 0 is light, 1 is deep, 2 is light, and so on.
		if(position%2==1){
			rowView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.lewan_deep_colour));
	  	}else{
	  		rowView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.lewan_light_colour));
	  	}
	
		return rowView;
	}
	
	/**
	 * The view is tagged with the URL before loading. The callback applies the drawable only if
	 * the tag is still that same String object, compared by reference. A row rebound to another
	 * URL therefore ignores a late result for its old one.
	 */
	public void updateImage(final ImageView iv, final String url) {
    	iv.setTag(url);
    	cn.cymezo.leyun.cache.AndroidCache.imageLoader.loadDrawable(url,new ImageCallback() {
            public void imageLoaded(Drawable imageDrawable,
                    String imageUrl) {
            	if(imageDrawable!=null && iv.getTag()==url)
            		iv.setBackgroundDrawable(imageDrawable);
                
            }
        });
    }

}
