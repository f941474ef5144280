/*
 * Builds signed XML requests for the challenge endpoints, sends them through ChallengeDao and
 * keeps results in the shared CacheHoder state. Each public method pairs with a private
 * makeRequestXML builder. The builder wraps the common request text from AppUtils, adds the
 * method's own tags, a solekey hashed from the current user's uid and session key, and a signkey
 * hashed from a signKey text that never goes into the XML. getChallengeRuleList must run before
 * updateMyChallengeBackupInfo or sendChallengeResult, because both look rules up in
 * CacheHoder.challengeRuleListEntity. sendChallengeResult also reads "user_score", "drid" and
 * "credit" from CacheHoder.challengeData and writes its tallies to CacheHoder.challengeResultData.
 */
package cn.cymezo.leyun.service;

import android.content.Context;

import cn.cymezo.leyun.cache.CacheHoder;
import cn.cymezo.leyun.cache.SystemCache;
import cn.cymezo.leyun.dao.ChallengeDao;
import cn.cymezo.leyun.entity.ChallengeResultInfoListEntity;
import cn.cymezo.leyun.entity.ChallengeRuleEntity;
import cn.cymezo.leyun.entity.ChallengeRuleListEntity;
import cn.cymezo.leyun.entity.RequestEntity;
import cn.cymezo.leyun.entity.UserChallengeBackupInfoEntity;
import cn.cymezo.leyun.entity.UserChallengeBackupInfoListEntity;
import cn.cymezo.leyun.exception.HttpTimeOutException;
import cn.cymezo.leyun.exception.LeyunException;
import cn.cymezo.leyun.exception.LeyunHttpAPIException;
import cn.cymezo.leyun.utils.AppUtils;
import cn.cymezo.leyun.utils.MD5Encrypt;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 挑战Service
 * 
 */
public class ChallengeService {
	
	/**
	 * 挑战Service
	 */
	private static final ChallengeService CHALLENGE_SERVICE = new ChallengeService();
	
	/**
	 * Construct
	 */
	private ChallengeService() {
	
	}
	
	/**
	 * 得到挑战Service的实例方法,用于外部加载挑战Service
	 * 
	 * @return 挑战Service
	 */
	public static ChallengeService getInstance() {
		return CHALLENGE_SERVICE;
	}
	
	/**
	 * 方法描述：从服务器得到挑战规则列表
	 * 
	 * @param context
	 * @throws HttpTimeOutException
	 * @throws XmlPullParserException
	 * @throws IOException
	 * @throws LeyunException
	 * @throws LeyunHttpAPIException
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 */
	public void getChallengeRuleList(Context context) throws HttpTimeOutException,
		XmlPullParserException, IOException, LeyunException, LeyunHttpAPIException,
		IllegalAccessException, InstantiationException {
		// Always asks for page 1 with num 1000 (see the builder), and the parsed list replaces
		// whatever rule list was cached before.
		RequestEntity requestEntity = new RequestEntity(
			"http://sdk.gamehub.example/yun/dare/getdekaronlist",
			makeRequestXMLForGetChallengeRuleList());
		
		// Unlike getMyChallengeBackupInfo, there is no login or network check here, yet the
		// builder still reads CacheHoder.myUserEntity, so a user entity must already be cached.
		ChallengeRuleListEntity challengeRuleListEntity = ChallengeDao.getInstance()
			.getChallengeRuleListEntity(context, requestEntity);
		
		// 把挑战规则列表加入到缓存中
		CacheHoder.challengeRuleListEntity = challengeRuleListEntity;
	}
	
	/**
	 * 方法描述：列表挑战规则列表请求XML
	 */
	private String makeRequestXMLForGetChallengeRuleList() {
		// 用于签名验证的text，不包含在XML里
		StringBuffer signKey = new StringBuffer();
		// signKey here is APPID, uid, PRIVATEKEY in that order with no drid; the friend/fan list
		// and about-me builders use the same order, while builders that send a drid insert it
		// right after APPID.
		signKey.append(SystemCache.APPID);
		signKey.append(CacheHoder.myUserEntity.getUid());
		signKey.append(SystemCache.PRIVATEKEY);
		
		final StringBuffer sb = new StringBuffer("<LQdatas>");
		sb.append(AppUtils.getCommonRequestEntityText());
		// Fixed paging: a single request for page 1 with num 1000, so rules past that count are
		// never requested.
		sb.append("<num>");
		sb.append("1000");
		sb.append("</num>");
		sb.append("<page>");
		sb.append("1");
		sb.append("</page>");
		sb.append("<solekey>");
		// solekey is the MD5Encrypt hash of the uid immediately followed by the sessionkey, with
		// no separator; unlike signkey it is not lowercased afterwards.
		sb.append(MD5Encrypt.toMD5(new StringBuilder(String.valueOf(CacheHoder.myUserEntity.getUid()))
			.append(CacheHoder.myUserEntity.getSessionkey()).toString()));
		sb.append("</solekey>");
		
		sb.append("<signkey>");
		// signkey is the hash of the signKey text built above, lowercased; the same pattern closes
		// every builder in this class.
		sb.append(MD5Encrypt.toMD5(signKey.toString()).toLowerCase());
		sb.append("</signkey>");
		sb.append("</LQdatas>");
		return sb.toString();
	}
	
	/**
	 * 获取用户可挑战的好友列表
	 * 
	 * @param context
	 * @param drid
	 *            规则ID
	 * @param page
	 *            分页第几页
	 * @param num
	 *            分页每页的记录数
	 */
	public UserChallengeBackupInfoListEntity getUserChallengeBackupInfoList(Context context,
		String drid, int page, int num) throws HttpTimeOutException, XmlPullParserException,
		IOException, LeyunException, LeyunHttpAPIException, IllegalAccessException,
		InstantiationException {
		
		// The friend list and the fan list share one builder and one ChallengeDao method and
		// differ only in endpoint, so a change to the request tags affects both.
		RequestEntity requestEntity = new RequestEntity(
			"http://sdk.gamehub.example/yun/dare/getfriendfordare",
			makeRequestXMLForGetUserChallengeBackupInfoList(drid, page, num));
		
		UserChallengeBackupInfoListEntity userChallengeBackupInfoListEntity = ChallengeDao
			.getInstance().getUserChallengeBackupInfoList(context, requestEntity);
		
		return userChallengeBackupInfoListEntity;
	}
	
	/**
	 * 获取用户可挑战的粉丝列表
	 * 
	 * @param context
	 * @param drid
	 *            规则ID
	 * @param page
	 *            分页第几页
	 * @param num
	 *            分页每页的记录数
	 */
	public UserChallengeBackupInfoListEntity getUserFansChallengeBackupInfoList(Context context,
		String drid, int page, int num) throws HttpTimeOutException, XmlPullParserException,
		IOException, LeyunException, LeyunHttpAPIException, IllegalAccessException,
		InstantiationException {
		
		RequestEntity requestEntity = new RequestEntity(
			"http://sdk.gamehub.example/yun/dare/getfansfordare",
			makeRequestXMLForGetUserChallengeBackupInfoList(drid, page, num));
		
		UserChallengeBackupInfoListEntity userChallengeBackupInfoListEntity = ChallengeDao
			.getInstance().getUserChallengeBackupInfoList(context, requestEntity);
		
		return userChallengeBackupInfoListEntity;
	}
	
	/**
	 * Writes tags in the order num, page, drid. page and num are written as plain decimal ints
	 * with no range check, so zero or negative values reach the server unchanged.
	 */
	private String makeRequestXMLForGetUserChallengeBackupInfoList(String drid, int page, int num) {
		// 用于签名验证的text，不包含在XML里
		StringBuffer signKey = new StringBuffer();
		signKey.append(SystemCache.APPID);
		signKey.append(CacheHoder.myUserEntity.getUid());
		signKey.append(SystemCache.PRIVATEKEY);
		
		final StringBuffer sb = new StringBuffer("<LQdatas>");
		sb.append(AppUtils.getCommonRequestEntityText());
		
		sb.append("<num>");
		sb.append(num);
		sb.append("</num>");
		
		sb.append("<page>");
		sb.append(page);
		sb.append("</page>");
		
		sb.append("<drid>");
		sb.append(drid);
		sb.append("</drid>");
		
		sb.append("<solekey>");
		sb.append(MD5Encrypt.toMD5(new StringBuilder(String.valueOf(CacheHoder.myUserEntity.getUid()))
			.append(CacheHoder.myUserEntity.getSessionkey()).toString()));
		sb.append("</solekey>");
		
		sb.append("<signkey>");
		sb.append(MD5Encrypt.toMD5(signKey.toString()).toLowerCase());
		sb.append("</signkey>");
		sb.append("</LQdatas>");
		return sb.toString();
	}
	
	/**
	 * 从服务器获取用户挑战存档信息
	 * 
	 * @param context
	 * @param dare_uid
	 *            目标用户ID
	 * @param drid
	 *            规则ID
	 */
	public UserChallengeBackupInfoEntity getUserChallengeBackupInfo(Context context,
		String dare_uid, String drid) throws HttpTimeOutException, XmlPullParserException,
		IOException, LeyunException, LeyunHttpAPIException, IllegalAccessException,
		InstantiationException {
		
		// Login is checked before network, so when both fail the caller sees the LeyunException.
		// NetworkisAvailable equal to 0 is reported as HttpTimeOutException without attempting any
		// request.
		if (!SystemCache.userIsLogin) {
			throw new LeyunException("User should login");
		}
		
		if (SystemCache.NetworkisAvailable == 0) {
			throw new HttpTimeOutException();
		}
		
		RequestEntity requestEntity = new RequestEntity(
			"http://sdk.gamehub.example/yun/dare/getdarereserve",
			makeRequestXMLForGetUserChallengeBackupInfo(dare_uid, drid));
		
		UserChallengeBackupInfoEntity userChallengeBackupInfoEntity = ChallengeDao.getInstance()
			.getUserChallengeBackupInfo(context, requestEntity);
		
		return userChallengeBackupInfoEntity;
	}
	
	/**
	 * 从服务器获取当前用户挑战存档信息
	 * 
	 * @param context
	 * @param drid
	 *            规则ID
	 * @throws HttpTimeOutException
	 * @throws XmlPullParserException
	 * @throws IOException
	 * @throws LeyunException
	 * @throws LeyunHttpAPIException
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 */
	public UserChallengeBackupInfoEntity getMyChallengeBackupInfo(Context context, String drid)
		throws HttpTimeOutException, XmlPullParserException, IOException, LeyunException,
		LeyunHttpAPIException, IllegalAccessException, InstantiationException {
		
		if (!SystemCache.userIsLogin) {
			throw new LeyunException("User should login");
		}
		
		if (SystemCache.NetworkisAvailable == 0) {
			throw new HttpTimeOutException();
		}
		
		// Same endpoint and builder as getUserChallengeBackupInfo, with the current user's uid
		// passed as dare_uid, so it fetches the caller's own backup for the rule.
		RequestEntity requestEntity = new RequestEntity(
			"http://sdk.gamehub.example/yun/dare/getdarereserve",
			makeRequestXMLForGetUserChallengeBackupInfo(CacheHoder.myUserEntity.getUid(), drid));
		
		UserChallengeBackupInfoEntity userChallengeBackupInfoEntity = ChallengeDao.getInstance()
			.getUserChallengeBackupInfo(context, requestEntity);
		
		return userChallengeBackupInfoEntity;
		
	}
	
	private String makeRequestXMLForGetUserChallengeBackupInfo(String dare_uid, String drid) {
		// 用于签名验证的text，不包含在XML里
		StringBuffer signKey = new StringBuffer();
		// signKey here is APPID, drid, uid, PRIVATEKEY. The uid is always the current user, even
		// when dare_uid names someone else.
		signKey.append(SystemCache.APPID);
		signKey.append(drid);
		signKey.append(CacheHoder.myUserEntity.getUid());
		signKey.append(SystemCache.PRIVATEKEY);
		
		final StringBuffer sb = new StringBuffer("<LQdatas>");
		sb.append(AppUtils.getCommonRequestEntityText());
		
		sb.append("<dare_uid>");
		sb.append(dare_uid);
		sb.append("</dare_uid>");
		
		sb.append("<drid>");
		sb.append(drid);
		sb.append("</drid>");
		
		sb.append("<solekey>");
		sb.append(MD5Encrypt.toMD5(new StringBuilder(String.valueOf(CacheHoder.myUserEntity.getUid()))
			.append(CacheHoder.myUserEntity.getSessionkey()).toString()));
		sb.append("</solekey>");
		
		sb.append("<signkey>");
		sb.append(MD5Encrypt.toMD5(signKey.toString()).toLowerCase());
		sb.append("</signkey>");
		sb.append("</LQdatas>");
		return sb.toString();
	}
	
	/**
	 * 从服务器获取关于我的挑战结果
	 * 
	 * @param context
	 * @param drid
	 *            规则ID
	 * @param num
	 *            获取多少条
	 * @param page
	 *            分页第几页
	 * @throws HttpTimeOutException
	 * @throws XmlPullParserException
	 * @throws IOException
	 * @throws LeyunException
	 * @throws LeyunHttpAPIException
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 */
	public ChallengeResultInfoListEntity getChallengeResultInfoAboutMe(Context context, String drid,
		int num, int page) throws HttpTimeOutException, XmlPullParserException, IOException,
		LeyunException, LeyunHttpAPIException, IllegalAccessException, InstantiationException {
		
		if (!SystemCache.userIsLogin) {
			throw new LeyunException("User should login");
		}
		
		if (SystemCache.NetworkisAvailable == 0) {
			throw new HttpTimeOutException();
		}
		
		RequestEntity requestEntity = new RequestEntity(
			"http://sdk.gamehub.example/yun/dare/getmydarelist",
			makeRequestXMLForGetChallengeResultInfoAboutMe(drid, num, page));
		
		ChallengeResultInfoListEntity challengeResultInfoListEntity = ChallengeDao.getInstance()
			.getChallengeResultInfoAboutMe(context, requestEntity);
		
		return challengeResultInfoListEntity;
		
	}
	
	private String makeRequestXMLForGetChallengeResultInfoAboutMe(String drid, int num, int page) {
		// 用于签名验证的text，不包含在XML里
		StringBuffer signKey = new StringBuffer();
		signKey.append(SystemCache.APPID);
		signKey.append(CacheHoder.myUserEntity.getUid());
		signKey.append(SystemCache.PRIVATEKEY);
		
		final StringBuffer sb = new StringBuffer("<LQdatas>");
		sb.append(AppUtils.getCommonRequestEntityText());
		
		sb.append("<drid>");
		// Only this builder turns a null drid into an empty element. Here num comes before page in
		// both the parameters and the XML, the reverse of the friend-list parameter order.
		sb.append((drid == null) ? "" : drid);
		sb.append("</drid>");
		
		sb.append("<num>");
		sb.append(num);
		sb.append("</num>");
		
		sb.append("<page>");
		sb.append(page);
		sb.append("</page>");
		
		sb.append("<solekey>");
		sb.append(MD5Encrypt.toMD5(new StringBuilder(String.valueOf(CacheHoder.myUserEntity.getUid()))
			.append(CacheHoder.myUserEntity.getSessionkey()).toString()));
		sb.append("</solekey>");
		
		sb.append("<signkey>");
		sb.append(MD5Encrypt.toMD5(signKey.toString()).toLowerCase());
		sb.append("</signkey>");
		sb.append("</LQdatas>");
		return sb.toString();
	}
	
	/**
	 * 方法描述：更新我的挑战存档
	 * 
	 * @param context
	 * @param drid
	 * @param score
	 * @param score_name
	 * @throws HttpTimeOutException
	 * @throws XmlPullParserException
	 * @throws IOException
	 * @throws LeyunException
	 * @throws LeyunHttpAPIException
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 */
	public void updateMyChallengeBackupInfo(Context context, String drid, String score,
		String score_name) throws HttpTimeOutException, XmlPullParserException, IOException,
		LeyunException, LeyunHttpAPIException, IllegalAccessException, InstantiationException {
		
		// A null score fails before login or network are checked.
		if (score == null) {
			throw new LeyunException("The value of score is null");
		}
		
		if (!SystemCache.userIsLogin) {
			throw new LeyunException("User should login");
		}
		
		if (SystemCache.NetworkisAvailable == 0) {
			throw new HttpTimeOutException();
		}
		
		UserChallengeBackupInfoEntity userChallengeBackupInfoEntity = null;
		
		// 首先取出服务器上的我的挑战备份存档
		try {
			// Reads the stored backup first. Each catch only prints the stack trace and rethrows
			// the same exception, so failures reach the caller unchanged and nothing is submitted.
			userChallengeBackupInfoEntity = getMyChallengeBackupInfo(context, drid);
		} catch (HttpTimeOutException e1) {
			e1.printStackTrace();
			throw e1;
		} catch (XmlPullParserException e1) {
			e1.printStackTrace();
			throw e1;
		} catch (IOException e1) {
			e1.printStackTrace();
			throw e1;
		} catch (LeyunException e1) {
			e1.printStackTrace();
			throw e1;
		} catch (LeyunHttpAPIException e1) {
			e1.printStackTrace();
			throw e1;
		} catch (IllegalAccessException e1) {
			e1.printStackTrace();
			throw e1;
		} catch (InstantiationException e1) {
			e1.printStackTrace();
			throw e1;
		}
		
		// 将我的挑战存档信息更新到服务器上
		if (userChallengeBackupInfoEntity != null) {
			// 如果之前还没有存档信息，可以直接提交更新
			if (userChallengeBackupInfoEntity.getScore() == null) {
				// A backup with no score counts as empty, so the new score is submitted without
				// any comparison. When the fetched entity itself is null, nothing is sent.
				submitMyMyChallengeBackupInfo(context, drid, score, score_name);
			} else {// 已经有了我的备份存档信息
				// With an existing score, an update needs the rule cached by getChallengeRuleList.
				// If the cache is empty or lacks this drid, the method returns without updating.
				if (CacheHoder.challengeRuleListEntity != null
					&& CacheHoder.challengeRuleListEntity.getChallengeRuleEntity(drid) != null) {
					ChallengeRuleEntity challengeRuleEntity = CacheHoder.challengeRuleListEntity
						.getChallengeRuleEntity(drid);

					// Only a result of 1 submits. Example: with winway "2" (lower wins) and stored
					// 90, a new 85 gives 1 and updates, while a new 90 gives 2 and keeps the old
					// backup. Both strings go through Integer.valueOf, so non-numeric text throws
					// NumberFormatException.
					if (doChallenge(challengeRuleEntity.getWinway(),
						Integer.valueOf(score).intValue(),
						Integer.valueOf(userChallengeBackupInfoEntity.getScore()).intValue()) == 1) {
						// 只有本次结果比之前的更好才会更新挑战存档信息
						submitMyMyChallengeBackupInfo(context, drid, score, score_name);
					}

				}
			}
		}
	}
	
	/**
	 * 方法描述：提交我的挑战存档信息
	 * 
	 * @param context
	 * @param drid
	 * @param score
	 * @param scoreName
	 * @throws HttpTimeOutException
	 * @throws XmlPullParserException
	 * @throws IOException
	 * @throws LeyunException
	 * @throws LeyunHttpAPIException
	 */
	private void submitMyMyChallengeBackupInfo(Context context, String drid, String score,
		String scoreName) throws HttpTimeOutException, XmlPullParserException, IOException,
		LeyunException, LeyunHttpAPIException {
		
		// The DAO result is not used; a failure shows up only as a thrown exception.
		RequestEntity requestEntity = new RequestEntity(
			"http://sdk.gamehub.example/yun/dare/updatedarereserve",
			makeRequestXMLForSubmitMyMyChallengeBackupInfo(drid, score, scoreName));
		
		ChallengeDao.getInstance().submitMyMyChallengeBackupInfo(context, requestEntity);
	}
	
	private String makeRequestXMLForSubmitMyMyChallengeBackupInfo(String drid, String score,
		String scoreName) {
		// 用于签名验证的text，不包含在XML里
		StringBuffer signKey = new StringBuffer();
		// signKey includes drid, as in makeRequestXMLForGetUserChallengeBackupInfo. score and
		// scoreName are appended as given; StringBuffer.append writes a null scoreName as the text
		// null.
		signKey.append(SystemCache.APPID);
		signKey.append(drid);
		signKey.append(CacheHoder.myUserEntity.getUid());
		signKey.append(SystemCache.PRIVATEKEY);
		
		final StringBuffer sb = new StringBuffer("<LQdatas>");
		sb.append(AppUtils.getCommonRequestEntityText());
		
		sb.append("<drid>");
		sb.append(drid);
		sb.append("</drid>");
		
		sb.append("<score>");
		sb.append(score);
		sb.append("</score>");
		
		sb.append("<score_name>");
		sb.append(scoreName);
		sb.append("</score_name>");
		
		sb.append("<solekey>");
		sb.append(MD5Encrypt.toMD5(new StringBuilder(String.valueOf(CacheHoder.myUserEntity.getUid()))
			.append(CacheHoder.myUserEntity.getSessionkey()).toString()));
		sb.append("</solekey>");
		
		sb.append("<signkey>");
		sb.append(MD5Encrypt.toMD5(signKey.toString()).toLowerCase());
		sb.append("</signkey>");
		sb.append("</LQdatas>");
		return sb.toString();
	}
	
	/**
	 * 方法描述：判断挑战结果并提交到服务器，给还没有存档的用户发送邀请消息
	 */
	public void sendChallengeResult(final Context context, int score) throws LeyunException,
		HttpTimeOutException, XmlPullParserException, IOException, LeyunHttpAPIException {
		
		// challengeData is an untyped map, and this unchecked cast trusts that "user_score" holds
		// UserChallengeBackupInfoEntity items. A wrong element type fails only when an element is
		// read in the loop.
		@SuppressWarnings("unchecked")
		final List<UserChallengeBackupInfoEntity> user_score = (List<UserChallengeBackupInfoEntity>) CacheHoder.challengeData
			.get("user_score");
		
		// 如果没有任何被挑战的数据，则报错
		if (user_score == null || user_score.size() == 0) {
			throw new LeyunException("The challenger data is null");
		}
		
		// 取出挑战规则
		ChallengeRuleEntity challengeRuleEntity = CacheHoder.challengeRuleListEntity
			.getChallengeRuleEntity((String) CacheHoder.challengeData.get("drid"));
		
		// credit is passed through to the request unchanged.
		final String credit = (String) CacheHoder.challengeData
			.get("credit");
		
		// Each list starts with a comma and each entry is followed by one, which keeps the three
		// lists aligned by position. Example: opponents 7 (score 50) and 9 (score 80), my score
		// 60, winway "1" gives other_uid ",7,9,", other_score ",50,80," and result ",1,3,". With
		// no scored opponents, all three stay ",".
		final StringBuffer other_score = new StringBuffer(",");
		final StringBuffer result = new StringBuffer(",");
		final StringBuffer other_uid = new StringBuffer(",");
		
		// Tallies count only opponents that have a stored score; unscored ones are invited
		// instead.
		int winnum = 0;
		int losenum = 0;
		int drawnum = 0;
		
		for (int i = 0; i < user_score.size(); i++) {
			final UserChallengeBackupInfoEntity userChallengeBackupInfoEntity = user_score.get(i);
			final String fuid = userChallengeBackupInfoEntity.getFuid();
			
			// 如果对方还没有存档，则发送消息邀请他
			if (userChallengeBackupInfoEntity.getScore() == null) {
				
				// 在线程中发送邀请消息
				new Thread(new Runnable() {
					
					// The message text is built when the Runnable is created, on the calling
					// thread, from the cached user name and appname. The letter is sent on a new
					// thread per unscored opponent, and every failure is only printed, so
					// invitation errors never reach the caller.
					private String challengeSendMessage = new StringBuilder(
						String.valueOf(CacheHoder.myUserEntity.getName())).append("邀请你一起玩《")
						.append(CacheHoder.appEntity.appname).append("》，快去下载看看吧 ^_^")
						.toString();
					
					public void run() {
						try {
							LetterService.getInstance().sendLetter(context, fuid,
								"2", challengeSendMessage);
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						} catch (InstantiationException e) {
							e.printStackTrace();
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						} catch (HttpTimeOutException e) {
							e.printStackTrace();
						} catch (XmlPullParserException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						} catch (LeyunException e) {
							e.printStackTrace();
						} catch (LeyunHttpAPIException e) {
							e.printStackTrace();
						}
					}
				}).start();

			} else {
				
				// 将对方挑战用户的ID加入到列表中
				other_uid.append(userChallengeBackupInfoEntity.getFuid());
				other_uid.append(",");
				
				// 将对方挑战用户的分数放入队列
				other_score.append(userChallengeBackupInfoEntity.getScore());
				other_score.append(",");
				
				// 判断各种挑战结果
				int challenge_result = doChallenge(challengeRuleEntity.getWinway(), score, Integer
					.valueOf(userChallengeBackupInfoEntity.getScore()));
				
				// doChallenge only ever returns 1, 2 or 3, so the default branch never changes a
				// tally.
				switch (challenge_result) {
					case 1:
						winnum++;
						break;
					case 2:
						drawnum++;
						break;
					case 3:
						losenum++;
						break;
					default:
						break;
				}
				
				result.append(challenge_result);
				result.append(",");
			}
		}
		
		// 把挑战结果放入挑战结果数据中
		CacheHoder.challengeResultData.clear();
		// challengeResultData is cleared and refilled before the request, so this round's tallies
		// are in place even if the submission below throws.
		CacheHoder.challengeResultData.put("win", winnum);
		CacheHoder.challengeResultData.put("lose", losenum);
		CacheHoder.challengeResultData.put("draw", drawnum);
		CacheHoder.challengeResultData.put("score", score);
		
		// The drid comes from the cached rule entity rather than straight from challengeData.
		RequestEntity requestEntity = new RequestEntity(
			"http://sdk.gamehub.example/yun/dare/finishdareinfoforlewan",
			makeRequestXMLForSendChallengeResult(challengeRuleEntity.getDrid(), credit, String
				.valueOf(score), other_uid.toString(), other_score.toString(), result.toString()));
		// The value ChallengeDao returns replaces the cached user's credit.
		CacheHoder.myUserEntity.setCredit(ChallengeDao.getInstance().sendChallengeResult(context, requestEntity));
	}
	
	private String makeRequestXMLForSendChallengeResult(String drid, String credit, String score,
		String other_uid, String other_score, String result) {
		// 用于签名验证的text，不包含在XML里
		StringBuffer signKey = new StringBuffer();
		// signKey order is APPID, drid, uid, PRIVATEKEY, the same as in the backup-info and submit
		// builders.
		signKey.append(SystemCache.APPID);
		signKey.append(drid);
		signKey.append(CacheHoder.myUserEntity.getUid());
		signKey.append(SystemCache.PRIVATEKEY);
		
		final StringBuffer sb = new StringBuffer("<LQdatas>");
		sb.append(AppUtils.getCommonRequestEntityText());
		
		sb.append("<drid>");
		sb.append(drid);
		sb.append("</drid>");
		
		sb.append("<result>");
		sb.append(result);
		sb.append("</result>");
		
		sb.append("<other_score>");
		sb.append(other_score);
		sb.append("</other_score>");
		
		// score_name is always sent empty in this request.
		sb.append("<score_name>");
		sb.append("</score_name>");
		
		sb.append("<other_uid>");
		sb.append(other_uid);
		sb.append("</other_uid>");
		
		sb.append("<credit>");
		sb.append(credit);
		sb.append("</credit>");
		
		sb.append("<solekey>");
		sb.append(MD5Encrypt.toMD5(new StringBuilder(String.valueOf(CacheHoder.myUserEntity.getUid()))
			.append(CacheHoder.myUserEntity.getSessionkey()).toString()));
		sb.append("</solekey>");
		
		sb.append("<score>");
		sb.append(score);
		sb.append("</score>");
		
		// os_type appears only in this request, taken from SystemCache.SYSTEM_TYPE.
		sb.append("<os_type>");
		sb.append(SystemCache.SYSTEM_TYPE);
		sb.append("</os_type>");
		
		sb.append("<signkey>");
		sb.append(MD5Encrypt.toMD5(signKey.toString()).toLowerCase());
		sb.append("</signkey>");
		sb.append("</LQdatas>");
		return sb.toString();
	}
	
	/**
	 * 方法描述：判断是否挑战成功
	 * 
	 * @return 1 胜, 2 平, 3 负（winway "1" 分高者胜, "2" 分低者胜）
	 */
	private int doChallenge(String winway, int score, int other_score) {
		// Equal scores are a draw (2) whatever the winway. Otherwise winway "1" favours the higher
		// score and "2" the lower: winway "1" with 120 vs 100 gives 1, and winway "2" with 120 vs
		// 100 gives 3. Any other winway with unequal scores gives 3.
		int challenge_result = 0;
		if (score == other_score) {
			challenge_result = 2;
		} else if (("1".equals(winway) && score > other_score)
			|| ("2".equals(winway) && score < other_score)) {
			challenge_result = 1;
		} else {
			challenge_result = 3;
		}
		return challenge_result;
	}
	
}
