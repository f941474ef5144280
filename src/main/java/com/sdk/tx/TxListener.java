/*
 * WebNet callback that ignores every event and returns false.
 */
package com.sdk.tx;

import com.tencent.webnet.WebNetEvent;

public class TxListener implements WebNetEvent {
	@Override
	public boolean SendSMSCB(int returnCode, String point) {
		return false;
	}
}
