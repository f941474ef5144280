/*
 * Logs the outcome of SMS billing callbacks from the Tencent WebNet SDK.
 */
package com.sdk.tx;

import android.util.Log;

import com.tencent.webnet.WebNetEvent;

public class BackListener implements WebNetEvent {

	@Override
	public boolean SendSMSCB(int event, String mark) {
			
		// Event 1040 logs a message chosen by mark, 1041 to 1045 log the mark with an error
		// message, and any other event logs nothing; true is returned in every case.
		switch(event){
		case 1040:
			if(mark.equals("计费点1第一次发送"))
			{
				Log.i("计费log","计费点1第一次发送收费成功");
			}
			else if(mark.equals("计费点2第二次发送"))
			{
				Log.i("计费log","计费点2第二次发送收费成功");
			}
			else
			{
				Log.i("计费log","我好像没有要发送计费，这不可能发生，难道是上次游戏启动的计费请求？！！！");
			}
			
			break;
		case 1041:
		case 1042:
		case 1043:
		case 1044:
		case 1045:
			Log.i("计费log",mark+"发生错误");
			break;
		}
		return true;
	}

}
