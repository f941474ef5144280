/*
 * Broadcasts the given action as an Intent, with the string carried under the extra key "data".
 */
package cn.cymezo.leyun.utils;

import android.content.Context;
import android.content.Intent;

public class CommonHelper {
	  public static void sendBroadCast(Context context, String action, String data){
		   Intent intent = new Intent();
		   intent.setAction(action);
		   intent.putExtra("data", data);
		   context.sendBroadcast(intent);
	}
}
