/*
 * Binds friend search results to rows for FriendMyFindActivity, showing avatar, name, OS
 * background and a selection icon. When the last row is bound, getView first rebuilds the
 * activity's footerView as either an end marker or a load-more control tied to
 * activity.loadMoreListener. That choice depends on data.getCount(), CURRENT_PAGE, PAGESIZE and
 * isNoMoreData. Avatars load asynchronously through updateImage, which checks the view's tag so
 * late results land only on a row still showing that url.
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
import cn.cymezo.leyun.ui.FriendMyFindActivity;
import cn.cymezo.leyun.utils.AppUtils;
import cn.cymezo.leyun.utils.ImageCallback;

import java.util.List;

public class FriendMyFindAdapter extends BaseAdapter {

	private FriendMyFindActivity activity=null;
	private FriendSimplyInfoListEntity data=null;
	public List<Object> friendInfoList=null;
	public FriendMyFindAdapter(Context activity,FriendSimplyInfoListEntity data) {
		this.activity=(FriendMyFindActivity)activity;
		this.data=data;
		friendInfoList=data.getFriendSimplyInfoVector();
	}
	
	@Override
	public FriendSimplyInfoEntity getItem(int arg0) {
		return (FriendSimplyInfoEntity)friendInfoList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public int getCount() {
		// Returns 0 when data is null, and the list's size otherwise.
		return data==null?0:friendInfoList.size()>0?friendInfoList.size():0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// At the last row, a count equal to CURRENT_PAGE shows the end view, e.g. count "5" on
		// page 5. Otherwise the end view also shows when the count is null and fewer than PAGESIZE
		// items came back (7 items with a PAGESIZE of 10), or when isNoMoreData is set. Every
		// other case shows load-more. A null count never reaches parseInt because &&
		// short-circuits.
		if(friendInfoList.size()-1==position){//加载更多
			if(data.getCount()!=null&&Integer.parseInt(data.getCount())==activity.CURRENT_PAGE){
				activity.footerView.removeAllViews();
				activity.footerView.addView(AppUtils.endView(activity),new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			}else{
				activity.footerView.removeAllViews();
				if( (data.getCount()==null&&friendInfoList.size()<activity.PAGESIZE)||activity.isNoMoreData){
					activity.footerView.addView(AppUtils.endView(activity),new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
				}else{
					activity.footerView.addView(AppUtils.loadMore(activity, activity.loadMoreListener),new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
				}
			}
		}
		final View v=convertView;
		final FriendSimplyInfoEntity fsie = getItem(position);
		ViewHolder holder=null;
		// v keeps the original convertView, so this test still tells whether a recycled row was
		// passed in after convertView is reassigned below.
		if(v==null){
			LayoutInflater inflater = activity.getLayoutInflater();
			convertView = inflater.inflate(
					R.layout.lewan_friend_seach_list_row, null);
			holder = new ViewHolder();
			holder.view_bg=(ImageView)convertView.findViewById(R.id.lewan_user_headimg_bg);
			holder.img_headImg = (ImageView) convertView
					.findViewById(R.id.lewan_friend_myinvite_listrow_img);
			holder.text_uname = (TextView) convertView
					.findViewById(R.id.lewan_friend_myinvite_listrow_username);
			holder.view_select = (ImageView) convertView
					.findViewById(R.id.lewan_find_friend_select);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		String url = fsie.getImage_url();
		// The default icon goes on first so a recycled row does not keep the previous avatar while
		// the new one loads.
		holder.img_headImg.setBackgroundResource(R.drawable.lewan_list_ico);
		updateImage(holder.img_headImg, url);
		// os_type "1" to "4" pick the java, android, iphone or symbian background; null or "0"
		// picks the normal one.
		if(fsie.getOs_type() != null && !fsie.getOs_type().equals("0")){

			if (fsie.getOs_type().equals("1")) {
				holder.view_bg
						.setBackgroundDrawable(activity.getResources().getDrawable(
								R.drawable.lewan_common_os_bg_java));
			} else if (fsie.getOs_type().equals("2")) {
				holder.view_bg
						.setBackgroundDrawable(activity.getResources().getDrawable(
								R.drawable.lewan_common_os_bg_android));
			} else if (fsie.getOs_type().equals("3")) {
				holder.view_bg
						.setBackgroundDrawable(activity.getResources().getDrawable(
								R.drawable.lewan_common_os_bg_iphone));
			} else if (fsie.getOs_type().equals("4")) {
				holder.view_bg
						.setBackgroundDrawable(activity.getResources().getDrawable(
								R.drawable.lewan_common_os_bg_symbian));
			}
		}else {
			holder.view_bg
					.setBackgroundDrawable(activity.getResources().getDrawable(
							R.drawable.lewan_common_os_bg_normal));
		}

		holder.text_uname.setText(fsie.getName());
		holder.view_select.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listener sits on the select icon itself, and findViewById on a view with
				// that id returns the same view, so a tap switches that icon to the selected
				// drawable.
				if(v.getId()==R.id.lewan_find_friend_select){
					ImageView view = (ImageView)v.findViewById(R.id.lewan_find_friend_select);
					view.setBackgroundResource(R.drawable.lewan_challenge_selected_focus);
				}
			}
		});
		holder.img_headImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The profile is opened with "fuid,usertype", e.g. "42,2".
				AppUtils.showFriendInfo(activity,fsie.getFuid()+","+fsie.getUsertype());
			}
		});
		// Odd positions get the deep background and even positions the light one.
		if(position%2==1){
			convertView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.lewan_deep_colour));
		}else {
			convertView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.lewan_light_colour));
		}
		return convertView;
	}
	
	static class ViewHolder {
		View view_bg;
		ImageView img_headImg;// 头像
		TextView text_uname;// 用户名/好友
		ImageView view_select;//是否被选中
	}
	
	public void changedSelectStatus(ImageView view){
		
	}
	public void updateImage(final ImageView iv, final String url) {
		// The tag holds this exact url reference, so the callback's == test drops drawables for a
		// url the view no longer shows.
		iv.setTag(url);
		AndroidCache.imageLoader.loadDrawable(url, new ImageCallback() {

			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				if (imageDrawable != null && iv.getTag() == url) {
					iv.setBackgroundDrawable(imageDrawable);
				}
			}
		});
	}
}
