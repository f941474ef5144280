/*
 * Shows friends' activity items for FriendMyFreshNewsActivity, each row with an avatar, an info
 * summary and a creation time. getView reads items straight from data.getFriendFreshNewsVector()
 * on each call. On the last row it replaces the activity's footerView with an end view or a
 * load-more control, depending on whether data.getPagecount() equals activity.CURRENT_PAGE.
 * Avatars are fetched through updateImage, which ignores results for a url the row no longer shows
 * and falls back to the default icon when loading yields nothing.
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
import cn.cymezo.leyun.entity.FriendFreshNewsEntityNew;
import cn.cymezo.leyun.entity.FriendFreshNewsListEntity;
import cn.cymezo.leyun.ui.FriendMyFreshNewsActivity;
import cn.cymezo.leyun.utils.AppUtils;
import cn.cymezo.leyun.utils.ImageCallback;

public class FriendMyFreshNewsAdapter extends BaseAdapter {
	private FriendMyFreshNewsActivity activity;
	/**
	 * Public and re-read on each call rather than cached as a list, so a replaced or extended
	 * vector is seen by the next getCount and getView.
	 */
	public FriendFreshNewsListEntity data;
	


	public FriendMyFreshNewsAdapter(Context activity,FriendFreshNewsListEntity data) {
		this.activity=(FriendMyFreshNewsActivity)activity;
		this.data=data;
	}
	
	public FriendFreshNewsEntityNew getItem(int position) {
		return (FriendFreshNewsEntityNew)data.getFriendFreshNewsVector().get(position);
	}

	public long getItemId(int position) {
		return 0;
	}
	
	public int getCount() {
		// Returns 0 when data or its vector is null, and the vector's size otherwise.
		return data==null?0:(data.getFriendFreshNewsVector()==null?0:data.getFriendFreshNewsVector().size()>0?data.getFriendFreshNewsVector().size():0);
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		if(data.getFriendFreshNewsVector().size()-1==position){//加载更多
			// parseInt throws NumberFormatException if the page count is null or not numeric. For
			// example, page count "3" with CURRENT_PAGE 3 shows the end view, while CURRENT_PAGE 2
			// shows load-more.
			if(Integer.parseInt(data.getPagecount())==activity.CURRENT_PAGE){
				activity.footerView.removeAllViews();
				activity.footerView.addView(AppUtils.endView(activity),new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			}else{
				activity.footerView.removeAllViews();
				activity.footerView.addView(AppUtils.loadMore(activity, activity.loadMoreListener),new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			}
		}
		final View v=convertView;
		final FriendFreshNewsEntityNew freshNews=getItem(position);
		ViewHolder holder=null;
		// Inflates the row and stores its children only when no recycled view was passed; v holds
		// the original convertView for this test.
		if(v==null){
			LayoutInflater inflater=activity.getLayoutInflater();
			convertView=inflater.inflate(R.layout.lewan_friend_myfreshnews_row, null);
			holder=new ViewHolder();
			holder.img_headImg=(ImageView)convertView.findViewById(R.id.lewan_friend_freshnew_listrow_img);//头像
			holder.view_bg=(View)convertView.findViewById(R.id.lewan_listrow_bg_layout);
			holder.text_uname=(TextView)convertView.findViewById(R.id.lewan_friend_freshnew_listrow_name);//用户昵称
			holder.text_c_score=(TextView)convertView.findViewById(R.id.lewan_friend_freshnew_listrow_challengeScore);//成就点数
			holder.text_date=(TextView)convertView.findViewById(R.id.lewan_friend_freshnew_listrow_date);//动态发表时间
			holder.text_infosub_text=(TextView)convertView.findViewById(R.id.lewan_friend_freshnew_listrow_infosub);//动态信息概要
			holder.layout=(LinearLayout)convertView.findViewById(R.id.lewan_friend_fresh_layout1);//“GET”布局
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		//设置头像
		updateImage(holder.img_headImg, freshNews.getAvatar());
		int os_type= 2;
		switch (os_type) {
		case 0:
			holder.view_bg.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.lewan_common_os_bg_normal));
			break;
		case 1:
			holder.view_bg.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.lewan_common_os_bg_java));
			break;
		case 2:
			holder.view_bg.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.lewan_common_os_bg_android));
			break;
		case 3:
			holder.view_bg.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.lewan_common_os_bg_iphone));
			break;
		case 4:
			holder.view_bg.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.lewan_common_os_bg_symbian));
			break;

		default:
			break;
		}
		
		//信息概要
		if (freshNews.getContent()==null){
			holder.text_infosub_text.setText("");
		}else {
			
				if(freshNews.getContent()!=null&&freshNews.getContent().trim().startsWith(freshNews.getUsername())){
					holder.text_infosub_text.setText(freshNews.getContent());
				}else {
					holder.text_infosub_text.setText(freshNews.getUsername()+freshNews.getContent());
				}
			
		}
		//动态添加时间
		holder.text_date.setText(freshNews.getCreatetime()+" ");
		holder.img_headImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The profile is always opened with user type 1, as "uid,1".
				AppUtils.showFriendInfo(activity,freshNews.getUid()+",1");
			}
		});
		
		// Odd rows use the dark list background and even rows the light one.
		if(position%2==1){
			convertView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.lewan_common_listrow_bg_dark));
		}else {
			convertView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.lewan_common_listrow_bg_light));
		}
		return convertView;
	}
	
	static class ViewHolder{
		ImageView img_headImg;//头像
		View view_bg;
		TextView text_uname;//用户昵称
		TextView text_c_score;//成就点数
		TextView text_date;//动态发表时间
		TextView text_infosub_text;//动态信息概要
		LinearLayout layout;
	}
	
	public void updateImage(final ImageView iv,final String url){
		iv.setTag(url);
		AndroidCache.imageLoader.loadDrawable(url, new ImageCallback() {
			
			@Override
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				// == compares against the exact String set as the tag, so a row rebound to another
				// url ignores this late result; a null drawable for the current url sets the
				// default icon instead.
				if (iv.getTag() != url)
					return;
				if(imageDrawable!=null){
					iv.setBackgroundDrawable(imageDrawable);
				}else{
					iv.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.lewan_list_ico));
				}
			}
		});
	}

}
