/*
 * Lists friends from a FriendSimplyInfoListEntity so the user can pick share targets. Each row
 * shows an avatar, a name, the game recently played and a checkbox. Checking a box calls
 * ShareActivity.changSelected with 1 plus the friend's fuid; unchecking calls it with 2 plus the
 * fuid. Each position's row is built once and cached in viewList, and convertView is never reused,
 * so checkbox states survive scrolling. Avatars load asynchronously, and the adapter is notified
 * once each one arrives.
 */
package cn.cymezo.leyun.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cymezo.leyun.R;
import cn.cymezo.leyun.cache.AndroidCache;
import cn.cymezo.leyun.entity.FriendSimplyInfoEntity;
import cn.cymezo.leyun.entity.FriendSimplyInfoListEntity;
import cn.cymezo.leyun.ui.ShareActivity;
import cn.cymezo.leyun.utils.ImageCallback;

import java.util.ArrayList;
import java.util.List;

/**
 *  分享界面的好友列表
 */
public class ShareAdapter extends BaseAdapter {

	/**
	 * Maps position to its built row. A null slot means that position has not been requested yet.
	 */
	private List<View> viewList = new ArrayList<View>();

	private ShareActivity activity = null;// 用于UI操作

	private FriendSimplyInfoListEntity data = null; // 接口中返回的数据

	/**
	 * Taken from data in the constructor. Because the constructor dereferences data, a null data
	 * throws there.
	 */
	public List<Object> friendInfoList = null;

	public ShareAdapter(Context context, FriendSimplyInfoListEntity data) {
		this.activity = (ShareActivity) context;
		this.data = data;
		this.friendInfoList = data.getFriendSimplyInfoVector();
	}

	public FriendSimplyInfoEntity getItem(int arg0) {
		FriendSimplyInfoEntity fl_data = (FriendSimplyInfoEntity) this.friendInfoList
				.get(arg0);
		return fl_data;
	}

	public long getItemId(int arg0) {
		return 0;
	}

	public int getCount() {
		// Returns 0 when the friend list is empty; otherwise returns its size.
		return (data == null || friendInfoList.size() <= 0) ? 0
				: friendInfoList.size();
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// viewList is padded with empty slots up to position, and a row is built the first time
		// its position is requested, so positions may be requested in any order.
		while (this.viewList.size() <= position) {
			this.viewList.add(null);
		}
		if (this.viewList.get(position) == null) {
			LayoutInflater inflater = this.activity.getLayoutInflater();
			View view = inflater.inflate(R.layout.lewan_share_friendlist_row,
					null);
			final FriendSimplyInfoEntity fsie = getItem(position);
			CheckBox button = (CheckBox) view
					.findViewById(R.id.lewan_share_sharetolewan_checkbox);
			ImageView iv = (ImageView) view
					.findViewById(R.id.lewan_friend_myattention_listrow_img);
			String url = fsie.getImage_url();
			iv.setBackgroundResource(R.drawable.lewan_list_ico);
			updateImage(iv, url);
			TextView tv = (TextView) view
					.findViewById(R.id.lewan_friend_myattention_listrow_username);
			tv.setText(fsie.getName());
			tv = (TextView) view
					.findViewById(R.id.lewan_friend_myattention_listrow_gamername);
			tv.setText(fsie.getRecentlyplay());
			
			// For user type "2" or "3" with sdk_uid "0", the checkbox is made non-clickable. A
			// null usertype or sdk_uid throws NullPointerException here.
			if ((fsie.getUsertype().equals("2") || fsie.getUsertype().equals(
					"3"))
					&& fsie.getSdk_uid().equals("0")) {
				button.setClickable(false);
			}
//			如果被选中，则加载到被选择的列表中，若取消选中则从队列中删除
			button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// Selection code 1 means added and 2 means removed, each sent with the
					// friend's fuid.
					if (isChecked) {
						activity.changSelected(1, fsie.getFuid());
					} else {
						activity.changSelected(2, fsie.getFuid());
					}
				}

			});
			// Stripes are fixed when the row is built, which holds because each position keeps its
			// own view.
			if (position % 2 == 1) {
				view.setBackgroundDrawable(this.activity.getResources()
						.getDrawable(R.drawable.lewan_deep_colour));
			} else {
				view.setBackgroundDrawable(this.activity.getResources()
						.getDrawable(R.drawable.lewan_light_colour));
			}
			viewList.set(position, view);
		}
		return viewList.get(position);
	}

	/**
	 * No tag check is needed, since each ImageView belongs to exactly one position.
	 */
	public void updateImage(final ImageView iv, String url) {

		AndroidCache.imageLoader.loadDrawable(url,
				new ImageCallback() {
					public void imageLoaded(Drawable imageDrawable,
							String imageUrl) {
						if (imageDrawable != null) {
							iv.setBackgroundDrawable(imageDrawable);
							// Redrawing returns the same cached rows from viewList, so the new
							// avatar shows without rebuilding anything.
							ShareAdapter.this.notifyDataSetChanged();
						}
					}
				});
	}
}
