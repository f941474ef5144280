/*
 * Lists club players for ClubActivity: each row shows the username, the time since the player's
 * creation time, an OS badge background and an avatar loaded asynchronously that opens the
 * player's friend info when tapped. Drawing the last row sets the activity's footerView3 to an end
 * view when the entity's count is zero or equals CUR_PAGE_PLAYER, and to a load-more view
 * otherwise. This is the same footer and page counter that ClubGameStrategyAdapter uses. Rows are
 * recycled through a ViewHolder stored in the row's tag.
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
import cn.cymezo.leyun.ui.ClubActivity;
import cn.cymezo.leyun.utils.AppUtils;
import cn.cymezo.leyun.utils.ImageCallback;
import cn.cymezo.leyun.utils.StarsList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ClubPlayerAdapter extends BaseAdapter {

	private ClubActivity activity = null;
	/**
	 * Its count is parsed as an integer when the last row is drawn, so it must be a numeric
	 * string.
	 */
	private PlayerListEntity iistEntity = null;
	private List<Object> playerList = null;
	
	public ClubPlayerAdapter(ClubActivity activity,PlayerListEntity listEntity){
        this.activity = activity;
        this.iistEntity = listEntity;
        // Read once in the constructor; getCount uses it without a null check.
        this.playerList = this.iistEntity.getPlayerList();
	}

	@Override
	public int getCount() {
        return this.playerList.size();
	}

	@Override
	public PlayerEntity getItem(int position) {
		return (PlayerEntity)this.playerList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(position==this.playerList.size()-1){
			// Unlike the strategy list there is no empty-string check, so an empty count throws
			// NumberFormatException.
			if((Integer.parseInt(iistEntity.getCount())==activity.CUR_PAGE_PLAYER)||(Integer.parseInt(iistEntity.getCount())==0)){
				activity.footerView3.removeAllViews();
				activity.footerView3.addView(AppUtils.endView(activity), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			}else{
				activity.footerView3.removeAllViews();
				activity.footerView3.addView(AppUtils.loadMore(activity,activity.loadMoreListener), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			}
		}
		View rowView = convertView;
		final PlayerEntity entity = getItem(position);
        ViewHolder viewHolder;
		if(rowView==null){
			LayoutInflater inflater = activity.getLayoutInflater();
			rowView = inflater.inflate(R.layout.lewan_club_playeritem, null);
			viewHolder = new ViewHolder();
			viewHolder.text_name = (TextView) rowView.findViewById(R.id.lewan_reivew_name);
			viewHolder.text_content = (TextView) rowView.findViewById(R.id.lewan_review_content);
			viewHolder.view_bg = rowView.findViewById(R.id.lewan_avatar);
			viewHolder.img_user = (ImageView) rowView.findViewById(R.id.lewan_imageId);
			rowView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) rowView.getTag();
		}
        
		viewHolder.text_name.setText(entity.getUsername());
		try {
			// create_time must match this pattern. On a ParseException the text is left as it was,
			// so a recycled row can keep the previous player's value.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date playDate = formatter.parse(entity.getCreate_time());
			Date currentDate = new Date(System.currentTimeMillis());
			// Elapsed milliseconds, e.g. a play 90 seconds ago gives 90000. AppUtils.getDateDiff
			// turns this into text, and "前" ("ago") is appended.
			long m = currentDate.getTime() - playDate.getTime();
            String diff = AppUtils.getDateDiff(m);
			viewHolder.text_content.setText(diff+"前");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// os_type codes "0" to "4" each pick a badge. Any other value leaves the background
		// unchanged, so a recycled row keeps its old badge.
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
		final String url = entity.getAvatar();
		// The default icon is reset before loading so a recycled row does not show the previous
		// avatar.
		viewHolder.img_user.setBackgroundResource(R.drawable.lewan_list_ico);
		updateImage(viewHolder.img_user,url);
		// The listener is set on every bind so it captures this row's player; the id is passed
		// with ",1" appended.
		viewHolder.img_user.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AppUtils.showFriendInfo(activity, entity.getUserid()+",1");			
			}
		});
		if(position%2==1){
			rowView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.lewan_deep_colour));
		}else{
			rowView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.lewan_light_colour));
		}
        
		return rowView;
	}

	/**
	 * The tag records the url this ImageView is waiting for. The callback sets the image only
	 * while the tag still holds this very string, so loads that finish after a rebind are dropped.
	 */
	public void updateImage(final ImageView iv,final String url){
		iv.setTag(url);
        AndroidCache.imageLoader.loadDrawable(url, new ImageCallback() {
            public void imageLoaded(Drawable imageDrawable, String imageUrl) {
            	if(imageDrawable!=null && iv.getTag()==url){
            	    iv.setBackgroundDrawable(imageDrawable);
            	}
            }
        });
	}
	
	/**
	 * Holds the child views looked up once per inflated row, stored in the row's tag.
	 */
	static class ViewHolder{
		TextView text_name;
		TextView text_content;
		ImageView img_user;
		TextView text_date;
		View view_bg;
		StarsList stars; 
	}

}
