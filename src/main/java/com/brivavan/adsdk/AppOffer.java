/*
 * Wraps the AppConnect singleton for one Activity to show offers, banner, mini and push ads and to
 * manage points. init must run first, because the other methods read the static activity it
 * stores. Point results come back to this object as the notifier, any nonzero balance is spent in
 * full, and a failure shows a toast and asks again ten seconds later.
 */
package com.brivavan.adsdk;

import android.app.Activity;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.waps.AdView;
import com.waps.AppConnect;
import com.waps.MiniAdView;
import com.waps.UpdatePointsNotifier;

public class AppOffer implements UpdatePointsNotifier
{
	/**
	 * Both fields are static, so the last init call wins for every instance.
	 */
	private static AppOffer instance = null;

	private static Activity activity = null;

	public void init(Activity activity)
	{
		AppOffer.activity = activity;
		instance = this;
		@SuppressWarnings("unused")
		AppConnect ap = AppConnect.getInstance(activity);
	}

	public void dispose()
	{
		AppConnect.getInstance(activity).finalize();
	}

	public void getPoints()
	{
		AppConnect.getInstance(activity).getPoints(instance);
	}

	public void getUpdatePoints(String currencyName, int pointTotal)
	{
		System.out.println("接受到 AppOffer传回的数据。。。。===" + currencyName + "      " + pointTotal);
		// A report of 50 points spends all 50; a total of zero triggers nothing.
		if (pointTotal != 0)
			SpendPoints(pointTotal);
	}

	public void getUpdatePointsFailed(String error)
	{
		// May come from the retry thread: the toast shows on the activity's UI thread.
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				Toast.makeText(activity, "接收返回积分失败，正在重新获取中...", Toast.LENGTH_LONG).show();
			}
		});
		// 10秒后重新获取积分
		new Thread(

		new Runnable()
		{
			public void run()
			{
				try
				{
					// If the sleep is interrupted, the stack trace is printed and the points are
					// requested at once anyway.
					Thread.sleep(1000 * 10);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				getPoints();
			}
		}).start();
	}

	public void SpendPoints(int point)
	{// 消耗积分接口
		AppConnect.getInstance(activity).spendPoints(point, instance);
	}

	public void awardPoints(int point)
	{
		AppConnect.getInstance(activity).awardPoints(point, instance);
	}

	public void showOffers()
	{// 自定义接口调用
		AppConnect.getInstance(activity).showOffers(activity);
	}

	public void showAd(int LinearId)
	{
		// The id must name a LinearLayout in the activity's current content, or the cast fails.
		LinearLayout layout = (LinearLayout) activity.findViewById(LinearId);
		new AdView(activity, layout).DisplayAd();
	}

	public void setPushIcon(int Res_Id)
	{
		AppConnect.getInstance(activity).setPushIcon(Res_Id);
	}

	public void setPushAudio(boolean isOpen)
	{
		AppConnect.getInstance(activity).setPushAudio(isOpen);
	}

	public void getPushAd()
	{
		AppConnect.getInstance(activity).getPushAd();
	}

	public void setMiniBackColor(int a, int r, int g, int b)
	{
		// Each component runs from 0 to 255, so (255, 0, 0, 0) gives opaque black.
		AppConnect.getInstance(activity).setAdBackColor(Color.argb(a, r, g, b));
	}

	public void setMiniForeColor(int a, int r, int g, int b)
	{
		AppConnect.getInstance(activity).setAdForeColor(Color.argb(a, r, g, b));
	}

	public void OpenMiniAd(int ResId)
	{
		LinearLayout layout = (LinearLayout) activity.findViewById(ResId);
		new MiniAdView(activity, layout).DisplayAd(30);
	}
}
