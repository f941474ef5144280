/*
 * Shows letters from a LetterListEntity in one of two FriendMyMessageActivity lists, chosen by
 * type. With type 1 each row names the recipient and the reply button reads 写信; with type 2 it
 * names the sender. Each row gets an icon chosen from the read state and the letter type, a
 * formatted creation time, the message text, an OS badge and a reply button that posts message 3
 * to the activity's myHandler. Binding the last row rebuilds footerView1 for type 1 or footerView2
 * otherwise, comparing sended_page or received_page with the letter count to choose between the
 * end view and the load-more view.
 */
package cn.cymezo.leyun.adapter;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Message;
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
import cn.cymezo.leyun.entity.LetterEntity;
import cn.cymezo.leyun.entity.LetterListEntity;
import cn.cymezo.leyun.ui.FriendMyMessageActivity;
import cn.cymezo.leyun.utils.AppUtils;
import cn.cymezo.leyun.utils.ImageCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 我的消息
 */
public class FriendMyMessageAdapter extends BaseAdapter {
	private FriendMyMessageActivity activity;
	public LetterListEntity letters ;
	/**
	 * A value of 1 selects recipient fields and footerView1. Any other value selects sender fields
	 * and footerView2, although the name is only set for 1 and 2.
	 */
	private int type;

	public FriendMyMessageAdapter(FriendMyMessageActivity activity,
			LetterListEntity letters, int type) {
		this.activity = activity;
		this.letters = letters;
		this.type = type;
	}


	public Object getItem(int position) {

		return letters.getLetterList().get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	public int getCount() {
		// No rows while the send box reloads: FriendMyMessageActivity.onResume clears the list, and a
		// layout pass (an avatar arriving) may come before the new page.
		return letters == null ? 0 : letters.getLetterList().size();
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final int count;
		// A missing count is treated as 0, so without a count the end view appears only while the
		// matching page field is 0.
		if (letters.getCount() == null)
			count = 0;
		else
			count = Integer.parseInt(letters.getCount());
		// Only the last row rebuilds the footer. For example, with type 2, count "5" and
		// received_page 5 the end view goes into footerView2; with received_page 3 the load-more
		// view goes there instead.
		if (letters.getLetterList().size() - 1 == position) {
			// 判断是否出现 更多按钮
			if (type == 1 ? activity.sended_page == count
					: activity.received_page == count) {
				if (type == 1) {
					activity.footerView1.removeAllViews();
					activity.footerView1.addView(AppUtils.endView(activity),
							new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.FILL_PARENT,
									LinearLayout.LayoutParams.FILL_PARENT));
				} else {
					activity.footerView2.removeAllViews();
					activity.footerView2.addView(AppUtils.endView(activity),
							new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.FILL_PARENT,
									LinearLayout.LayoutParams.FILL_PARENT));
				}
			} else {
				if (type == 1) {
					activity.footerView1.removeAllViews();
					activity.footerView1.addView(AppUtils.loadMore(activity,
							activity.loadMoreListener),
							new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.FILL_PARENT,
									LinearLayout.LayoutParams.FILL_PARENT));
				} else {
					activity.footerView2.removeAllViews();
					activity.footerView2.addView(AppUtils.loadMore(activity,
							activity.loadMoreListener),
							new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.FILL_PARENT,
									LinearLayout.LayoutParams.FILL_PARENT));
				}

			}

		}
		final LetterEntity entity = (LetterEntity) letters.getLetterList().get(position);

		if (view == null) {
			view = initView();
		}
		// A recycled view without a ViewHolder tag is dropped and a fresh row is inflated in its
		// place.
		ViewHolder hoder = (ViewHolder) view.getTag();
		if (hoder == null) {
			view = initView();
			hoder = (ViewHolder) view.getTag();
		}
		int imgid = 0;
		// A read time of all zeros marks the letter unread. Letter type "0" picks the normal icon
		// and any other type the system icon, which gives four icons in all.
		if (entity.getRead_time().equals("0000-00-00 00:00:00")) {
			if (entity.getType().equals("0")) {
				imgid = R.drawable.lewan_friend_mymessage_nomal_unread;
			} else {
				imgid = R.drawable.lewan_friend_mymessage_system_unread;
			}
		} else {
			if (entity.getType().equals("0")) {
				imgid = R.drawable.lewan_friend_mymessage_nomal_read;
			} else {
				imgid = R.drawable.lewan_friend_mymessage_system_read;
			}
		}
		if (type == 1) {
			// Letters to either of these two ids get a red name. Every other name is reset to the
			// colours saved in initView, so a recycled row does not stay red.
			if(entity.getTo_id().equals("1001082252") || entity.getTo_id().equals("1001122346")){
				hoder.nameTextView.setText(entity.getTo_name());
				hoder.nameTextView.setTextColor(activity.getResources().getColor(R.color.text_red));
			} else {
				hoder.nameTextView.setText(entity.getTo_name());
				hoder.nameTextView.setTextColor(hoder.nameColors);
			}
			
		} else if (type == 2) {
			if(entity.getSender_id().equals("1001082252") || entity.getSender_id().equals("1001122346")){
				hoder.nameTextView.setText(entity.getSender_name());
				hoder.nameTextView.setTextColor(activity.getResources().getColor(R.color.text_red));
			} else {
				hoder.nameTextView.setText(entity.getSender_name());
				hoder.nameTextView.setTextColor(hoder.nameColors);
			}
			
		}
		
		hoder.headImageView.setBackgroundResource(imgid);
		// formatTime returns null for a time it cannot parse, and that null is passed to setText.
		hoder.timeTextView.setText(formatTime(entity.getCreate_time()));
		hoder.messageTextView.setText(entity.getMsg());
		//显示os
		if("0".equals(type == 1 ?entity.getTo_avatar() :entity.getSender_ostype())) {
			hoder.userOsType.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.lewan_common_os_bg_normal));
		}
		else if("1".equals(type == 1 ?entity.getTo_avatar() :entity.getSender_ostype())) {
			hoder.userOsType.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.lewan_common_os_bg_java));	
		}
		else if("2".equals(type == 1 ?entity.getTo_avatar() :entity.getSender_ostype())) {
			hoder.userOsType.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.lewan_common_os_bg_android));	
		}
		else if("3".equals(type == 1 ?entity.getTo_avatar() :entity.getSender_ostype())) {
			hoder.userOsType.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.lewan_common_os_bg_iphone));	
		}
		else if("4".equals(type == 1 ?entity.getTo_avatar() :entity.getSender_ostype())) {
			hoder.userOsType.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.lewan_common_os_bg_symbian));	
		}
				
		hoder.replayButton.setOnClickListener(new View.OnClickListener() {
			// The message carries what 3, the row position in arg1 and the list type in arg2.
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 3;
				msg.arg1 = position;
				msg.arg2 = type;
				activity.myHandler.sendMessage(msg);
			}
		});
		// Keeping the button and the icon unfocusable lets the ListView row itself still receive
		// item clicks.
		hoder.replayButton.setFocusable(false);
		hoder.headImageView.setFocusable(false);
		if (position % 2 == 1) {
			view.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.lewan_deep_colour));
		} else {
			view.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.lewan_light_colour));
		}
		return view;
	}

	/**
	 * Inflates one row and stores its child views, plus the name's original colours, in a
	 * ViewHolder set as the view's tag.
	 */
	private View initView() {
		LayoutInflater inflater = activity.getLayoutInflater();
		View view = inflater.inflate(R.layout.lewan_friend_mymessage_row, null);
		ViewHolder hoder = new ViewHolder();
		hoder.headImageView = (ImageView) view
				.findViewById(R.id.lewan_achievement_friend_img);
		hoder.nameTextView = (TextView) view
				.findViewById(R.id.lewan_friend_mymessage_name);
		// Captured before any red is applied, so ordinary names can go back to the layout's own
		// colours.
		hoder.nameColors = hoder.nameTextView.getTextColors();
		hoder.timeTextView = (TextView) view
				.findViewById(R.id.lewan_friend_mymessage_time);
		hoder.messageTextView = (TextView) view
				.findViewById(R.id.lewan_friend_mymessage_content);
		hoder.replayButton = (Button) view
				.findViewById(R.id.lewan_friend_mymessage_reply_button);
		hoder.userOsType = (ImageView) view
		.findViewById(R.id.lewan_layout1);
		if (type == 1) {
			hoder.replayButton.setText("写信");
		}
		
		view.setTag(hoder);
		return view;

	}

	class ViewHolder {
		public ImageView headImageView;
		public TextView nameTextView;
		public ColorStateList nameColors;
		public TextView timeTextView;
		public TextView messageTextView;
		public Button replayButton;
		public ImageView userOsType;
	}

	/**
	 * Parses a yyyy-MM-dd HH:mm:ss string. A timestamp from today, in the default time zone, comes
	 * back as its HH:mm:ss time; one from any other day comes back as its yyyy-MM-dd date. A
	 * string that fails to parse is printed as a stack trace and yields null.
	 */
	private String formatTime(String time) {
		SimpleDateFormat sf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat sf2 = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sf3 = new SimpleDateFormat("HH:mm:ss");
		String s = null;
		try {
			Date d = sf1.parse(time);
			// Days are compared by formatting both dates with the date-only pattern and comparing
			// the strings.
			if (sf2.format(d).equals(sf2.format(new Date()))) 
			{
				s = sf3.format(d);
			} 
			else 
			{
				s = sf2.format(d);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return s;
	}

	// 更新头像
	public void updateImage(final ImageView iv, String url) {
		// Any non-null drawable is drawn into iv; unlike the other adapters' versions, no URL tag
		// is compared first.
		AndroidCache.imageLoader.loadDrawable(url,
				new ImageCallback() {
					public void imageLoaded(Drawable imageDrawable,
							String imageUrl) {
						if (imageDrawable != null) {
							iv.setBackgroundDrawable(imageDrawable);
						}
					}
				});
	}
}
