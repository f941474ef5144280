/*
 * Binds a friend list to rows for FriendMyDelFriendActivity, each with a delete button. getView
 * fills each row from its FriendSimplyInfoEntity and starts an async avatar load through
 * updateImage. It wires the delete button to a confirmation dialog that passes the friend id, row
 * position and user type to activity.delFriend. Binding the last row can also swap the activity's
 * footer to the loading layout and call activity.loadMore, so the adapter changes activity fields
 * as well as reading its own list.
 */
package cn.cymezo.leyun.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cymezo.leyun.R;
import cn.cymezo.leyun.cache.AndroidCache;
import cn.cymezo.leyun.entity.FriendSimplyInfoEntity;
import cn.cymezo.leyun.entity.FriendSimplyInfoListEntity;
import cn.cymezo.leyun.ui.FriendMyDelFriendActivity;
import cn.cymezo.leyun.utils.AppUtils;
import cn.cymezo.leyun.utils.ImageCallback;

import java.util.List;

/**
 * 删除好友Adapter
 */
public class FriendMyDelFriendAdapter extends BaseAdapter {	
	/**
	 * Held as the concrete activity type because rows call its delFriend, loadMore and footer
	 * members; the constructor's cast throws ClassCastException for any other Context.
	 */
	private FriendMyDelFriendActivity activity=null;
	private FriendSimplyInfoListEntity data=null;
	/**
	 * Taken once from data in the constructor, so data must be non-null when the adapter is built
	 * or the constructor throws NullPointerException.
	 */
	public List<Object> friendInfoList=null;

	private LayoutInflater inflater=null;
	
	public FriendMyDelFriendAdapter(Context activity,FriendSimplyInfoListEntity data) {
		this.activity=(FriendMyDelFriendActivity)activity;
		this.data=data;
		friendInfoList=data.getFriendSimplyInfoVector();
		inflater=LayoutInflater.from(this.activity);
	}
	
	public FriendSimplyInfoEntity getItem(int position) {
		return (FriendSimplyInfoEntity)friendInfoList.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}
	
	public int getCount() {
		// Returns 0 when data or the list is null, and the list size otherwise; the size>0 test
		// only maps an empty list to the same 0.
		return data==null?0:friendInfoList==null?0:friendInfoList.size()>0?friendInfoList.size():0;
	}
	
	public View getView(final int position, View convertView, ViewGroup parent) {
		// fsie and position are final so the listeners set below capture this row's friend; a
		// recycled view gets fresh listeners on each bind.
		final FriendSimplyInfoEntity fsie=getItem(position);
		ViewHolder viewHolder=null;
		if(convertView==null){
			convertView=inflater.inflate(R.layout.lewan_friend_mydelfriend_row, null);
			viewHolder=new ViewHolder();
			viewHolder.iv=(ImageView)convertView.findViewById(R.id.lewan_friend_myattention_listrow_img);
			viewHolder.text_username=(TextView)convertView.findViewById(R.id.lewan_friend_myattention_listrow_username);
			viewHolder.text_gamename=(TextView)convertView.findViewById(R.id.lewan_friend_myattention_listrow_gamername);
			viewHolder.button=(Button)convertView.findViewById(R.id.lewan_friend_del);
			viewHolder.view_bg=(View)convertView.findViewById(R.id.lewan_listrow_bg_layout);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)convertView.getTag();
		}
		String url=fsie.getImage_url();//图片URl
		// Resets the avatar to the default icon before the async load, so a recycled row does not
		// show the previous friend's picture while the new one loads.
		viewHolder.iv.setBackgroundResource(R.drawable.lewan_list_ico);
		updateImage(viewHolder.iv, url);
		viewHolder.text_gamename.setText(fsie.getRecentlyplay()==null?"":"最近在玩 "+fsie.getRecentlyplay());
		viewHolder.text_username.setText(fsie.getName());
		// os_type "1" to "4" pick the java, android, iphone and symbian backgrounds; null or "0"
		// picks the normal one.
		if(fsie.getOs_type() != null&&!"0".equals(fsie.getOs_type())){
			
			if("1".equals(fsie.getOs_type())){
				viewHolder.view_bg.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.lewan_common_os_bg_java));			
		
			}else if ("2".equals(fsie.getOs_type())){
				viewHolder.view_bg.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.lewan_common_os_bg_android));			
			}
			else if ("3".equals(fsie.getOs_type())){
				viewHolder.view_bg.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.lewan_common_os_bg_iphone));				
			}
			else if ("4".equals(fsie.getOs_type())){
				viewHolder.view_bg.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.lewan_common_os_bg_symbian));				
			}
		}else{
			viewHolder.view_bg.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.lewan_common_os_bg_normal));
		}
		// Tapping the avatar opens the profile with id and user type joined as "fuid,usertype",
		// e.g. "123,1".
		viewHolder.iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppUtils.showFriendInfo(activity,fsie.getFuid()+","+fsie.getUsertype());
			}
		});
		// Deletion happens only after the positive button is pressed, which passes this row's
		// bound position to delFriend; the neutral button just cancels the dialog.
		viewHolder.button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Dialog dialog = new AlertDialog.Builder(activity)
				.setTitle("提示")
				.setMessage("确认删除好友    " + fsie.getName() + "？")
				.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								activity.delFriend(fsie.getFuid(), position,fsie.getUsertype());
							}
						})
				.setNeutralButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						}).create();
				dialog.show();
			}
		});
		// Load more starts when the last row is bound and data.getCount() is above CURRENT_PAGE,
		// e.g. count "3" with CURRENT_PAGE 2. A null count loads nothing more; parseInt throws
		// NumberFormatException if the count is not numeric.
		if(friendInfoList.size()-1==position&&data.getCount()!=null&&Integer.parseInt(data.getCount())>activity.CURRENT_PAGE){// 加载更多
			activity.footView.removeAllViews();
			activity.footView.addView(activity.layoutLoading, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT)) ;
			activity.loadMore();
		}
		// Odd positions get the deep colour and even ones the light colour, so rows 0, 1 and 2 are
		// light, deep, light.
		if(position%2==1){
			convertView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.lewan_deep_colour));
		}else {
			convertView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.lewan_light_colour));
		}
		return convertView;
	}

	/**
	 * Builds the same confirm-and-delete dialog, but looks the friend up with getItem when clicked
	 * rather than when the row is bound.
	 */
	class MyOnClickListioner implements View.OnClickListener{
		private int position=0;
		public MyOnClickListioner(View biv, int position) {
			this.position=position;
		}
		public void onClick(View v) {
			final FriendSimplyInfoEntity f=getItem(position);
			Dialog dialog = new AlertDialog.Builder(activity)
			.setTitle("提示")
			.setMessage("确认删除好友    " + f.getName() + "？")
			.setPositiveButton("确认",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							activity.delFriend(f.getFuid(), position,f.getUsertype());
						}
					})
			.setNeutralButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.cancel();
						}
					}).create();
			dialog.show();
		}
	}
	
	/**
	 * Keeps a row's child views in its tag so getView skips findViewById on recycled rows.
	 */
	static class ViewHolder{
		ImageView iv; // 好友头像
		TextView text_username;//好友的昵称
		TextView text_gamename;
		Button button;
		//删除好友按钮
		View view_bg;
	}
	
	/**
	 * 更新图片
	 * @param iv
	 * @param url
	 */
	public void updateImage(final ImageView iv,final String url){
		// The tag holds this exact url reference and the callback compares it with ==, so if the
		// view was rebound to another url before loading finished, the late drawable is dropped.
		iv.setTag(url);
		AndroidCache.imageLoader.loadDrawable(url, new ImageCallback() {
			
			@Override
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				if(imageDrawable != null && iv.getTag() == url){
					iv.setBackgroundDrawable(imageDrawable);
				}
			}
		});
	}

}
