/*
 * Lists friends from a FriendSimplyInfoListEntity on an invite screen. Each row shows an avatar, a
 * name and a selection mark that mirrors the activity's selected map, which is keyed by fuid.
 * Tapping the avatar calls AppUtils.showFriendInfo. Tapping the mark does one of two things: for a
 * friend whose sdk uid is not "0" it posts a message to the activity's handler; otherwise it
 * toggles the friend in selected and then calls showSelectInviteFriend. Binding the last row
 * rebuilds the activity's footerView from the count, the current tab's page and PAGESIZE. The
 * constructor casts its Context, so the host must be a FriendMyInviteActivity.
 */
package cn.cymezo.leyun.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cymezo.leyun.R;
import cn.cymezo.leyun.cache.AndroidCache;
import cn.cymezo.leyun.entity.FriendSimplyInfoEntity;
import cn.cymezo.leyun.entity.FriendSimplyInfoListEntity;
import cn.cymezo.leyun.ui.FriendMyInviteActivity;
import cn.cymezo.leyun.utils.AppUtils;
import cn.cymezo.leyun.utils.ImageCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 发送邀请时使用
 *
 */
public class FriendMyInviteAdapter extends BaseAdapter {
	private FriendMyInviteActivity activity;
	/**
	 * Public, and read again on every call, so getCount, getItem and getView always follow
	 * whichever list entity this field holds at the time.
	 */
	public FriendSimplyInfoListEntity data;
	public List<View> viewList = new ArrayList<View>();

	public FriendMyInviteAdapter(Context context, FriendSimplyInfoListEntity data) {
		this.activity = (FriendMyInviteActivity) context;
		this.data = data;
	}

	public FriendSimplyInfoEntity getItem(int position) {
		// Each item in the entity's vector is cast to FriendSimplyInfoEntity.
		return (FriendSimplyInfoEntity) data.getFriendSimplyInfoVector().get(position);
	}

	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	public int getCount() {
		// A null data field gives 0 rows; an empty vector also gives 0.
		return (data != null && data.getFriendSimplyInfoVector().size() > 0) ? data.getFriendSimplyInfoVector().size() : 0;
	}
	
	public View getView(final int position, View convertView, ViewGroup parent) {
		// An empty vector puts the no-data view into the footer instead of returning it as a row.
		if (data.getFriendSimplyInfoVector().size() == 0) {
				//空数据界面
				activity.footerView.removeAllViews();
				activity.footerView.addView(AppUtils.notData(activity),
						new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.FILL_PARENT));

		}
		// Only the last row rebuilds the footer. With count "4" and CURRENT_PAGE[curTab] at 4 the
		// end view shows. With no count and fewer items than PAGESIZE, say 7 items against 10, the
		// end view also shows. Otherwise, for example count "4" on page 2, the load-more view is
		// added.
		if (data.getFriendSimplyInfoVector().size() - 1 == position) {
			//判断是否出现 更多按钮
			if (data.getCount() != null
					&& Integer.parseInt(data.getCount()) == activity.CURRENT_PAGE[activity.curTab]) {
				activity.footerView.removeAllViews();
				activity.footerView.addView(AppUtils.endView(activity),
						new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.FILL_PARENT));
			} else {
				// Clearing once before either branch keeps the footer to a single child.
				activity.footerView.removeAllViews();
				if (data.getCount() == null
						&& data.getFriendSimplyInfoVector().size() < activity.PAGESIZE) {
					activity.footerView.addView(AppUtils.endView(activity),
							new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.FILL_PARENT,
									LinearLayout.LayoutParams.FILL_PARENT));
				} else {
					activity.footerView.addView(AppUtils.loadMore(
							activity, activity.loadMoreListener),
							new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.FILL_PARENT,
									LinearLayout.LayoutParams.FILL_PARENT));
				}

			}

		}
		View rowView = convertView;
		final FriendSimplyInfoEntity fsie = getItem(position);
		ViewHolder holder;
		if (rowView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			rowView = inflater.inflate(R.layout.lewan_friend_myinvite_row, null);
			holder = new ViewHolder();
			holder.view_row = (RelativeLayout) rowView
					.findViewById(R.id.lewan_friend_myinvite_listrow);
			holder.img_headImg = (ImageView) rowView
					.findViewById(R.id.lewan_friend_myinvite_listrow_img);
			holder.text_uname = (TextView) rowView
					.findViewById(R.id.lewan_friend_myinvite_listrow_username);
			holder.img_selected = (ImageView)rowView.findViewById(R.id.lewan_friend_myinvite_selected);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}
		String url = fsie.getImage_url();
		// The default icon is set before loading starts, so a recycled row does not keep showing
		// the previous friend's avatar while the new one loads.
		holder.img_headImg.setBackgroundResource(R.drawable.lewan_list_ico);
		updateImage(holder.img_headImg, url);
		holder.text_uname.setText(fsie.getName());
		// The mark is redrawn from selected on every bind, because a recycled row may still show
		// another friend's state.
		if(!activity.selected.containsKey(fsie.getFuid())) {
			holder.img_selected.setImageDrawable(activity.getResources().getDrawable(R.drawable.lewan_challenge_selected_unfocus));
		} else {
			holder.img_selected.setImageDrawable(activity.getResources().getDrawable(R.drawable.lewan_challenge_selected_focus));
		}
		
		/**------------------------点击头像  显示朋友个人信息----------------------*/
		holder.img_headImg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The argument is an id and a type joined by a comma. When sdk uid is "0" it is
				// fuid plus usertype; otherwise it is sdk uid plus "1". For example, sdk uid "0",
				// fuid "55" and usertype "2" give "55,2", while sdk uid "9" gives "9,1".
				AppUtils.showFriendInfo(
						activity,
						(("0".equals(fsie
								.getSdk_uid())) ? fsie.getFuid()
								: fsie.getSdk_uid())
								+ ","
								+ (("0"
										.equals(fsie.getSdk_uid())) ? fsie
										.getUsertype()
										: "1"));
			}
		});
		/**------------------------选中  邀请----------*/
				holder.img_selected.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Only friends whose sdk uid is "0" can be selected. For anyone else the
						// tap just sends a what=100 message carrying a text to the activity's
						// handler.
						if(!"0".equals(fsie.getSdk_uid())){
							Message msg = new Message();
							msg.what = 100;
							msg.obj = "该用户已经是乐玩用户，不能再发邀请！";
							activity.handler.sendMessage(msg);
						}
						else {
							// The drawable and the map entry change together so the mark stays in
							// step with selected. findViewById on v returns v itself, because the
							// listener is attached to the view with that id.
							if(!activity.selected.containsKey(fsie.getFuid())) {
								((ImageView)v.findViewById(R.id.lewan_friend_myinvite_selected)).setImageDrawable(activity.getResources().getDrawable(R.drawable.lewan_challenge_selected_focus));
								activity.selected.put(fsie.getFuid(), fsie.getName());
							} else {
								((ImageView)v.findViewById(R.id.lewan_friend_myinvite_selected)).setImageDrawable(activity.getResources().getDrawable(R.drawable.lewan_challenge_selected_unfocus));
								activity.selected.remove(fsie.getFuid());
							}
							// Called after both adding and removing, with the same fuid and name
							// in either case.
							activity.showSelectInviteFriend(fsie.getFuid(), fsie.getName());
						}

					}
				});
		// Alternating backgrounds are reset on every bind because recycled rows keep their old
		// background.
		if (position % 2 == 1) {
			rowView.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.lewan_deep_colour));
		} else {
			rowView.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.lewan_light_colour));
		}
		return rowView;
	}

	/**-------------------------------holder------------------------------BEGIN*/
	static class ViewHolder {
		ImageView img_headImg;// 头像
		TextView text_uname;// 用户名
		RelativeLayout view_row;
		ImageView img_selected;
	}
/**------------------------------holder-------------------------------END*/
	
	/**--------------------------------更新头像start-------------------begin**/
	public void updateImage(final ImageView iv, final String url) {
		// Tagging the view with its URL lets the callback check the tag before drawing, in case
		// the view has since been recycled.
		iv.setTag(url);
		AndroidCache.imageLoader.loadDrawable(url,
			new ImageCallback() {
				public void imageLoaded(Drawable imageDrawable,
									String imageUrl) {
					if (imageDrawable != null && iv.getTag() == url) {
						iv.setBackgroundDrawable(imageDrawable);
					}
				}
			});
	}
	/**----------------------------------更新头像end----------------------end**/

}
