/*
 * Supplies the rows of the challenge-rule list in ChallengeModeListActivity from the rule vector
 * of a ChallengeRuleListEntity. Each position's row is inflated and filled once, with the rule's
 * icon, name, description and an alternating background, then kept in viewList, so convertView is
 * never reused. Icons load through the shared AndroidCache image loader, and every finished load
 * posts a message to the activity's handler.
 */
package cn.cymezo.leyun.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cymezo.leyun.R;
import cn.cymezo.leyun.cache.AndroidCache;
import cn.cymezo.leyun.entity.ChallengeRuleEntity;
import cn.cymezo.leyun.entity.ChallengeRuleListEntity;
import cn.cymezo.leyun.ui.ChallengeModeListActivity;
import cn.cymezo.leyun.utils.ImageCallback;

import java.util.ArrayList;
import java.util.List;

public class ChallengeRuleListAdapter extends BaseAdapter {

	/**
	 * Index equals list position; positions whose row has not been built yet hold null.
	 */
	private List<View> viewList = new ArrayList<View>();
	private ChallengeModeListActivity activity = null;
	private ChallengeRuleListEntity crle = null;
	
	/**
	 * Captured once in the constructor; getCount checks crle's vector but returns this list's
	 * size, so the two are expected to be the same list.
	 */
	public List<Object> lbList = null;
	
	public ChallengeRuleListAdapter(Activity activity,ChallengeRuleListEntity data){
		// The cast means only a ChallengeModeListActivity can be passed; any other Activity throws
		// ClassCastException here.
		this.activity = (ChallengeModeListActivity)activity;
		this.crle = data;
		this.lbList = data.getChallengeRuleVector();
	}
	
	@Override
	public int getCount() {
        // Returns 0 when crle, its rule vector, or the vector's contents are missing. lbList is
        // only read when the vector holds at least one rule.
        if(this.crle==null||this.crle.getChallengeRuleVector()==null||this.crle.getChallengeRuleVector().size()<=0)
            return 0;
		return lbList.size();
	}

	@Override
	public ChallengeRuleEntity getItem(int position) {
		return (ChallengeRuleEntity) lbList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// rows are built once and cached by position
		if(position>=viewList.size()||viewList.get(position)==null){
			LayoutInflater inflater = activity.getLayoutInflater(); 
			View view = inflater.inflate(R.layout.lewan_leaderboardall_row, null);
			ChallengeRuleEntity ruleEntity = getItem(position);
			ImageView iv = (ImageView) view.findViewById(R.id.lewan_imageId);
			String url = "http://sdk.provider.example"+ ruleEntity.getIco();
			// The default image is set first so the row shows something while the icon loads.
			iv.setBackgroundResource(R.drawable.lewan_challenge_vs_image);
            updateImage(iv,url);
			TextView tvName = (TextView) view.findViewById(R.id.lewan_leaderboardName);
			tvName.setText(ruleEntity.getDname());
			TextView tvExplain = (TextView) view.findViewById(R.id.lewan_leaderboardExplain);
			tvExplain.setText(ruleEntity.getDescription());
			// Odd positions get the deep colour and even ones the light colour, e.g. position 3 is
			// deep and position 4 is light.
			if(position%2==1){
				view.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.lewan_deep_colour));
			}else{
				view.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.lewan_light_colour));
			}
			// Missing slots are padded with null so the row is stored at its own position,
			// whatever order positions are requested in.
			while(viewList.size()<=position){
				viewList.add(null);
			}
			viewList.set(position, view);
		}
        // For a cached position this returns the stored row untouched, so later changes to the
        // rule are not shown.
        return viewList.get(position);
	}
	
	public void updateImage(final ImageView iv,String url){
        AndroidCache.imageLoader.loadDrawable(url, new ImageCallback() {
            public void imageLoaded(Drawable imageDrawable, String imageUrl) {
            	if(imageDrawable!=null){
            	    iv.setBackgroundDrawable(imageDrawable);
            	}
                // The message is sent on every callback, including when no drawable was loaded.
                Message msg = new Message();
                msg.what = 111;
                activity.handler.sendMessage(msg);
            }
        });
	}

}
