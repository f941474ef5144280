/*
 * Broadcast receiver that re-reads the network status on each broadcast and stores it in
 * SystemCache.NetworkisAvailable, which AndroidHttpClient checks before sending.
 */
package cn.cymezo.leyun.communication;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.cymezo.leyun.cache.SystemCache;
import cn.cymezo.leyun.utils.AppUtils;

public class ConnectionChangeReceiver extends BroadcastReceiver {
    public ConnectionChangeReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SystemCache.NetworkisAvailable = AppUtils.checkNetworkStatus(context);
    }
}
