/*
 * Backs one of the challenge-setup lists in ChallengeSetupActivity, showing challenge backup
 * entries with avatar, name, shortened game name and score, plus a toggle that marks entries as
 * selected. Drawing the last row also sets the footer of the list picked by type: an end view when
 * the entity's count equals the activity's page count for the current tab, otherwise a load-more
 * view wired to the activity's listener. Selection state lives in the activity's selected1 table,
 * keyed by row position, so it outlives recycled row views. Rows are recycled through a ViewHolder
 * kept in each row's tag.
 */
package cn.cymezo.leyun.adapter;

import android.app.Activity;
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
import cn.cymezo.leyun.cache.CacheHoder;
import cn.cymezo.leyun.entity.UserChallengeBackupInfoEntity;
import cn.cymezo.leyun.entity.UserChallengeBackupInfoListEntity;
import cn.cymezo.leyun.ui.ChallengeSetupActivity;
import cn.cymezo.leyun.utils.AppUtils;
import cn.cymezo.leyun.utils.ImageCallback;

import java.util.Hashtable;

public class ChallengeSetupListAdapter extends BaseAdapter {

    /**
     * The entity behind the list; getView and getItem read its list without a null check, so it
     * must be non-null whenever rows are drawn.
     */
    public UserChallengeBackupInfoListEntity crle = null;
    private ChallengeSetupActivity activity = null;
    /**
     * Reassigned on every getView call; click listeners capture position and ucbie instead, so
     * they do not depend on this field.
     */
    private ViewHolder viewHolder = null;
    /**
     * Values other than 1, 2 and 3 leave every footer unchanged.
     */
    private int type ; // selects which footer view (1..3) this list uses
    
    public ChallengeSetupListAdapter(Activity activity, UserChallengeBackupInfoListEntity data,int type) {
        // Only a ChallengeSetupActivity can be passed; any other Activity throws
        // ClassCastException.
        this.activity = (ChallengeSetupActivity) activity;
        this.crle = data;
        this.type = type;
    }

    @Override
    public int getCount() {
        // Returns 0 when the list is null or empty.
        if(this.crle==null||this.crle.getUserChallengeBackupInfoList()==null||this.crle.getUserChallengeBackupInfoList().size()<=0)
            return 0;
        return crle.getUserChallengeBackupInfoList().size();
    }

    @Override
    public UserChallengeBackupInfoEntity getItem(int position) {
        return (UserChallengeBackupInfoEntity) crle.getUserChallengeBackupInfoList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only the last row updates the footer, e.g. with 10 entries this runs for position 9.
        if ((crle.getUserChallengeBackupInfoList().size() - 1) == position) {
            // The activity's pages map must hold an entry for curTab, because the Integer is
            // unboxed into an int.
            int curCount = activity.pages.get(activity.curTab);
            // crle.getCount() must be a numeric string, or parseInt throws NumberFormatException.
            if (Integer.parseInt(crle.getCount()) == curCount) {
                switch (type) {
                    case 1:
                        activity.footerView1.removeAllViews();
                        activity.footerView1.addView(AppUtils.endView(activity),new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
                        break;
                    case 2:
                        activity.footerView2.removeAllViews();
                        activity.footerView2.addView(AppUtils.endView(activity),new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
                        break;
                    case 3:
                        activity.footerView3.removeAllViews();
                        activity.footerView3.addView(AppUtils.endView(activity),new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
                        break;
                }
            } else {
                switch (type) {
                    case 1:
                        activity.footerView1.removeAllViews();
                        activity.footerView1.addView(AppUtils.loadMore(activity, activity.loadMoreListener),new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
                        break;
                    case 2:
                        activity.footerView2.removeAllViews();
                        activity.footerView2.addView(AppUtils.loadMore(activity, activity.loadMoreListener),new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
                        break;
                    case 3:
                        activity.footerView3.removeAllViews();
                        activity.footerView3.addView(AppUtils.loadMore(activity, activity.loadMoreListener),new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
                        break;
                }
            }
        }

        // A recycled row keeps its tagged ViewHolder, so the child views are looked up only once
        // per inflated row.
        View rowView = convertView;
        final UserChallengeBackupInfoEntity ucbie = getItem(position);
        if (rowView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            rowView = inflater.inflate(R.layout.lewan_challenge_setup_row, null);
            // configure view holder
            viewHolder = new ViewHolder();
            viewHolder.view_row = rowView.findViewById(R.id.lewan_challenge_setup_row_id);
            viewHolder.img_user = (ImageView) rowView.findViewById(R.id.lewan_challenge_setup_user_image);
            viewHolder.text_name = (TextView) rowView.findViewById(R.id.lewan_challenge_setup_user_name);
            viewHolder.text_game = (TextView) rowView.findViewById(R.id.lewan_challenge_setup_game);
            viewHolder.img_selected = (ImageView) rowView.findViewById(R.id.lewan_challenge_setup_selected);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rowView.getTag();
        }

        // The default icon is reset before the async load so a recycled row does not briefly show
        // the previous entry's avatar.
        viewHolder.img_user.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.lewan_list_ico));
        updateImage(viewHolder.img_user,ucbie.getImage_url());
        viewHolder.text_name.setText(ucbie.getName());
        // App names longer than 6 characters are cut to their first 6 plus "...", so an
        // 8-character name shows 6 characters and "...". A null score shows the "no score" text;
        // otherwise the score for the activity's challengeId is shown.
        viewHolder.text_game.setText((CacheHoder.appEntity.appname.length() > 6 ? CacheHoder.appEntity.appname.substring(0, 6) + "..." : CacheHoder.appEntity.appname) + " " + (ucbie.getScore() == null ? "无成绩" : ucbie.getScore(this.activity.challengeId)));

        // The listener is set again on every bind so it captures this row's entry, not the one the
        // recycled view last showed.
        viewHolder.img_user.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                AppUtils.showFriendInfo(activity, ucbie.getFuid()+",1");
            }
        });

        // The icon follows selected1 for this position, so a recycled row shows its new position's
        // state rather than its old one.
        if (!activity.selected1.containsKey(position)) {
            viewHolder.img_selected.setImageDrawable(activity.getResources().getDrawable(R.drawable.lewan_challenge_selected_unfocus));
        } else {
            viewHolder.img_selected.setImageDrawable(activity.getResources().getDrawable(R.drawable.lewan_challenge_selected_focus));
        }

        // Each tap toggles membership of this position in selected1 and swaps the icon to match.
        viewHolder.img_selected.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("static-access")
            public void onClick(View view) {
                // 单击列表项时切换选中状态
                if (position != getCount()) {
                    if(activity.selected1==null)
                        activity.selected1 = new Hashtable<Integer, UserChallengeBackupInfoEntity>();
                    if (activity.selected1.containsKey(position)) {
                        ((ImageView) view.findViewById(R.id.lewan_challenge_setup_selected)).setImageDrawable((activity.getResources().getDrawable(R.drawable.lewan_challenge_selected_unfocus)));
                        activity.selected1.remove(position);
                    } else {
                        ((ImageView) view.findViewById(R.id.lewan_challenge_setup_selected)).setImageDrawable((activity.getResources().getDrawable(R.drawable.lewan_challenge_selected_focus)));
                        // The position maps to the entry bound at the time of the tap.
                        activity.selected1.put(position, ucbie);
                    }
                }
            }
        });

        /**
         * 设置Item的背景色
         */
        if (position % 2 == 1) {
            rowView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.lewan_deep_colour));
        } else {
            rowView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.lewan_light_colour));
        }

        return rowView;
    }

    public void updateImage(final ImageView iv,final String url){
        // The tag records which url this ImageView is currently waiting for.
        iv.setTag(url);
        AndroidCache.imageLoader.loadDrawable(url, new ImageCallback() {
            public void imageLoaded(Drawable imageDrawable, String imageUrl) {
                // The identity check passes only while the tag still holds the string from this
                // call, so a load that finishes after the row was rebound to another url is
                // ignored.
                if(imageDrawable!=null && iv.getTag()==url){
                    iv.setBackgroundDrawable(imageDrawable);
                }
            }
        });
    }

    /**
     * Holds the child views looked up once per inflated row, stored in the row's tag.
     */
    static class ViewHolder {
        ImageView img_user;
        TextView text_name;
        TextView text_game;
        ImageView img_selected;
        View view_row;
    }

}
