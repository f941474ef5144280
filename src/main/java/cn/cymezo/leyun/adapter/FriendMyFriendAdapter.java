/*
 * Lists friend names for FriendMyMessageWriteActivity, one TextView per FriendSimplyInfoEntity in
 * friendsEntity. Binding the last row rebuilds the activity's footerView: it shows an end view
 * when friendsEntity.getCount() equals activity.CUR_PAGE, or a load-more control using
 * activity.loadMoreListener otherwise.
 */
package cn.cymezo.leyun.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cymezo.leyun.R;
import cn.cymezo.leyun.entity.FriendSimplyInfoEntity;
import cn.cymezo.leyun.entity.FriendSimplyInfoListEntity;
import cn.cymezo.leyun.ui.FriendMyMessageWriteActivity;
import cn.cymezo.leyun.utils.AppUtils;

public class FriendMyFriendAdapter extends BaseAdapter {

	private FriendMyMessageWriteActivity activity;// 消息发送页面
	public FriendSimplyInfoListEntity friendsEntity;

	public FriendMyFriendAdapter(Activity activity,
			FriendSimplyInfoListEntity friendsEntity) {
		super();
		this.friendsEntity = friendsEntity;
		// The cast throws ClassCastException unless the activity is a
		// FriendMyMessageWriteActivity, whose footerView, CUR_PAGE and loadMoreListener getView
		// uses.
		this.activity = (FriendMyMessageWriteActivity) activity;
	}

	public int getCount() {
		// Reads the vector's size on each call, so items added to friendsEntity's vector appear at
		// the next layout.
		return friendsEntity.getFriendSimplyInfoVector().size();
	}

	public Object getItem(int position) {
		return friendsEntity.getFriendSimplyInfoVector().get(position);
	}

	public long getItemId(int position) {
		// The row position itself serves as the id.
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		if (view == null) {
			view = this.activity.getLayoutInflater().inflate(
					R.layout.lewan_friend_myfriends_row, null);
			holder = new ViewHolder();
			holder.textView = (TextView) view
					.findViewById(R.id.lewan_friends_textview);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		if (friendsEntity != null
				&& friendsEntity.getFriendSimplyInfoVector() != null) {
			FriendSimplyInfoEntity simplyInfoEntity = (FriendSimplyInfoEntity) friendsEntity
					.getFriendSimplyInfoVector().get(position);
			holder.textView.setText(simplyInfoEntity.getName());
		}
		// 动态显示 加载更多 or 显示数据完
		if (position == getCount() - 1) {
			if (Integer.valueOf(friendsEntity.getCount()) == activity.CUR_PAGE) {
				activity.footerView.removeAllViews();
				activity.footerView.addView(AppUtils.endView((Activity) activity),
						new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.FILL_PARENT));
			} else {
				activity.footerView.removeAllViews();
				activity.footerView.addView(
						AppUtils.loadMore((Activity) activity,
								activity.loadMoreListener),
						new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.FILL_PARENT));
			}
		}
		return view;
	}

	/**
	 * Keeps the name TextView in the row's tag so recycled rows skip findViewById.
	 */
	class ViewHolder {

		public TextView textView;// 显示好友的名字

	}

}
