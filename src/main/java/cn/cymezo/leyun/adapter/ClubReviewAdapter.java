/*
 * Binds club reviews to list rows for a ClubActivity. Each row shows the reviewer's name, how long
 * ago the review was posted, its text, a star rating, an avatar loaded asynchronously and a
 * background chosen from the review's os_type code. Rows are recycled through a ViewHolder stored
 * as the row's tag. When the last row is bound, getView also rewrites the activity's footer, so
 * the paging state in the activity and in the ReviewListEntity must be current before the list
 * redraws.
 */
package cn.cymezo.leyun.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import cn.cymezo.leyun.ui.ClubActivity;
import cn.cymezo.leyun.ui.Friend_showDetailFriendInfo_Activity;
import cn.cymezo.leyun.utils.AppUtils;
import cn.cymezo.leyun.utils.ImageCallback;
import cn.cymezo.leyun.utils.StarsList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ClubReviewAdapter extends BaseAdapter
{
	private ClubActivity activity=null;
	/**
	 * Kept so getView can read the paging count; reviewList is taken from it once in the
	 * constructor, so a replacement list must also be assigned to reviewList directly.
	 */
	public ReviewListEntity reviewListEntity=null;
	public List<Object> reviewList=null;
	/**
	 * Caches the child views of one inflated row; it is stored as that row's tag and read back
	 * when the list hands the row in again as convertView.
	 */
	public static class ViewHolder{
		TextView text_name;
		TextView text_date;
		public TextView text_content;
		ImageView img_user;
		View view_bg;
		StarsList stars;
	}
	public ClubReviewAdapter(ClubActivity activity,ReviewListEntity reviewListEntity)
	{
		this.activity=activity;
		this.reviewListEntity=reviewListEntity;
		reviewList=reviewListEntity.getReviewList();
	}
	@Override
	public int getCount() {
		 return reviewList.size();
	}

	@Override
	public ReviewEntity getItem(int position) {
		// Every element of reviewList must be a ReviewEntity; the list is typed as Object, so
		// anything else fails with ClassCastException here.
		return (ReviewEntity) reviewList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater;
		ViewHolder viewHolder;

		// Binding the last row updates the footer: the end marker when the entity's count equals
		// the activity's CUR_PAGES or is 0, otherwise a load-more view wired to loadMoreListener;
		// e.g. count "3" with CUR_PAGES 2 gives load-more.
		if(position==reviewList.size()-1){

			if(Integer.parseInt(reviewListEntity.getCount())==activity.CUR_PAGES||Integer.parseInt(reviewListEntity.getCount())==0)
			 {
					activity.footerView1.removeAllViews();
					activity.footerView1.addView(AppUtils.endView(activity), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));    

			 }else{
				 activity.footerView1.removeAllViews();
				 activity.footerView1.addView(AppUtils.loadMore(activity,activity.loadMoreListener), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));    

			 }
	     }
		
		
		View rowView = convertView;
		final ReviewEntity entity = getItem(position);

		if (rowView == null) {
			inflater = activity.getLayoutInflater();
			rowView = inflater.inflate(R.layout.lewan_club_reivewitem, null);
			viewHolder = new ViewHolder();
			viewHolder.text_name = (TextView) rowView.findViewById(R.id.lewan_reivew_username);
			viewHolder.text_date=(TextView) rowView.findViewById(R.id.lewan_review_date);
			viewHolder.text_content=(TextView) rowView.findViewById(R.id.lewan_review_content);
			viewHolder.img_user= (ImageView) rowView.findViewById(R.id.lewan_imageId);
			viewHolder.stars= (StarsList) rowView.findViewById(R.id.lewan_club_stars);
			viewHolder.view_bg=(View) rowView.findViewById(R.id.lewan_avatar);
		    rowView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) rowView.getTag();
		}
		 // Two fixed uid values get their name drawn in text_red; other rows only set the text, so
		 // a recycled row keeps whatever color it was last given.
		 if(entity.getUid().equals("1001082252")||entity.getUid().equals("1001122346")){
			 viewHolder.text_name.setText(entity.getUsername());
			 viewHolder.text_name.setTextColor(activity.getResources().getColor(R.color.text_red));
		 }else{
			 viewHolder.text_name.setText(entity.getUsername());
		 }
				// create_time must match yyyy-MM-dd HH:mm:ss; the elapsed milliseconds go to
				// AppUtils.getDateDiff and get the 前 suffix, e.g. a review ten minutes old gives m
				// = 600000. On a parse failure the date text is left as it was.
				try {
					SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
					Date playDate = formatter.parse(entity.getCreate_time());
					Date currentDate=new Date(System.currentTimeMillis()); 
					long m = currentDate.getTime()-playDate.getTime();
					String diff = AppUtils.getDateDiff(m);
					viewHolder.text_date.setText(diff+"前 ");
				} catch (ParseException e) {
					e.printStackTrace();
				}
		    viewHolder.text_content.setText(entity.getReview());	
		  // os_type codes "0" through "4" each select one background; any other code sets nothing,
		  // leaving the view's previous background.
		  if("0".equals(entity.getOs_type())){
		    	viewHolder.view_bg.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.lewan_common_os_bg_normal));
		    }else if("1".equals(entity.getOs_type())){
		    	viewHolder.view_bg.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.lewan_common_os_bg_java));
		    }else if("2".equals(entity.getOs_type())){
		    	viewHolder.view_bg.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.lewan_common_os_bg_android));
		    }else if("3".equals(entity.getOs_type())){
		    	viewHolder.view_bg.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.lewan_common_os_bg_iphone));
		    }else if("4".equals(entity.getOs_type())){
		    	viewHolder.view_bg.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.lewan_common_os_bg_symbian));
		    }  
		 
		    String url=entity.getAvatar(); 
             // The list icon shows until updateImage's callback replaces it with the avatar.
             viewHolder.img_user.setBackgroundResource(R.drawable.lewan_list_ico);
		    updateImage(viewHolder.img_user, url);
				viewHolder.stars.setBig(false);
		    viewHolder.stars.setStar_selected(entity.getStar()); 
			// Opens the friend detail screen with the reviewer's uid, name and avatar url, and
			// usertype fixed to "1".
			viewHolder.img_user.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					Intent in = new Intent();
					Bundle b = new Bundle();
					b.putString("friendID", entity.getUid());
					b.putString("name", entity.getUsername());
					b.putString("image_url", entity.getAvatar());
					b.putString("usertype", "1");

					
					in.setClass(activity, Friend_showDetailFriendInfo_Activity.class);
					in.putExtras(b);
					activity.startActivity(in);
				}
			});
				// Odd positions get the dark background and even ones the light, so rows alternate
				// starting with light at position 0.
				if(position%2==1){
					rowView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.lewan_common_listrow_bg_dark));
	        	}else{
					rowView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.lewan_common_listrow_bg_light));
	        	}
		return rowView;
	}
	/**
	 * Tags the view with url before loading; the callback applies the drawable only if the tag is
	 * still that same url object, so a row recycled for another review during the load does not
	 * get this image.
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
