/*
 * Renders PlayerEntity rows for one tab of PlayerActivity, and through the activity's shared pages
 * and footerViews lists (indexed by tabIndex) it also controls that tab's footer. When the last
 * row is drawn, the footer becomes a load-more view or an end view. Rows reuse a ViewHolder stored
 * as the view tag. Tabs 1 to 3 show how long ago create_time was. os_type chooses the avatar frame
 * background. Avatars load asynchronously through AndroidCache.imageLoader, and a url tag check
 * keeps late results off rows that have since been rebound.
 */
package cn.cymezo.leyun.adapter;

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
import cn.cymezo.leyun.entity.PlayerEntity;
import cn.cymezo.leyun.entity.PlayerListEntity;
import cn.cymezo.leyun.ui.PlayerActivity;
import cn.cymezo.leyun.utils.AppUtils;
import cn.cymezo.leyun.utils.ImageCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

//这个adapter 是 给PlayerActivity使用 的，联网更新头像
public class PlayerAdapter extends BaseAdapter {

	/**
	 * Supplies the layout inflater, the resources, and the per-tab pages, footerViews and
	 * loadMoreListener used by getView.
	 */
	private PlayerActivity activity;
	/**
	 * Selects which entries of activity.pages and activity.footerViews this adapter uses, and
	 * decides whether elapsed time is shown (only tabs 1, 2 and 3).
	 */
	private int tabIndex; 
	/**
	 * Caches the row's child views on the row itself, so findViewById runs only when a row is
	 * first inflated.
	 */
	static class ViewHolder {
		 TextView  text_name;
		TextView text_content;
		View view_bg;
		ImageView img_user;
		
	}

	/**
	 * Its getCount() string is parsed as an int in getView, so it must be numeric.
	 */
	public PlayerListEntity iistEntity ; // 接口中返回的数据     所有类型数据 
	/**
	 * Taken from iistEntity once in the constructor. getView and getItem index into this
	 * reference.
	 */
	public List<Object>  playerList   ;
	
public   PlayerAdapter( PlayerActivity activity,PlayerListEntity  listEntity,int tabIndex) {
 
		this.activity = activity;
		this.iistEntity = listEntity;
		this.tabIndex = tabIndex;
		playerList	=  iistEntity.getPlayerList();
		
    }

	public int getCount() {
		
		// Returns 0 when the entity's list is null; otherwise returns the size of playerList.
		return (iistEntity.getPlayerList() == null || iistEntity.getPlayerList().size() < 0) ? 0
							: playerList.size();
	}
	
	

	public Object getItem(int position) {
		PlayerEntity pe_game = (PlayerEntity) playerList.get(position);
		return pe_game;
	}

	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only the last row changes the footer. For example, count "3" with pages.get(tab) equal
		// to 2 gives load-more. A count equal to the page value, or a count of 0, gives the end
		// view. A non-numeric count throws NumberFormatException.
		if(position==(playerList.size()-1)){
			if(Integer.parseInt(iistEntity.getCount())!= this.activity.pages.get(this.tabIndex)&& Integer.parseInt(iistEntity.getCount())!=0 ){
				this.activity.footerViews.get(this.tabIndex).removeAllViews();
				this.activity.footerViews.get(this.tabIndex).addView(AppUtils.loadMore(this.activity,
				this.activity.loadMoreListener), new LinearLayout.LayoutParams(
	                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
				
			}else{
				this.activity.footerViews.get(this.tabIndex).removeAllViews();
				this.activity.footerViews.get(this.tabIndex).addView(AppUtils.endView(this.activity), new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			  
			  }
		}
		  View rowView;
		ViewHolder viewHolder;;
		rowView = convertView;
		// The list holds Objects, so each element is cast to PlayerEntity.
		PlayerEntity playerEntity = (PlayerEntity) getItem(position);
		final String fuid =  playerEntity.getUserid();
		
		// convertView is null only when no recycled row is offered. In that case the row is
		// inflated and its holder is attached as the tag.
		if (rowView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			rowView = inflater.inflate(R.layout.lewan_club_playeritem, null);
			viewHolder = new ViewHolder();
			viewHolder.text_name = (TextView) rowView.findViewById(R.id.lewan_reivew_name);
			viewHolder.text_content = (TextView) rowView.findViewById(R.id.lewan_review_content);
			viewHolder.view_bg=rowView.findViewById(R.id.lewan_avatar);
			viewHolder.img_user = (ImageView) rowView.findViewById(R.id.lewan_imageId);
			rowView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) rowView.getTag();
		}
		viewHolder.text_name.setText(playerEntity.getUsername());
		// 这些标签显示距创建时间过了多久
		if (tabIndex == 1||tabIndex == 2||tabIndex == 3)
		   {
			// create_time is parsed as "yyyy-MM-dd HH:mm:ss", and the milliseconds between it and
			// now go to AppUtils.getDateDiff. If parsing fails, the stack trace is printed and the
			// content text is left as it was.
			try {
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				Date playDate = formatter.parse(playerEntity.getCreate_time());
				Date currentDate = new Date(System.currentTimeMillis());
				long m = currentDate.getTime() - playDate.getTime();
				String diff = AppUtils.getDateDiff(m);
				viewHolder.text_content = (TextView) rowView.findViewById(R.id.lewan_review_content);
				viewHolder.text_content.setText(diff + "前  ");
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		// Values "1" to "4" each pick an OS background. A null or empty value picks the normal
		// background. Any other value leaves the background untouched.
		String os_type = playerEntity.getOs_type();
		if (os_type != null && !"".equals(os_type)) {
			if ("1".equals(os_type)) {
				viewHolder.view_bg.setBackgroundDrawable(activity.getResources()
						.getDrawable(R.drawable.lewan_common_os_bg_java));
			} else if ("2".equals(os_type)) {
				viewHolder.view_bg.setBackgroundDrawable(activity.getResources()
						.getDrawable(R.drawable.lewan_common_os_bg_android));
			} else if ("3".equals(os_type)) {
				viewHolder.view_bg.setBackgroundDrawable(activity.getResources()
						.getDrawable(R.drawable.lewan_common_os_bg_iphone));
			} else if ("4".equals(os_type)) {
				viewHolder.view_bg.setBackgroundDrawable(activity.getResources()
						.getDrawable(R.drawable.lewan_common_os_bg_symbian));
			}
		} else {
			viewHolder.view_bg.setBackgroundDrawable(activity.getResources()
					.getDrawable(R.drawable.lewan_common_os_bg_normal));
		}
		String url = playerEntity.getAvatar();
	
		// A placeholder is set before the async load, so a recycled row does not show the previous
		// user's avatar while the new one loads.
		viewHolder.img_user.setBackgroundResource(R.drawable.lewan_list_ico);
		updateImage(viewHolder.img_user, url);
		
		viewHolder.img_user
				.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						 
						// The user id is joined with ",1". For example, userid "42" is sent as
						// "42,1".
						AppUtils.showFriendInfo(activity,fuid+",1");
						
					}
				});

		// Odd positions get the deep background and even positions get the light one, giving
		// alternating stripes.
		if (position % 2 == 1) {
			rowView.setBackgroundDrawable(activity.getResources()
					.getDrawable(R.drawable.lewan_deep_colour));
		} else {
			rowView.setBackgroundDrawable(activity.getResources()
					.getDrawable(R.drawable.lewan_light_colour));
		}
		return rowView;
	}

	/**
	 * Tags the view with this exact url object. The callback applies the image only if the tag is
	 * still that same reference (checked with ==). This drops images that arrive after the row was
	 * rebound to another player.
	 */
	public void updateImage(final ImageView iv, final String url) {
		iv.setTag(url);

		AndroidCache.imageLoader.loadDrawable(
			url, new ImageCallback() {
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				if (imageDrawable != null && iv.getTag() == url) {
					iv.setBackgroundDrawable(imageDrawable);
				}
			}
		});
	}


}
