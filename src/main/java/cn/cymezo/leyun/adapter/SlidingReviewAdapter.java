/*
 * Binds the review list of a ReviewListEntity to list rows. Each row shows an avatar loaded
 * asynchronously through AndroidCache.imageLoader, a "name:review" line, a date and a background
 * chosen by os type. The adapter is tied to a LewanIndexActivity: whenever the last row is bound,
 * it rebuilds the activity's footerView1 as either an end marker or a load-more control, depending
 * on the activity's CURRENT_PAGE. Rows reuse convertView through a ViewHolder kept in the view
 * tag, and tapping the avatar opens friend info for that row's uid.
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
import cn.cymezo.leyun.entity.ReviewEntity;
import cn.cymezo.leyun.entity.ReviewListEntity;
import cn.cymezo.leyun.ui.LewanIndexActivity;
import cn.cymezo.leyun.utils.AppUtils;
import cn.cymezo.leyun.utils.ImageCallback;

public class SlidingReviewAdapter extends BaseAdapter {
	private LewanIndexActivity activity = null;
	/**
	 * Public and read fresh by getCount and getView on every call, so a caller can swap the list
	 * and then notify the adapter.
	 */
	public ReviewListEntity data = null;

	public SlidingReviewAdapter(Context context, ReviewListEntity data) {
		// The cast throws ClassCastException for any other Context. getView relies on this
		// activity's footerView1, CURRENT_PAGE and loadMoreListener.
		activity = (LewanIndexActivity) context;
		this.data = data;
	}

	@Override
	public ReviewEntity getItem(int position) {
		// Throws if position is outside the list; getCount keeps the list from asking for such
		// positions.
		return (ReviewEntity) data.getReviewList().get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public int getCount() {

		if (data == null || data.getReviewList() == null
				|| data.getReviewList().size() <= 0) {
			// Returns 0 when data, its list or the list contents are missing.
			return 0;
		}
		return data.getReviewList().size();
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// The footer is rebuilt only while the last row is being bound, so it tracks the latest
		// page each time the list reaches its end.
		if ((data.getReviewList().size() - 1) == position) {
			// The count string is parsed and compared with the activity's page. For example, count
			// "3" with CURRENT_PAGE 3 gives the end view, while CURRENT_PAGE 2 gives the load-more
			// view. A non-numeric count throws NumberFormatException.
			if (Integer.parseInt(data.getCount()) == activity.CURRENT_PAGE) {
				activity.footerView1.removeAllViews();
				activity.footerView1.addView(AppUtils.endView(activity),
						new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.FILL_PARENT));
			} else {
				activity.footerView1.removeAllViews();
				activity.footerView1.addView(
						AppUtils.loadMore(activity, activity.loadMoreListener),
						new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.FILL_PARENT));
			}
		}
		View rowView = convertView;
		ViewHolder holder = null;
		final ReviewEntity reviewEntity = getItem(position);
		// A row is inflated only when no recycled view is offered. Its child views are looked up
		// once and cached in the tag for later binds.
		if (rowView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			rowView = inflater.inflate(R.layout.lewan_sliding_review_row, null);
			holder = new ViewHolder();
			holder.img_headImg = (ImageView) rowView
					.findViewById(R.id.lewan_friend_freshnew_listrow_img);
			holder.view_bg = rowView
					.findViewById(R.id.lewan_listrow_bg_layout);
			holder.text_uname = (TextView) rowView
					.findViewById(R.id.lewan_friend_freshnew_listrow_name);
			holder.text_c_score = (TextView) rowView
					.findViewById(R.id.lewan_friend_freshnew_listrow_challengeScore);
			holder.text_date = (TextView) rowView
					.findViewById(R.id.lewan_friend_freshnew_listrow_date);
			holder.text_infosub_text = (TextView) rowView
					.findViewById(R.id.lewan_friend_freshnew_listrow_infosub);
			holder.layout = (LinearLayout) rowView
					.findViewById(R.id.lewan_friend_fresh_layout1);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}
		// Called on every bind, recycled rows included, so the avatar request always targets the
		// current item's url.
		updateImage(holder.img_headImg, reviewEntity.getAvatar());
		// A null os_type skips this step, and a non-numeric one throws. Values other than 0 to 4
		// leave view_bg unchanged, so a recycled row keeps the previous item's drawable.
		if (reviewEntity.getOs_type() != null)
			switch (Integer.parseInt(reviewEntity.getOs_type())) {
			case 0:
				holder.view_bg.setBackgroundDrawable(activity.getResources()
						.getDrawable(R.drawable.lewan_common_os_bg_normal));
				break;
			case 1:
				holder.view_bg.setBackgroundDrawable(activity.getResources()
						.getDrawable(R.drawable.lewan_common_os_bg_java));
				break;
			case 2:
				holder.view_bg.setBackgroundDrawable(activity.getResources()
						.getDrawable(R.drawable.lewan_common_os_bg_android));
				break;
			case 3:
				holder.view_bg.setBackgroundDrawable(activity.getResources()
						.getDrawable(R.drawable.lewan_common_os_bg_iphone));
				break;
			case 4:
				holder.view_bg.setBackgroundDrawable(activity.getResources()
						.getDrawable(R.drawable.lewan_common_os_bg_symbian));
				break;
			default:
				break;
			}
		// String.valueOf and append turn null into the text "null". For example, username "u1" and
		// review "hi" give "u1:hi".
		holder.text_infosub_text.setText(new StringBuilder(String.valueOf(reviewEntity
				.getUsername())).append(":").append(reviewEntity.getReview())
				.toString());
		// The date is shown followed by a single trailing space.
		holder.text_date.setText(new StringBuilder(
				String.valueOf(reviewEntity.getCreate_time())).append(" ")
				.toString());
		holder.img_headImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The friend-info argument is the uid followed by ",1", so uid 42 is passed as
				// "42,1".
				AppUtils.showFriendInfo(
						activity,
						new StringBuilder(String.valueOf(reviewEntity.getUid()))
								.append(",1").toString());
			}
		});
		// Odd positions get the dark background and even positions the light one. The background
		// is set on every bind, so recycled rows take the right shade.
		if (position % 2 == 1)
			rowView.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.lewan_common_listrow_bg_dark));
		else
			rowView.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.lewan_common_listrow_bg_light));

		return rowView;
	}

	public void updateImage(final ImageView iv, final String url) {
		// The tag marks which url this ImageView currently wants; the callback reads it to ignore
		// late results.
		iv.setTag(url);
		AndroidCache.imageLoader.loadDrawable(url, new ImageCallback() {
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				// This is a reference comparison with the url object stored on entry. A result is
				// dropped once the view has been re-bound to another url object.
				if (iv.getTag() != url)
					return;
				// A null drawable falls back to the lewan_list_ico resource instead of leaving the
				// old image.
				if (imageDrawable != null) {
					iv.setBackgroundDrawable(imageDrawable);
				} else {
					iv.setBackgroundDrawable(activity.getResources()
							.getDrawable(R.drawable.lewan_list_ico));
				}
			}
		});
	}

	/**
	 * Holds the row's child views so that rebinding skips findViewById.
	 */
	static class ViewHolder {
		ImageView img_headImg;
		View view_bg;
		TextView text_uname;
		TextView text_c_score;
		TextView text_date;
		TextView text_infosub_text;
		LinearLayout layout;
	}
}
