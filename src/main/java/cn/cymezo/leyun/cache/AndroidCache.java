/*
 * Holds process-wide mutable state for the Android client in public static fields: the current
 * context, window and background, a bitmap, the location, the device id, a shared image loader, a
 * review map and message reload flags. Any code may read or overwrite them at any time, and
 * nothing synchronizes access.
 */
package cn.cymezo.leyun.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.view.Window;

import cn.cymezo.leyun.api.ChallengeExecutor;
import cn.cymezo.leyun.utils.AsyncImageLoader;

import java.util.HashMap;

/**
 * 系统缓存
 */
public class AndroidCache { 
    //进程结束标志
    public static boolean EXIT=false;
    
    public static boolean isShowMyStatus=true;
    
    public static Context currentContext;
    
    //挑战执行者
    public static ChallengeExecutor challengeExecutor = null;

    public static String androidAppSignKey = null;

    /**
     * Built once when the class initializes, so every caller shares this single loader instance.
     */
    public static AsyncImageLoader imageLoader = new AsyncImageLoader();

    public static Window backgroundWin = null;
    public static Drawable background = null;

    /**
     * The preference names are distinct strings, so the entries they identify never collide.
     */
    public static final String SHARED_PREFERENCES_BACKGROUND_SET = "BACKGROUNDSET";
    public static final String SHARED_PREFERENCES_BACKGROUND_CUSTOM = "BACKGROUNDSETCUSTOM";

    public static final String SHARED_PREFERENCES_BACKGROUNDFILE = "BACKGROUNDFILE";
    public static final String SHARED_PREFERENCES_LOGININFO = "SDKLOGININFO";
    public static final String SHARED_PREFERENCES_APPINFO = "SDKAPPINFO";
    public static final String SHARED_PREFERENCES_PERSIONSETUPINFO = "PERSIONSETUPINFO";

    public static Bitmap bitmap = null;
    
    public static Location location = null;
    
    /**
     * HashMap is unsynchronized, so writes from several threads need coordination outside this
     * class.
     */
    public static HashMap<Integer, String> reviewApps = new HashMap<Integer, String>();

    //用来重新加载消息
    public static boolean requestMesAgainForDel = false;
    public static boolean requestMesAgainForBack = false;
    
    //手机机身唯一标识符
    public static String deviceId=null;
    
}
