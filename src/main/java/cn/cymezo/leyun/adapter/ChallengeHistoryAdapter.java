/*
 * Shows one challenge result per row, with the user's values on the left and the opponent's on the
 * right. Each challenge stores its result code once, from the user's side, and result() turns that
 * code into a word for either side. The head pictures of both sides load through loadHead, which
 * uses the same tag check as the other adapters.
 */
package cn.cymezo.leyun.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cymezo.leyun.R;
import cn.cymezo.leyun.cache.AndroidCache;
import cn.cymezo.leyun.entity.ChallengeResultInfoEntity;
import cn.cymezo.leyun.entity.ChallengeResultInfoListEntity;
import cn.cymezo.leyun.ui.ChallengeHistoryActivity;
import cn.cymezo.leyun.utils.ImageCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 挑战历史列表适配器: each row is one challenge, me on the left and the opponent on the right,
 * with the scores, the result (1 win, 2 tie, 3 lose) and the time.
 */
public class ChallengeHistoryAdapter extends BaseAdapter {

	/**
	 * Indexed by result code. Slot 0 is never returned, because codes outside 1 to 3 return an
	 * empty string first.
	 */
	private static final String[] RESULTS = { "", "胜", "平", "负" };

	private ChallengeHistoryActivity activity;
	public List<Object> achievList = new ArrayList<Object>();

	public ChallengeHistoryAdapter(ChallengeHistoryActivity activity, ChallengeResultInfoListEntity entity) {
		this.activity = activity;
		// With no entity or no list, the adapter keeps its empty list and shows nothing. Otherwise
		// it uses the entity's own list, not a copy.
		if (entity != null && entity.getChallengeResultInfoList() != null) {
			achievList = entity.getChallengeResultInfoList();
		}
	}

	public int getCount() {
		return achievList.size();
	}

	public ChallengeResultInfoEntity getItem(int position) {
		return (ChallengeResultInfoEntity) achievList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	private static String result(String code, boolean mine) {
		int r;
		try {
			// A null or non-numeric code makes parseInt throw NumberFormatException, which yields
			// an empty string.
			r = Integer.parseInt(code);
		} catch (NumberFormatException e) {
			return "";
		}
		if (r < 1 || r > 3) {
			return "";
		}
		// The opponent's word mirrors the user's: code 1 gives 胜 to the user and RESULTS[3] 负 to
		// the opponent, and code 2 gives 平 to both.
		return RESULTS[mine ? r : 4 - r];
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: activity.getLayoutInflater().inflate(R.layout.lewan_challenge_item, null);
		ChallengeResultInfoEntity e = getItem(position);
		((TextView) row.findViewById(R.id.lewan_challenge_username_left)).setText(e.getUsername());
		((TextView) row.findViewById(R.id.lewan_challenge_username_right)).setText(e.getOther_username());
		((TextView) row.findViewById(R.id.lewan_challenge_user_score_left)).setText(e.getScore(e.getDrid()));
		((TextView) row.findViewById(R.id.lewan_challenge_user_score_right)).setText(e.getOther_score(e.getDrid()));
		((TextView) row.findViewById(R.id.lewan_challenge_user_win_tie_lose_left)).setText(result(e.getResult(), true));
		((TextView) row.findViewById(R.id.lewan_challenge_user_win_tie_lose_right)).setText(result(e.getResult(), false));
		((TextView) row.findViewById(R.id.lewan_challenge_time)).setText(e.getCreate_time());
		loadHead((ImageView) row.findViewById(R.id.lewan_challenge_img_user_head_left), e.getAvatar());
		loadHead((ImageView) row.findViewById(R.id.lewan_challenge_img_user_head_right), e.getOther_avatar());
		return row;
	}

	private void loadHead(final ImageView iv, final String url) {
		iv.setImageResource(R.drawable.lewan_list_ico);
		iv.setTag(url);
		AndroidCache.imageLoader.loadDrawable(url, new ImageCallback() {
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				// Compares by reference against the url object stored in the tag, so a reply meant
				// for an earlier binding of this view is dropped.
				if (imageDrawable != null && iv.getTag() == url) {
					iv.setImageDrawable(imageDrawable);
				}
			}
		});
	}
}
