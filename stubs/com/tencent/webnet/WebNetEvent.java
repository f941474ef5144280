/* Stand-in for the SMS billing SDK's callback (com.tencent.webnet): the real SDK is not available. */
package com.tencent.webnet;

public interface WebNetEvent {
	boolean SendSMSCB(int event, String mark);
}
