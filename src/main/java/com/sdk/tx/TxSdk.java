/*
 * Wraps Tencent's static WebNetInterface. Init must run first, since it stores the activity that
 * StartWeb and billing use and registers a BackListener to receive SMS results.
 */
package com.sdk.tx;

import android.app.Activity;

import com.tencent.webnet.WebNetInterface;

public class TxSdk {
	
	private Activity activity;
	public void Init(Activity activity){
		this.activity = activity;
		WebNetInterface.Init(activity,new BackListener());
	}
	
	public void setCurActivity(Activity act){
		WebNetInterface.SetCurActivity(act);
	}
	public void StartWeb(int pageid){
		// Only page ids 0 to 3 are forwarded, each as the same number; any other id does nothing.
		switch(pageid){
		case 0:
			WebNetInterface.StartWeb(activity,0);
			break;	
		case 1:
			WebNetInterface.StartWeb(activity,1);
			break;
		case 2:
			WebNetInterface.StartWeb(activity,2);
			break;
		case 3:
			WebNetInterface.StartWeb(activity,3);
			break;
		}
	}
	public void UpdateScore(int ScoreId,int Score){
		WebNetInterface.UpdateScore(ScoreId, Score);
	}
	public void UpdateAchi(int AchiID){
		WebNetInterface.UpdateAchievement(AchiID);
	}
	public String PreSmsTip(int id){
		// Returns the m_contents text of the pre-SMS information for this billing point id.
		return WebNetInterface.PreSMSBillingPoint(id).m_contents;
	}
	public void billing(final int Id,final String mark, String msg1, String msg2){
		// The SMS billing point is sent when the dialog's 确定 is pressed. The mark comes back to
		// BackListener for matching.
		BillingUI.showBilling(activity,msg1,msg2,new Runnable(){
			public void run(){
				WebNetInterface.SMSBillingPoint(Id, mark);
			}
		});
	}
	public void Destroy(){
		WebNetInterface.Destroy();
	}
}
