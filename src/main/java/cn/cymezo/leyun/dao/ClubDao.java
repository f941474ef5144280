/*
 * Fetches club details, reviews, dynamics, a friend list and game raider lists, and posts a
 * review. Every call posts the caller-built request through CacheHoder.HttpClient and reads the
 * reply as an XML string. Most loaders bind a header from "LQdatas" and the status from "explain",
 * then throw LeyunHttpAPIException with Constant.errorMsg's text if the code is not "0". Only
 * after that check do they turn the repeated "info" elements into a List<Object> stored on the
 * result. addReivew instead reads two flag elements and returns them as a two-slot boolean array.
 * getGameRaiderList does its parsing inline rather than in a private helper.
 */
package cn.cymezo.leyun.dao;

import android.content.Context;

import cn.cymezo.leyun.cache.CacheHoder;
import cn.cymezo.leyun.cache.Constant;
import cn.cymezo.leyun.entity.ClubEntity;
import cn.cymezo.leyun.entity.DynamicEntity;
import cn.cymezo.leyun.entity.DynamicListEntity;
import cn.cymezo.leyun.entity.ExplainEntity;
import cn.cymezo.leyun.entity.GameRaiderEntity;
import cn.cymezo.leyun.entity.GameRaidersListEntity;
import cn.cymezo.leyun.entity.PlayerEntity;
import cn.cymezo.leyun.entity.PlayerListEntity;
import cn.cymezo.leyun.entity.RequestEntity;
import cn.cymezo.leyun.entity.ResponseEntity;
import cn.cymezo.leyun.entity.ReviewEntity;
import cn.cymezo.leyun.entity.ReviewListEntity;
import cn.cymezo.leyun.exception.HttpTimeOutException;
import cn.cymezo.leyun.exception.LeyunException;
import cn.cymezo.leyun.exception.LeyunHttpAPIException;

import java.io.IOException;
import java.util.Hashtable;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class ClubDao {
    
    /**
     * Eager single instance; the private constructor keeps it the only one, and the class holds no
     * other state.
     */
    private static final ClubDao CLUB_DAO = new ClubDao();
    
    private ClubDao(){
        
    }
    
    public static ClubDao getInstance(){
        return CLUB_DAO;
        
    }
    
    public ClubEntity getClubInfo(final Context context, final RequestEntity requestEntity) throws HttpTimeOutException, XmlPullParserException, IOException, LeyunException, LeyunHttpAPIException{
        ResponseEntity responseEntity = CacheHoder.HttpClient.post(context, requestEntity);
        String xml = responseEntity.getStringContent();
        return getClubInfo4Android(xml);
    }

    private ClubEntity getClubInfo4Android(String xml) throws XmlPullParserException, IOException, LeyunException, LeyunHttpAPIException {
        ClubEntity clubEntity = new ClubEntity();
        // ClubEntity has no list part, so after the explain check the header-bound object is
        // returned as it is.
        CacheHoder.XMLParser.parserXML2Obj(xml, clubEntity, "LQdatas");
        ExplainEntity explainEntity = new ExplainEntity();
        CacheHoder.XMLParser.parserXML2Obj(xml,explainEntity,"explain");
        clubEntity.setExplainEntity(explainEntity);
        // A null or empty code fails too, since only the exact string "0" counts as success.
        if(!"0".equals(clubEntity.getExplainEntity().getCode())){
            throw new LeyunHttpAPIException(Constant.errorMsg.get(clubEntity.getExplainEntity().getCode()));
        }
        return clubEntity;
    }
    
    public boolean[] addReivew(final Context context, final RequestEntity requestEntity) throws HttpTimeOutException, XmlPullParserException, IOException, LeyunException, LeyunHttpAPIException{
        ResponseEntity responseEntity = CacheHoder.HttpClient.post(context, requestEntity);
        String xml = responseEntity.getStringContent();
        // Only these two elements are read from the reply; unlike the other calls in this class,
        // no result code is consulted here.
        Hashtable<String,String> clubAddReviewResult =  CacheHoder.XMLParser.parserXML2Map(xml, new String[]{"starResult","reserveResult"});
        // The array always has length 2: slot 0 reports starResult and slot 1 reports
        // reserveResult.
        boolean[] reb = new boolean[2];
        // Only the exact string "1" gives true, so "0", "2" or a null value all give false.
        // Example: starResult "1" with reserveResult "0" returns {true, false}.
        if("1".equals(clubAddReviewResult.get("starResult"))){
            reb[0] = true;
        } else {
            reb[0] = false;
        }
        if("1".equals(clubAddReviewResult.get("reserveResult"))){
            reb[1] = true;
        } else {
            reb[1] = false;
        }
        return reb;
    }
    
    public ReviewListEntity getReviewList(final Context context, final RequestEntity requestEntity) throws HttpTimeOutException, XmlPullParserException, IOException, LeyunException, LeyunHttpAPIException, IllegalAccessException, InstantiationException{
        ResponseEntity responseEntity = CacheHoder.HttpClient.post(context, requestEntity);
        String xml = responseEntity.getStringContent();
        return getReviewList4Android(xml);
    }

    private ReviewListEntity getReviewList4Android(String xml) throws XmlPullParserException, IOException, LeyunException, LeyunHttpAPIException, IllegalAccessException, InstantiationException {
        ReviewListEntity reviewListEntity = new ReviewListEntity();
        // The header is bound before the status is known; if the check below throws, this object
        // is dropped with it.
        CacheHoder.XMLParser.parserXML2Obj(xml, reviewListEntity, "LQdatas");
        ExplainEntity explainEntity = new ExplainEntity();
        CacheHoder.XMLParser.parserXML2Obj(xml, explainEntity,"explain");
        reviewListEntity.setExplainEntity(explainEntity);
        if(!"0".equals(reviewListEntity.getExplainEntity().getCode())){
            throw new LeyunHttpAPIException(Constant.errorMsg.get(reviewListEntity.getExplainEntity().getCode()));
        }
        ReviewEntity reviewEntity = new ReviewEntity();
        // The fresh ReviewEntity is passed alongside the "info" name; the returned List<Object> is
        // stored unchanged, so readers must cast its elements.
        List<Object> reviewList = CacheHoder.XMLParser.parserXML2ObjList(xml,reviewEntity,"info");
        reviewListEntity.setReviewList(reviewList);
        return reviewListEntity;
    }
    
    public DynamicListEntity getDynamicList(final Context context, final RequestEntity requestEntity) throws HttpTimeOutException, XmlPullParserException, IOException, LeyunException, LeyunHttpAPIException, IllegalAccessException, InstantiationException{
        ResponseEntity responseEntity = CacheHoder.HttpClient.post(context, requestEntity);
        String xml = responseEntity.getStringContent();
        return getDynamicList4Android(xml);
    }

    private DynamicListEntity getDynamicList4Android(String xml) throws XmlPullParserException, IOException, LeyunException, LeyunHttpAPIException, IllegalAccessException, InstantiationException {
        // bind xml data in DynamicListEntity object.
        DynamicListEntity dynamicListEntity = new DynamicListEntity();
        // The same XML string is parsed again for each of the three passes below.
        CacheHoder.XMLParser.parserXML2Obj(xml, dynamicListEntity, "LQdatas");
        ExplainEntity explainEntity = new ExplainEntity();
        CacheHoder.XMLParser.parserXML2Obj(xml, explainEntity, "explain");
        dynamicListEntity.setExplainEntity(explainEntity);
        // Example: code "0" goes on to the dynamic list; "7" throws with errorMsg's message for
        // "7".
        if (!"0".equals(dynamicListEntity.getExplainEntity().getCode())) {
            throw new LeyunHttpAPIException(Constant.errorMsg.get(dynamicListEntity.getExplainEntity().getCode()));
        }
        DynamicEntity dynamicEntity = new DynamicEntity();
        // parserXML2ObjList is the only call here that declares IllegalAccessException and
        // InstantiationException, which is why this loader and getDynamicList list them.
        List<Object> dynamicList = CacheHoder.XMLParser.parserXML2ObjList(xml, dynamicEntity, "info");
        dynamicListEntity.setDynamicList(dynamicList);
        return dynamicListEntity;
    }
    
    public PlayerListEntity getFriendList(final Context context, final RequestEntity requestEntity) throws HttpTimeOutException, XmlPullParserException, IOException, LeyunException, LeyunHttpAPIException, IllegalAccessException, InstantiationException{
        ResponseEntity responseEntity = CacheHoder.HttpClient.post(context, requestEntity);
        String xml = responseEntity.getStringContent();
        return getPlayerList4Android(xml);
    }

    /**
     * Serves getFriendList and follows the same header, explain and "info" order as the other list
     * loaders.
     */
    private PlayerListEntity getPlayerList4Android(String xml) throws XmlPullParserException, IOException, LeyunException, LeyunHttpAPIException, IllegalAccessException, InstantiationException {
        PlayerListEntity playerListEntity = new PlayerListEntity();
        CacheHoder.XMLParser.parserXML2Obj(xml, playerListEntity, "LQdatas");
        ExplainEntity explainEntity = new ExplainEntity();
        CacheHoder.XMLParser.parserXML2Obj(xml, explainEntity,"explain");
        playerListEntity.setExplainEntity(explainEntity);
        if(!"0".equals(playerListEntity.getExplainEntity().getCode())){
            throw new LeyunHttpAPIException(Constant.errorMsg.get(playerListEntity.getExplainEntity().getCode()));
        }
        PlayerEntity playerEntity = new PlayerEntity();
        // Reached only after a "0" code, so an error reply never sets a player list.
        List<Object> palyerList = CacheHoder.XMLParser.parserXML2ObjList(xml, playerEntity,"info"); 
        playerListEntity.setPlayerList(palyerList);
        return playerListEntity;
    }
    
    public GameRaidersListEntity getGameRaiderList(final Context context, final RequestEntity requestEntity) throws HttpTimeOutException, XmlPullParserException, IOException, LeyunException, LeyunHttpAPIException, IllegalAccessException, InstantiationException {
        ResponseEntity responseEntity = CacheHoder.HttpClient.post(context, requestEntity);
        String xml = responseEntity.getStringContent();
        // Same three passes as the private list loaders, written inline: the "LQdatas" header
        // first, then the explain code, then the "info" list.
        GameRaidersListEntity gameRaidersListEntity = new GameRaidersListEntity();
        CacheHoder.XMLParser.parserXML2Obj(xml, gameRaidersListEntity, "LQdatas");
        ExplainEntity explainEntity = new ExplainEntity();
        CacheHoder.XMLParser.parserXML2Obj(xml, explainEntity,"explain");
        gameRaidersListEntity.setExplainEntity(explainEntity);
        // Throws before any raider entries are parsed, so the caller gets either a complete result
        // or the exception.
        if(!"0".equals(gameRaidersListEntity.getExplainEntity().getCode())){
            throw new LeyunHttpAPIException(Constant.errorMsg.get(gameRaidersListEntity.getExplainEntity().getCode()));
        }
        GameRaiderEntity gameRaiderEntity = new GameRaiderEntity();
        // The returned list is stored unchanged as List<Object>, so readers must cast its
        // elements.
        List<Object> gameRaidersList = CacheHoder.XMLParser.parserXML2ObjList(xml, gameRaiderEntity,"info");
        gameRaidersListEntity.setGameRaidersList(gameRaidersList);
        return gameRaidersListEntity;
    }
    
    
    
    
    
    
    

}
