/*
 * Builds the data for a nine-entry menu grid and routes taps on it to screens. Per-user counts are
 * read from CacheHoder.myUserEntity once, when the object is built, and baked into the notice
 * strings. initData then turns the parallel image, name and notice arrays into maps in meumList.
 * friendHandler takes a message's what, which matches a menu position, checks the SystemCache
 * login or switch flag, and opens the matching screen.
 */
package cn.cymezo.leyun.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.cymezo.leyun.R;
import cn.cymezo.leyun.cache.CacheHoder;
import cn.cymezo.leyun.cache.SystemCache;
import cn.cymezo.leyun.service.AppService;
import cn.cymezo.leyun.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 乐玩好友列表模块实体
 */
public class FriendIndex {

	/**
	 * Its length, nine, sets how many menu entries initData builds; the name and notice arrays
	 * have twelve entries, so only their first nine are read.
	 */
	public static final int[] item_images = new int[] {
			R.drawable.lewan_friend_index_logo_friends,
			R.drawable.lewan_friend_index_logo_games,
			R.drawable.lewan_friend_index_logo_news,
			R.drawable.lewan_friend_index_logo_message,
			R.drawable.lewan_friend_index_logo_changeuser,
			R.drawable.lewan_friend_index_logo_recharge,
			R.drawable.lewan_friend_index_logo_setup,
			R.drawable.lewan_friend_index_logo_help,
			R.drawable.lewan_friend_index_logo_bindsina };

	private static final String[] item_name = new String[] { "好友", "我的游戏", "新鲜事",
			"消息", "切换用户", "充值", "设置", "帮助", "绑定新浪微博", "附近的玩家", "挑战历史", "用户资料" };

	/**
	 * Field initializers run in order when the object is built, so CacheHoder.myUserEntity must
	 * already be set here; a null count shows as 0, e.g. fans null, follows 5, mutual 2 gives
	 * "粉丝:0   关注:5   互粉:2".
	 */
	public String friendDetail = "粉丝:"
			+ (CacheHoder.myUserEntity.getFansnum() == null? 0:CacheHoder.myUserEntity.getFansnum()) + "   关注:"
			+ (CacheHoder.myUserEntity.getFriendnum() == null? 0:CacheHoder.myUserEntity.getFriendnum()) + "   互粉:"
			+ (CacheHoder.myUserEntity.getFansfriendnum() == null? 0:CacheHoder.myUserEntity.getFansfriendnum());

	public String GameCounts = "我玩过了 " + (CacheHoder.myUserEntity.getGamenum() == null? 0:CacheHoder.myUserEntity.getGamenum()) + " 款游戏";
	
	/**
	 * Copies the values of friendDetail and GameCounts at construction, so later setFriendDetail
	 * or setGameCounts calls do not change these entries; only setItem_notice replaces them.
	 */
	private String[] item_notice = new String[] { friendDetail,
                    GameCounts,
			"好友的最新动态", "站内信、系统通知","切换帐号",
			"充值宝币，购买道具", "个人设置、系统设置", "乐玩SDK帮助", "绑定新浪微博", "附近的玩家", "挑战历史", "用户资料" };

	public ArrayList<HashMap<String, Object>> meumList = new ArrayList<HashMap<String, Object>>();

	private Context mContext = null;

	public FriendIndex(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * Refills meumList in place, so any holder of the list reference sees the new entries, and
	 * calling it twice still yields nine maps rather than eighteen.
	 */
	public void initData() {

		// meumList已经创建好了,先把里面的内容清空
		while (meumList.size() > 0)
			meumList.remove(0);

		for (int i = 0; i < item_images.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// 每一项的图标、名称和说明
			map.put("ItemImage", item_images[i]);
			map.put("ItemText", item_name[i]);
			map.put("ItemNotice", item_notice[i]);
			meumList.add(map);
		}

	}

	public String getFriendDetail() {
		return friendDetail;
	}

	public void setFriendDetail(String friendDetail) {
		this.friendDetail = friendDetail;
	}

	public String getGameCounts() {
		return GameCounts;
	}

	public void setGameCounts(String gameCounts) {
		GameCounts = gameCounts;
	}

	public String[] getItem_notice() {
		return item_notice;
	}

	public void setItem_notice(String[] item_notice) {
		this.item_notice = item_notice;
	}

	/**
	 * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
	 * creates this object. Cases 0–3, 5, 6 and 8 need SystemCache.userIsLogin and otherwise toast
	 * a login prompt; case 4 depends only on isUserCanChange, and what values outside 0–8 and 110
	 * are ignored.
	 */
	public Handler friendHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Intent in = null;
			switch (msg.what) {
			case 0: // 好友
				if(SystemCache.userIsLogin){
					in = new Intent();
					in.setClass(mContext, FriendMyAttentionActivity.class);
					mContext.startActivity(in);
				}else{
					Toast.makeText(mContext, "请先登录！", Toast.LENGTH_SHORT).show();
				}
				break;
			case 1: // 我的游戏
				if(SystemCache.userIsLogin){
					in = new Intent();
					in.setClass(mContext, FriendMyGameActivity.class);
					mContext.startActivity(in);
				}else{
					Toast.makeText(mContext, "请先登录！", Toast.LENGTH_SHORT).show();
				}
				break;
			case 2: // 新鲜事
				if(SystemCache.userIsLogin){
					in = new Intent();
					in.setClass(mContext, FriendMyFreshNewsActivity.class);
					mContext.startActivity(in);
				}else{
					Toast.makeText(mContext, "请先登录！", Toast.LENGTH_SHORT).show();
				}
				break;
			case 3: // 消息
				if(SystemCache.userIsLogin){
				in = new Intent();
				in.setClass(mContext, FriendMyMessageActivity.class);
				mContext.startActivity(in);
				}else{
					Toast.makeText(mContext, "请先登录！", Toast.LENGTH_SHORT).show();
				}
				break;
			case 4: // 切换用户
				if(SystemCache.isUserCanChange){
					in = new Intent();
					in.setClass(mContext, UserLoginActivity.class);
					mContext.startActivity(in);
					
				}else{
					AppUtils.showMsg(mContext, "该游戏不允许切换用户");
				}
				break;
			case 5: // 充值
				if(SystemCache.userIsLogin){
					in = new Intent();
					in.setClass(mContext, AccountActivity.class);
					mContext.startActivity(in);
				}else{
					Toast.makeText(mContext, "请先登录！", Toast.LENGTH_SHORT).show();
				}
				break;
			case 6: // 设置
				if(SystemCache.userIsLogin){
					// Status "1" sends the user through password confirmation first; any other
					// status, including null, opens the profile edit screen directly.
					if("1".equals(CacheHoder.myUserEntity.getStatus())){
						in = new Intent();
						in.setClass(mContext, FriendConfirmPasswordActivity.class);
						mContext.startActivity(in);
					}else{
						in = new Intent();
						in.setClass(mContext, FriendMyModifyInfoActivity.class);
						mContext.startActivity(in);
					}
				}else{
					Toast.makeText(mContext, "请先登录！", Toast.LENGTH_SHORT).show();
				}
				break;
			case 7: // 帮助
				// Submits statistics before opening help, which, like case 4, runs without a login
				// check.
				AppService.submitStatistics(mContext, 5);
				in = new Intent();
				in.setClass(mContext, LewanHelpActivity.class);
				mContext.startActivity(in);
				break;
			case 8: // 绑定新浪微博
				if(SystemCache.userIsLogin){
					// Already-bound means getSinamicroblogging() returns "1"; anything else, or a
					// null user, opens the bind screen.
					if(CacheHoder.myUserEntity != null && "1".equals(CacheHoder.myUserEntity.getSinamicroblogging())){
						Toast.makeText(mContext, "您已经绑定了新浪微博!", Toast.LENGTH_SHORT).show();
					}else{
						in = new Intent();
						in.setClass(mContext, FriendBindSinaActivity.class);
						mContext.startActivity(in);
					}
				}else{
					Toast.makeText(mContext, "请先登录！", Toast.LENGTH_SHORT).show();
				}
				break;
			// Not a menu position; shows a login prompt through AppUtils instead of a Toast.
			case 110:
				AppUtils.showMsg(mContext, "请登录");
				break;
			}
		}
	};

}
