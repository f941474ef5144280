/*
 * Wraps the OpenFeint SDK. The constructor stores the given credentials and initializes OpenFeint
 * with them and an empty delegate. After that, the methods forward dashboard, score, achievement
 * and pause/resume calls to the SDK's static API.
 */
package com.platform.openfeint;

import android.app.Activity;
import android.content.Context;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.OpenFeintDelegate;
import com.openfeint.api.OpenFeintSettings;
import com.openfeint.api.resource.Achievement;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;
import com.openfeint.api.ui.Dashboard;

public class FOpenFeint {
	private  String AppID="YOUR_APP_ID";
	private  String AppKEY="YOUR_APP_KEY";
	private  String ProSet="YOUR_APP_SECRET";
	private  String AppName="100datas";

	/**
	 * UnlockAchievement indexes into this array, and setLeaderStr replaces the whole array.
	 */
	private  String[] LeaderList=new String[]{"1141227","1141237"};
	public FOpenFeint(Activity activity,String AppName,String AppKEY,String ProSet, String AppID ){
		this.AppID=AppID;
		this.AppKEY=AppKEY;
		this.ProSet=ProSet;
		this.AppName=AppName;
	    OpenFeintSettings settings = new OpenFeintSettings(this.AppName, this.AppKEY, this.ProSet, this.AppID);
	    // Anonymous delegate whose body is empty, so it overrides nothing.
	    OpenFeintDelegate _dg=new OpenFeintDelegate(){
	    	
	    }; 
	    OpenFeint.initialize(activity, settings, _dg);
	}
	public void setLeaderStr(String[] LeaderStr){
		this.LeaderList=LeaderStr;
	}
	public void StartUI(int ID){
		// 0 opens the main dashboard, 1 the achievements and 2 the leaderboards; any other value
		// does nothing.
		switch(ID){
		case 0:
			Dashboard.open();
			break;
		case 1:
			Dashboard.openAchievements();
			break;
		case 2:
			Dashboard.openLeaderboards();
			break;	
		default:
			break;
		}
	}
	public void submitScore(String LeaderboardID,int nScore,String Desc)
	{
		
		// An empty description is sent as null; a null Desc throws NullPointerException here.
		Score score = new Score(nScore, Desc.length() > 0 ? Desc : null); 
		Leaderboard lb = new Leaderboard(LeaderboardID); 
		score.submitTo(lb, null);
		
	}
	public void UnlockAchievement(int ID)
	{
		// ID must be from 0 to LeaderList.length - 1, or an ArrayIndexOutOfBoundsException is
		// thrown; with the default list, 1 gives "1141237".
		String AchievementID=LeaderList[ID];
		Achievement a = new Achievement(AchievementID); 
		a.unlock(null);
		
	}
	public void onPause(Context c)
	{
		OpenFeint.onPause();
	}
	public void OnResume(Context c)
	{
		OpenFeint.onResume();
	}
	public void OnExit()
	{
	
	}
}
