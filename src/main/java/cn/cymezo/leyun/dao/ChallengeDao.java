/*
 * Fetches challenge rules, a user's challenge backup data as a list or as one record, and
 * challenge results concerning the user, and submits challenge results and backup data. Each fetch
 * posts the request through CacheHoder.HttpClient and takes the reply as one XML string. The
 * loaders parse that same string in up to three separate passes: a header under "LQdatas", a
 * status from "explain" or a bare "code" element, and the repeated "info" elements as a list. A
 * status other than "0" ends the call with LeyunHttpAPIException carrying Constant.errorMsg's text
 * for that code. Nothing is returned to the caller in that case.
 */
package cn.cymezo.leyun.dao;

import android.content.Context;

import cn.cymezo.leyun.cache.CacheHoder;
import cn.cymezo.leyun.cache.Constant;
import cn.cymezo.leyun.entity.ChallengeListEntity;
import cn.cymezo.leyun.entity.ChallengeResultInfoEntity;
import cn.cymezo.leyun.entity.ChallengeResultInfoListEntity;
import cn.cymezo.leyun.entity.ChallengeRuleEntity;
import cn.cymezo.leyun.entity.ChallengeRuleListEntity;
import cn.cymezo.leyun.entity.ExplainEntity;
import cn.cymezo.leyun.entity.RequestEntity;
import cn.cymezo.leyun.entity.ResponseEntity;
import cn.cymezo.leyun.entity.UserChallengeBackupInfoEntity;
import cn.cymezo.leyun.entity.UserChallengeBackupInfoListEntity;
import cn.cymezo.leyun.exception.HttpTimeOutException;
import cn.cymezo.leyun.exception.LeyunException;
import cn.cymezo.leyun.exception.LeyunHttpAPIException;

import java.io.IOException;
import java.util.Hashtable;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class ChallengeDao {

    /**
     * Built once when the class loads; getInstance always hands out this object, and the class has
     * no other fields.
     */
    private static final ChallengeDao CHALLENGE_DAO = new ChallengeDao();
    
    public static ChallengeDao getInstance(){
        return CHALLENGE_DAO;
    }
    
    private ChallengeDao(){};
    
    public ChallengeRuleListEntity getChallengeRuleListEntity(final Context context, final RequestEntity requestEntity) throws HttpTimeOutException, XmlPullParserException, IOException, LeyunException, LeyunHttpAPIException, IllegalAccessException, InstantiationException{
        ResponseEntity responseEntity = CacheHoder.HttpClient.post(context, requestEntity);
        String xml = responseEntity.getStringContent();
        return loadChallengeRuleList4Android(xml);
    }

    private ChallengeRuleListEntity loadChallengeRuleList4Android(String xml) throws XmlPullParserException, IOException, LeyunException, LeyunHttpAPIException, IllegalAccessException, InstantiationException {
        ChallengeRuleListEntity challengeRuleListEntity = new ChallengeRuleListEntity();
        // The header is bound before the status is checked; when the check throws, this
        // half-filled object is dropped.
        CacheHoder.XMLParser.parserXML2Obj(xml,challengeRuleListEntity, "LQdatas");
        ExplainEntity explainEntity = new ExplainEntity();
        CacheHoder.XMLParser.parserXML2Obj(xml,explainEntity,"explain");
        challengeRuleListEntity.setExplainEntity(explainEntity);
        // Example: an explain code of "0" goes on to parse the rule list; "4" throws with
        // errorMsg's message for "4".
        if(!"0".equals(challengeRuleListEntity.getExplainEntity().getCode())){
            throw new LeyunHttpAPIException(Constant.errorMsg.get(challengeRuleListEntity.getExplainEntity().getCode()));
        }
        ChallengeRuleEntity challengeRuleEntity = new ChallengeRuleEntity();
        // The fresh ChallengeRuleEntity is passed together with the "info" element name; the
        // returned List<Object> is stored unchanged, so readers must cast its elements.
        List<Object> challengeRuleList =  CacheHoder.XMLParser.parserXML2ObjList(xml, challengeRuleEntity, "info");
        challengeRuleListEntity.setChallengeRuleVector(challengeRuleList);
        return challengeRuleListEntity;
    }

    public UserChallengeBackupInfoListEntity getUserChallengeBackupInfoList(final Context context, final RequestEntity requestEntity) throws HttpTimeOutException, XmlPullParserException, IOException, LeyunException, LeyunHttpAPIException, IllegalAccessException, InstantiationException {
        ResponseEntity responseEntity = CacheHoder.HttpClient.post(context,requestEntity);
        String xml = responseEntity.getStringContent();
        return getUserChallengeBackupInfoList4Android(xml);
    }

    private UserChallengeBackupInfoListEntity getUserChallengeBackupInfoList4Android(String xml) throws XmlPullParserException, IOException, LeyunException, LeyunHttpAPIException, IllegalAccessException, InstantiationException {
        UserChallengeBackupInfoListEntity userChallengeBackupInfoListEntity = new UserChallengeBackupInfoListEntity();
        // Same order as the rule loader: header from "LQdatas", then explain code, then the "info"
        // list.
        CacheHoder.XMLParser.parserXML2Obj(xml, userChallengeBackupInfoListEntity, "LQdatas");
        ExplainEntity explainEntity = new ExplainEntity();
        CacheHoder.XMLParser.parserXML2Obj(xml,explainEntity,"explain");
        userChallengeBackupInfoListEntity.setExplainEntity(explainEntity);
        if(!"0".equals(userChallengeBackupInfoListEntity.getExplainEntity().getCode())){
            throw new LeyunHttpAPIException(Constant.errorMsg.get(userChallengeBackupInfoListEntity.getExplainEntity().getCode()));
        }
        UserChallengeBackupInfoEntity userChallengeBackupInfoEntity = new UserChallengeBackupInfoEntity();
        // Only reached with a "0" code, so an error reply never sets a list on the entity.
        List<Object> userChallengeBackupInfoList =  CacheHoder.XMLParser.parserXML2ObjList(xml, userChallengeBackupInfoEntity, "info");
        userChallengeBackupInfoListEntity.setUserChallengeBackupInfoList(userChallengeBackupInfoList);
        return userChallengeBackupInfoListEntity;


    }


    public UserChallengeBackupInfoEntity getUserChallengeBackupInfo(final Context context, final RequestEntity requestEntity) throws HttpTimeOutException, XmlPullParserException, IOException, LeyunException, LeyunHttpAPIException, IllegalAccessException, InstantiationException {
        ResponseEntity responseEntity = CacheHoder.HttpClient.post(context, requestEntity);
        String xml = responseEntity.getStringContent();
        return getUserChallengeBackupInfo4Android(xml);
    }

    private UserChallengeBackupInfoEntity getUserChallengeBackupInfo4Android(String xml) throws XmlPullParserException, IOException, LeyunException, LeyunHttpAPIException, IllegalAccessException, InstantiationException {
        // For a single record the status comes from a bare "code" element, so no ExplainEntity is
        // attached to the result.
        Hashtable<String,String> codeMap = CacheHoder.XMLParser.parserXML2Map(xml,new String[]{"code"});
        String code = codeMap.get("code");
        // A null code also fails here, since only the exact string "0" passes.
        if(!("0".equals(code))){
            throw new LeyunHttpAPIException(Constant.errorMsg.get(code));
        }
        UserChallengeBackupInfoEntity userChallengeBackupInfoEntity = new UserChallengeBackupInfoEntity();
        // Bound only after the code check, so a failed reply never yields a partly filled record.
        CacheHoder.XMLParser.parserXML2Obj(xml,userChallengeBackupInfoEntity,"LQdatas");
        return userChallengeBackupInfoEntity;
    }

    public ChallengeListEntity getChallengeListEntity(final RequestEntity requestEntity){
        return null;
    }

    public void sendChallenge(final RequestEntity requestEntity){
    }
    /**
     * send challenge result,and return user's credit.
     * @param requestEntity
     */
    public String sendChallengeResult(final Context context, final RequestEntity requestEntity) throws HttpTimeOutException, XmlPullParserException, IOException, LeyunException, LeyunHttpAPIException  {
        String credit;
        ResponseEntity responseEntity = CacheHoder.HttpClient.post(context, requestEntity);
        String xml = responseEntity.getStringContent();
        // Both elements are read in one pass. Example: a reply with code "0" and credit "120"
        // returns "120", while code "2" throws before the credit is read.
        Hashtable<String, String> h = CacheHoder.XMLParser.parserXML2Map(xml, new String[] { "credit","code" });
        if(!"0".equals(h.get("code"))){
            throw new LeyunHttpAPIException(Constant.errorMsg.get(h.get("code")));
        }
        // Returned as the raw string from the reply, with no numeric parsing.
        credit = h.get("credit");
        return credit;
    }
    /**
     * get the challenge's result about me .
     * @param requestEntity
     * @throws LeyunException
     * @throws IOException
     * @throws XmlPullParserException
     * @throws HttpTimeOutException
     */
    public ChallengeResultInfoListEntity getChallengeResultInfoAboutMe(final Context context, final RequestEntity requestEntity) throws HttpTimeOutException, XmlPullParserException, IOException, LeyunException, LeyunHttpAPIException, IllegalAccessException, InstantiationException {
        ResponseEntity responseEntity = CacheHoder.HttpClient.post(context, requestEntity);
        String xml = responseEntity.getStringContent();
        return getChallengeResultInfoListEntity4Android(xml);
    }
    
    private ChallengeResultInfoListEntity getChallengeResultInfoListEntity4Android(String xml) throws XmlPullParserException, IOException, LeyunException, LeyunHttpAPIException, IllegalAccessException, InstantiationException {
        ChallengeResultInfoListEntity challengeResultInfoListEntity = new ChallengeResultInfoListEntity();
        // 解析保存列表信息
        CacheHoder.XMLParser.parserXML2Obj(xml, challengeResultInfoListEntity, "LQdatas");
        ExplainEntity explainEntity = new ExplainEntity();
        // The explain block is bound after the "LQdatas" header, so the header is filled in even
        // when the check below then throws.
        CacheHoder.XMLParser.parserXML2Obj(xml, explainEntity, "explain");
        challengeResultInfoListEntity.setExplainEntity(explainEntity);
        if (!"0".equals(challengeResultInfoListEntity.getExplainEntity().getCode())) {
            throw new LeyunHttpAPIException(Constant.errorMsg.get(challengeResultInfoListEntity.getExplainEntity().getCode()));
        }
        ChallengeResultInfoEntity challengeResultInfoEntity = new ChallengeResultInfoEntity();
        // The list of result entries comes from the "info" elements and is stored as a
        // List<Object>, so readers must cast its elements.
        List<Object> applyResultList =  CacheHoder.XMLParser.parserXML2ObjList(xml, challengeResultInfoEntity, "info");
        challengeResultInfoListEntity.setChallengeResultInfoList(applyResultList);
        return challengeResultInfoListEntity;
    }
    
    public void submitMyMyChallengeBackupInfo(final Context context, final RequestEntity requestEntity) throws HttpTimeOutException, XmlPullParserException, IOException, LeyunException, LeyunHttpAPIException{
        // Delegates to BaseDao.doSubmit: only the explain code is checked, and nothing from the
        // reply is returned.
        BaseDao.doSubmit(context,requestEntity);
    }
    
    
    
    
    

}
