/*
 * Shows one FriendMyAttentionActivity tab's list of FriendSimplyInfoEntity rows: avatar, name,
 * recently played game and os background, plus follow and remove buttons whose visibility depends
 * on the activity's currentBut tab index. Button clicks call back into the activity, which does
 * the follow and removal work. Binding the last row rewrites that tab's footer from the activity's
 * pages and footViews. addList swaps in new data, and rows are recycled through a ViewHolder kept
 * in each row's tag.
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
import cn.cymezo.leyun.ui.FriendMyAttentionActivity;
import cn.cymezo.leyun.utils.AppUtils;
import cn.cymezo.leyun.utils.ImageCallback;

import java.util.List;

public class FriendMyAttentionAdapter extends BaseAdapter 
{
	/**
	 * Reassigned on every getView call; the click listeners capture fsie and position rather than
	 * this field, so each stays tied to its own row.
	 */
	private ViewHolder viewHolder = null;
	public List<Object> friendInfoList = null;;
	private FriendMyAttentionActivity activity ;
	public FriendSimplyInfoListEntity data;
	public FriendMyAttentionAdapter(Context context,FriendSimplyInfoListEntity data){
		activity = (FriendMyAttentionActivity) context;
		this.data = data;
		friendInfoList = data.getFriendSimplyInfoVector();	
	}

	@Override
	public FriendSimplyInfoEntity  getItem(int arg0) {
		return (FriendSimplyInfoEntity) friendInfoList.get(arg0);
	}
	
	/**
	 * Replaces both data and friendInfoList with the new entity's vector; the caller must still
	 * notify the list.
	 */
	public void addList(FriendSimplyInfoListEntity datas){
		data = datas;
		friendInfoList = datas.getFriendSimplyInfoVector();
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public int getCount() {
		// Returns 0 when data is null (the size is then never read) or when the list is empty.
		return (data!=null && friendInfoList.size()>0)?friendInfoList.size():0;
	}
	

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
	
		// On the last row, the current tab's footer shows the end view when the count in data
		// equals the value stored for that tab in activity.pages, otherwise a load-more view; both
		// pages and footViews are indexed by currentBut.
		if(friendInfoList.size()-1==position)
		{
		
			if(Integer.valueOf(data.getCount())==activity.pages.get(activity.currentBut))
			{
				
				activity.footViews.get(activity.currentBut).removeAllViews();
				activity.footViews.get(activity.currentBut).addView(AppUtils.endView(activity), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));  
			}
			else
			{

				activity.footViews.get(activity.currentBut).removeAllViews();
				activity.footViews.get(activity.currentBut).addView(AppUtils.loadMore(activity, activity.loadMoreListener), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
			}
		}
		
		View rowView = convertView;
		
		final FriendSimplyInfoEntity  fsie = getItem(position);
		
		if (rowView == null) 
		{
		  LayoutInflater inflater = activity.getLayoutInflater();
		  rowView = inflater.inflate(R.layout.lewan_friend_myattention_row, null);
		  viewHolder = new ViewHolder();
		  viewHolder.img_headImg = (ImageView) rowView.findViewById(R.id.lewan_friend_myattention_listrow_img);
		  viewHolder.view_bg = (View) rowView.findViewById(R.id.lewan_listrow_bg_layout);
		  viewHolder.text_uname = (TextView) rowView.findViewById(R.id.lewan_friend_myattention_listrow_username);
		  viewHolder.text_gname = (TextView) rowView.findViewById(R.id.lewan_friend_myattention_listrow_gamername);
		  viewHolder.add_attention = (TextView)rowView.findViewById(R.id.lewan_frinend_add_attention);
		  viewHolder.del_attention = (TextView)rowView.findViewById(R.id.lewan_friend_del_attention);
		  viewHolder.del_shipment = (TextView)rowView.findViewById(R.id.lewan_friend_del_ship);
		  rowView.setTag(viewHolder);
		}else {
		viewHolder = (ViewHolder) rowView.getTag();
		}
		 //显示头像
		updateImage(viewHolder.img_headImg,fsie.getImage_url());
	    //显示手机系统背景
	    if("0".equals(fsie.getOs_type())){
	    	viewHolder.view_bg.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.lewan_common_os_bg_normal));
	    }else if("1".equals(fsie.getOs_type())){
	    	viewHolder.view_bg.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.lewan_common_os_bg_java));
	    }else if("2".equals(fsie.getOs_type())){
	    	viewHolder.view_bg.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.lewan_common_os_bg_android));
	    }else if("3".equals(fsie.getOs_type())){
	    	viewHolder.view_bg.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.lewan_common_os_bg_iphone));
	    }else if("4".equals(fsie.getOs_type())){
	    	viewHolder.view_bg.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.lewan_common_os_bg_symbian));
	    }
		     //显示类型
	    if(activity.currentBut == 2)
	    {
	    	((LinearLayout)rowView.findViewById(R.id.lewan_fansview_show_layout)).setVisibility(View.VISIBLE);	
	    	((TextView)rowView.findViewById(R.id.lewan_friend_del_attention)).setVisibility(View.INVISIBLE);	
	    	//根据类型显示对应button的内容
	    	if(fsie.getIsfriend()!=null &&fsie.getIsfriend().equals("1"))
		    {
		    	viewHolder.add_attention.setText("已关注");
		    }
		    else{
		    	viewHolder.add_attention.setText("+关注");
		    }
	    }else 
	    {
	    	if(activity.currentBut == 1 ||activity.currentBut == 3)
	    	{
	    		((LinearLayout)rowView.findViewById(R.id.lewan_fansview_show_layout)).setVisibility(View.INVISIBLE);	
	    		((TextView)rowView.findViewById(R.id.lewan_friend_del_attention)).setVisibility(View.VISIBLE);	
	    	}else
	    	{
	    		((LinearLayout)rowView.findViewById(R.id.lewan_fansview_show_layout)).setVisibility(View.INVISIBLE);	
	    		((TextView)rowView.findViewById(R.id.lewan_friend_del_attention)).setVisibility(View.INVISIBLE);	
	    	}
	    }

	    // The same two fixed uid values as in the review list get red names; other rows keep
	    // whatever color the recycled row had.
	    if(fsie.getFuid().equals("1001082252")||fsie.getFuid().equals("1001122346")){
			viewHolder.text_uname.setText(fsie.getName());
			viewHolder.text_uname.setTextColor(activity.getResources().getColor(R.color.text_red));
	    }else{
	    	viewHolder.text_uname.setText(fsie.getName());
	    }
		 
		// Empty text when there is no recent game, otherwise 最近在玩 followed by its name.
		viewHolder.text_gname.setText(fsie.getRecentlyplay()==null?"":"最近在玩 "+fsie.getRecentlyplay());
		viewHolder.img_headImg.setOnClickListener(new View.OnClickListener() 
		{ 
			@Override
			public void onClick(View v) 
			{
			
				// Passes fuid and usertype as one comma-joined string, e.g. "42,1".
				AppUtils.showFriendInfo(activity, fsie.getFuid()+","+fsie.getUsertype());
			}
		});

		viewHolder.add_attention.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Blocks a second follow when isfriend is "1" or the button already reads 已关注,
				// which also covers a label changed after the entity was loaded; otherwise the
				// activity is asked to follow this uid at this position.
				if((fsie.getIsfriend()!=null &&fsie.getIsfriend().equals("1")) || (((TextView)v).getText()).equals("已关注"))
		   		 {
		    		AppUtils.showMsg(activity, "该用户已存在你的好友中");
		    		return;

		   		 }
				String uid = fsie.getFuid();
				activity.addFriendAttion(activity,uid, position);
			}
		});
		
		viewHolder.del_attention.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String uid = fsie.getFuid();
				// Both delete buttons call delFriendAttion with the row's uid; this one passes
				// "1", and the del_shipment button passes "2".
				activity.delFriendAttion(activity, uid,"1");
			}
		});
		viewHolder.del_shipment.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String uid = fsie.getFuid();
				activity.delFriendAttion(activity, uid,"2");

			}
		});
		if(position%2==1){
			rowView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.lewan_deep_colour));
    	}else{
			rowView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.lewan_light_colour));
    	}
		return rowView;
	}
	
	/**
	 * Holds one row's views; add_attention is its only public field.
	 */
	public static class ViewHolder
	{
		ImageView img_headImg;
		View view_bg;
		TextView  text_uname;
		TextView  text_gname;
		public TextView  add_attention;
		TextView  del_attention;
		TextView  del_shipment;
	}
	/**
	 * Tags the view with url; the callback applies the drawable only while the tag is still this
	 * url object. No placeholder is set first, so a recycled view keeps its old background until
	 * the load finishes.
	 */
	public void updateImage(final ImageView iv,final String url) {
		iv.setTag(url);
		AndroidCache.imageLoader.loadDrawable(url,
				new ImageCallback() {

					@Override
					public void imageLoaded(Drawable imageDrawable,
							String imageUrl) {
						if (imageDrawable != null && iv.getTag() == url) {
							iv.setBackgroundDrawable(imageDrawable);
						}
					}
				});
	}
	
}
