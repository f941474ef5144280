/*
 * Each public fetch posts the caller's request through CacheHoder.HttpClient, reads the reply body
 * as an XML string and passes it to a private loader that builds the matching entity. A loader
 * only returns an entity when the server's result code is exactly "0". Any other code throws
 * LeyunHttpAPIException, with the message Constant.errorMsg holds for that code. Two ways of
 * reading the code appear: a bare "code" element read into a map, or an "explain" element bound
 * into an ExplainEntity that is then kept on the result. The class keeps no state apart from its
 * single instance.
 */
package cn.cymezo.leyun.dao;

import android.content.Context;

import cn.cymezo.leyun.cache.CacheHoder;
import cn.cymezo.leyun.cache.Constant;
import cn.cymezo.leyun.entity.AppEntity;
import cn.cymezo.leyun.entity.AppListEntity;
import cn.cymezo.leyun.entity.BulletinEntity;
import cn.cymezo.leyun.entity.ExplainEntity;
import cn.cymezo.leyun.entity.HomePageMesEntity;
import cn.cymezo.leyun.entity.RequestEntity;
import cn.cymezo.leyun.entity.ResponseEntity;
import cn.cymezo.leyun.exception.HttpTimeOutException;
import cn.cymezo.leyun.exception.LeyunException;
import cn.cymezo.leyun.exception.LeyunHttpAPIException;

import java.io.IOException;
import java.util.Hashtable;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Loads app information, bulletins, the user's app list and home page messages from the server.
 */
public class AppDao {

    /**
     * Created eagerly when the class loads; the private constructor below stops other code from
     * making more instances.
     */
    private static final AppDao APP_DAO = new AppDao();

    private AppDao() { };

    public static AppDao getInstance(){
        return AppDao.APP_DAO;
    }

    public AppEntity getAppEntity(final Context context, final RequestEntity requestEntity) throws HttpTimeOutException,
            XmlPullParserException, IOException, LeyunHttpAPIException, LeyunException {

        // Timeouts and parse errors from the post reach the caller through the declared
        // exceptions, so the XML is only parsed after a reply arrives.
        ResponseEntity responseEntity = CacheHoder.HttpClient.post(context, requestEntity);
        String xml = responseEntity.getStringContent();
        return loadAppinfo4Android(xml);
    }

    private AppEntity loadAppinfo4Android(String xml) throws XmlPullParserException, IOException, LeyunHttpAPIException, LeyunException {

        // Only "code" is read at this point; a null value, like any string other than "0", fails
        // the check below.
        Hashtable<String, String> resultCodeMap = CacheHoder.XMLParser.parserXML2Map(xml, new String[] { "code" });
        if (!"0".equals(resultCodeMap.get("code"))) {
            throw new LeyunHttpAPIException(Constant.errorMsg.get(resultCodeMap.get("code")));
        }
        AppEntity appEntity = new AppEntity();
        // Fields are bound from "LQdatas" only after the code passed, so a failed reply never
        // yields a partly filled AppEntity.
        CacheHoder.XMLParser.parserXML2Obj(xml, appEntity, "LQdatas");
        return appEntity;
    }

    public BulletinEntity getBulletinEntity(final Context context, final RequestEntity requestEntity) throws HttpTimeOutException,
            XmlPullParserException, IOException, LeyunHttpAPIException, LeyunException {
        ResponseEntity responseEntity = CacheHoder.HttpClient.post(context, requestEntity);
        String xml = responseEntity.getStringContent();
        return loadBulletin4Android(xml);
    }

    private BulletinEntity loadBulletin4Android(String xml) throws XmlPullParserException, IOException, LeyunHttpAPIException, LeyunException {
        Hashtable<String, String> codeMap = CacheHoder.XMLParser.parserXML2Map(xml, new String[]{"code"});
        if(!"0".equals(codeMap.get("code"))){
            throw new LeyunHttpAPIException(Constant.errorMsg.get(codeMap.get("code")));
        }
        BulletinEntity bulletinEntity = new BulletinEntity();
        // Bulletin fields are read from the "info" element rather than from "LQdatas".
        CacheHoder.XMLParser.parserXML2Obj(xml, bulletinEntity, "info");
        return bulletinEntity;
    }

    public AppListEntity getUserAppList(final Context context, final RequestEntity requestEntity) throws XmlPullParserException, IOException, LeyunException, LeyunHttpAPIException, IllegalAccessException, InstantiationException, HttpTimeOutException {

        ResponseEntity responseEntity = CacheHoder.HttpClient.post(context, requestEntity);
        String xml = responseEntity.getStringContent();
        return  getUserAppList4Android(xml);
    }

    private AppListEntity getUserAppList4Android(String xml) throws XmlPullParserException, IOException, LeyunException, LeyunHttpAPIException, IllegalAccessException, InstantiationException {
        AppListEntity appListEntity = new AppListEntity();

        // The "LQdatas" header is bound before the code is known; if the check below throws, this
        // object is discarded with it.
        CacheHoder.XMLParser.parserXML2Obj(xml, appListEntity, "LQdatas");
        ExplainEntity explainEntity = new ExplainEntity();
        CacheHoder.XMLParser.parserXML2Obj(xml, explainEntity, "explain");
        appListEntity.setExplainEntity(explainEntity);
        // Example: an explain code of "0" continues to the list; a code of "5" throws with the
        // text errorMsg maps to "5".
        if (!"0".equals(appListEntity.getExplainEntity().getCode())) {
            throw new LeyunHttpAPIException(Constant.errorMsg.get(appListEntity.getExplainEntity().getCode()));
        }
        AppEntity appEntity = new AppEntity();
        // parserXML2ObjList is the only call in these loaders that declares IllegalAccessException
        // and InstantiationException, so every method that uses it lists them too.
        List<Object> appList = CacheHoder.XMLParser.parserXML2ObjList(xml, appEntity, "info");
        appListEntity.setAppList(appList);
        return appListEntity;
    }

    public HomePageMesEntity getHomePageMess(final Context context, final RequestEntity requestEntity) throws XmlPullParserException, IOException, LeyunException, LeyunHttpAPIException, IllegalAccessException, InstantiationException, HttpTimeOutException {
        ResponseEntity responseEntity = CacheHoder.HttpClient.post(context, requestEntity);
        String xml = responseEntity.getStringContent();
        return getHomePageEntity4Android(xml);
    }

    private HomePageMesEntity getHomePageEntity4Android(String xml) throws XmlPullParserException, IOException, LeyunException, LeyunHttpAPIException, IllegalAccessException, InstantiationException {
        HomePageMesEntity homePageMesEntity = new HomePageMesEntity();
        ExplainEntity explainEntity = new ExplainEntity();
        // The explain block is parsed first here, and the page content under "info" is bound into
        // the same object only once the code is "0".
        CacheHoder.XMLParser.parserXML2Obj(xml, explainEntity, "explain");
        homePageMesEntity.setExplainEntity(explainEntity);
        if (!"0".equals(homePageMesEntity.getExplainEntity().getCode())) {
            throw new LeyunHttpAPIException(Constant.errorMsg.get(homePageMesEntity.getExplainEntity().getCode()));
        }
        CacheHoder.XMLParser.parserXML2Obj(xml, homePageMesEntity, "info");
        return homePageMesEntity;
    }

    /**
     * Static, unlike the loaders above, and returns nothing: BaseDao.doSubmit only checks that the
     * reply's explain code is "0".
     */
    public static void submitStatistics(final Context context, final RequestEntity requestEntity) throws HttpTimeOutException, LeyunException, LeyunHttpAPIException, XmlPullParserException, IOException {
        BaseDao.doSubmit(context, requestEntity);
    }
}
