/*
 * Posts a request whose reply is only checked, never returned, and throws LeyunHttpAPIException
 * for any explain code other than "0"; the submit methods of the other DAOs delegate here.
 */
package cn.cymezo.leyun.dao;

import android.content.Context;

import cn.cymezo.leyun.cache.CacheHoder;
import cn.cymezo.leyun.cache.Constant;
import cn.cymezo.leyun.entity.ExplainEntity;
import cn.cymezo.leyun.entity.RequestEntity;
import cn.cymezo.leyun.entity.ResponseEntity;
import cn.cymezo.leyun.exception.HttpTimeOutException;
import cn.cymezo.leyun.exception.LeyunException;
import cn.cymezo.leyun.exception.LeyunHttpAPIException;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class BaseDao {


    public static void doSubmit(final Context context, RequestEntity requestEntity) throws HttpTimeOutException, XmlPullParserException, IOException, LeyunException, LeyunHttpAPIException   {
        ResponseEntity responseEntity = CacheHoder.HttpClient.post(context, requestEntity);
        String xml  = responseEntity.getStringContent();
        ExplainEntity explainEntity = new ExplainEntity();
        CacheHoder.XMLParser.parserXML2Obj(xml, explainEntity, "explain");
        // Only the exact string "0" succeeds, so an empty or null code also throws.
        if(!"0".equals(explainEntity.getCode())){
            throw new LeyunHttpAPIException(Constant.errorMsg.get(explainEntity.getCode()));
        }
    }
}
