/*
 * Talks to the leaderboard service. One method submits a score and only checks the reply; the
 * others post a request and parse the XML reply into category or sub-list entities. Every path
 * posts through CacheHoder.HttpClient, reads the explain element's code, and throws
 * LeyunHttpAPIException with the Constant.errorMsg text when that code is not "0". The list
 * parsers fill a wrapper from LQdatas and then, only once the check passes, collect each info
 * element into a List<Object>. A single eagerly built instance with no fields is shared through
 * getInstance.
 */
package cn.cymezo.leyun.dao;

import android.content.Context;

import cn.cymezo.leyun.cache.CacheHoder;
import cn.cymezo.leyun.cache.Constant;
import cn.cymezo.leyun.entity.ExplainEntity;
import cn.cymezo.leyun.entity.LeaderBoardCategoryEntity;
import cn.cymezo.leyun.entity.LeaderBoardEntity;
import cn.cymezo.leyun.entity.LeaderBoardSubItemEntity;
import cn.cymezo.leyun.entity.LeaderboardSublistEntity;
import cn.cymezo.leyun.entity.RequestEntity;
import cn.cymezo.leyun.entity.ResponseEntity;
import cn.cymezo.leyun.entity.UserLeaderboardInfoEntity;
import cn.cymezo.leyun.exception.HttpTimeOutException;
import cn.cymezo.leyun.exception.LeyunException;
import cn.cymezo.leyun.exception.LeyunHttpAPIException;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class LeaderBoardDao {
	/**
	 * Created once at class load; the private constructor keeps getInstance the only source.
	 */
	private final static LeaderBoardDao LEADERBOARD_DAO = new LeaderBoardDao();

	public static LeaderBoardDao getInstance() {
		return LEADERBOARD_DAO;
	}

	private LeaderBoardDao() {
		super();
	}

	// 根据游戏标识提交成绩
	public void addboardinfo(Context context, RequestEntity request)
			throws HttpTimeOutException, XmlPullParserException, IOException,
			LeyunException, LeyunHttpAPIException {
		// Nothing is returned on success, so a caller learns the submission was accepted only
		// because no exception was thrown.
		ResponseEntity response = CacheHoder.HttpClient.post(context, request);
		String xml = response.getStringContent();
		ExplainEntity exe = new ExplainEntity();
		CacheHoder.XMLParser.parserXML2Obj(xml, exe, "explain");
		// A missing code also throws, because "0".equals(null) is false.
		if (!"0".equals(exe.getCode())) {
			throw new LeyunHttpAPIException(Constant.errorMsg.get(exe.getCode()));
		}
	}

	/**
	 * 获取排行榜种类列表
	 * 
	 * @param context
	 * @param request
	 * @return
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @throws ClassNotFoundException
	 * @throws IOException
	 * @throws HttpTimeOutException
	 * @throws LeyunHttpAPIException
	 * @throws LeyunException
	 * @throws XmlPullParserException
	 */
	public LeaderBoardCategoryEntity loadLeaderBoardCategoryList(
			Context context, RequestEntity request)
			throws IllegalAccessException, InstantiationException,
			ClassNotFoundException, HttpTimeOutException, XmlPullParserException, IOException, LeyunException, LeyunHttpAPIException {
		// The caller's request is posted unchanged; the reply body is handed to the parser below.
		ResponseEntity response = CacheHoder.HttpClient.post(context, request);
		String xml = response.getStringContent();
		return loadLeaderBoardCategoryList4Android(xml);
	}

	/**
	 * 获取排行榜种类列表XML解析
	 * 
	 * @param xml
	 * @return
	 * @throws LeyunHttpAPIException
	 * @throws LeyunException
	 * @throws XmlPullParserException
	 */
	private LeaderBoardCategoryEntity loadLeaderBoardCategoryList4Android(
			String xml) throws XmlPullParserException, IOException, LeyunException,
			LeyunHttpAPIException, IllegalAccessException, InstantiationException {
		// 整体封装
		LeaderBoardCategoryEntity leaderBoardCategory = new LeaderBoardCategoryEntity();
		CacheHoder.XMLParser.parserXML2Obj(xml, leaderBoardCategory, "LQdatas");
		ExplainEntity exe = new ExplainEntity();
		CacheHoder.XMLParser.parserXML2Obj(xml, exe, "explain");
		// The ExplainEntity is attached before the check, but on a non-"0" code the wrapper is
		// dropped with the throw, so callers only ever see wrappers whose code was "0".
		leaderBoardCategory.setExplainEntity(exe);
		if (!"0".equals(leaderBoardCategory.getExplainEntity().getCode())) {
			throw new LeyunHttpAPIException(Constant.errorMsg.get(leaderBoardCategory.getExplainEntity().getCode()));
		}
		// 良好的封装
		LeaderBoardEntity leaderboardElement = new LeaderBoardEntity();
		// Info items are parsed as LeaderBoardEntity only after the check; setLeaderBoardList
		// receives an untyped List<Object>, so readers must cast each item.
		List<Object> leaderboardVector = CacheHoder.XMLParser
				.parserXML2ObjList(xml, leaderboardElement, "info");
		leaderBoardCategory.setLeaderBoardList(leaderboardVector);
		return leaderBoardCategory;
	}

	/**
	 * 获取排行榜子列表
	 * 
	 * @param context
	 * @param request
	 * @return
	 * @throws HttpTimeOutException
	 * @throws XmlPullParserException
	 * @throws IOException
	 * @throws LeyunException
	 * @throws LeyunHttpAPIException
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 */
	public LeaderboardSublistEntity loadLeaderBoardSubList(Context context,RequestEntity request)
			throws HttpTimeOutException, XmlPullParserException, IOException, LeyunException, LeyunHttpAPIException, IllegalAccessException, InstantiationException {
		// Same post-then-parse flow as the category list, with a different reply shape.
		ResponseEntity response = CacheHoder.HttpClient.post(context, request);
		String xml = response.getStringContent();
		return loadLeaderBoardSubList4Android(xml);
	}

	/**
	 * 获取排行榜子列表XML解析
	 * 
	 * @param xml
	 * @return
	 * @throws LeyunHttpAPIException
	 * @throws LeyunException
	 * @throws XmlPullParserException
	 * @throws InstantiationException 
	 * @throws IllegalAccessException 
	 */
	private LeaderboardSublistEntity loadLeaderBoardSubList4Android(String xml)
			throws XmlPullParserException, IOException, LeyunException,
			LeyunHttpAPIException, IllegalAccessException, InstantiationException {
		// 整体封装
		LeaderboardSublistEntity leaderboardSublist = new LeaderboardSublistEntity();
		CacheHoder.XMLParser.parserXML2Obj(xml, leaderboardSublist,"LQdatas");
		ExplainEntity exe = new ExplainEntity();
		CacheHoder.XMLParser.parserXML2Obj(xml, exe, "explain");
		// The myleaderboardinfo element fills a separate UserLeaderboardInfoEntity attached beside
		// the list. Because it is parsed before the code check, a parse failure there surfaces as
		// that exception rather than as the API error.
		UserLeaderboardInfoEntity myLeadTableInfo = new UserLeaderboardInfoEntity();
		CacheHoder.XMLParser.parserXML2Obj(xml, myLeadTableInfo, "myleaderboardinfo");
		leaderboardSublist.setUserLeaderboardInfo(myLeadTableInfo);
		leaderboardSublist.setExplainEntity(exe);
		// A code other than "0", or none, discards the wrapper and its attached user info by
		// throwing.
		if (!"0".equals(leaderboardSublist.getExplainEntity().getCode())) {
			throw new LeyunHttpAPIException(Constant.errorMsg.get(leaderboardSublist.getExplainEntity().getCode()));
		}
		// 良好的封装
		LeaderBoardSubItemEntity leaderboardSubItemElement = new LeaderBoardSubItemEntity();
		// Info items become LeaderBoardSubItemEntity entries in an untyped list, built only for
		// replies that passed the check.
		List<Object> leaderboardSublistVector = CacheHoder.XMLParser.parserXML2ObjList(xml, leaderboardSubItemElement,"info");
		leaderboardSublist.setLeaderboardSublist(leaderboardSublistVector);
		return leaderboardSublist;
	}
}
