/*
 * Wraps the Lewan game SDK's static LewanGame API. The three-argument constructor initializes the
 * SDK, while the one-argument constructor only stores the context. The methods forward UI,
 * leaderboard, achievement, score, login and payment calls, passing the stored context wherever
 * the SDK takes one.
 */
package com.sdk.baoruan;

import android.app.Activity;
import android.content.Context;

import cn.cymezo.leyun.api.LewanGame;
import cn.cymezo.leyun.exception.LeyunException;

/**
 *@Description: 乐玩游戏接口
 */
public class LeWan{

	/**
	 * Set by both constructors and passed to every SDK call in this class that takes a Context.
	 */
	private Context context;
	
	public LeWan(Context context){
		this.context = context;
		
	}
	/**
	 * 
	 * @param context
	 * @param leWanPayID 乐玩ID
	 * @param leWanGameKey 乐玩gameKey
	 */
	public LeWan(Context context,String leWanPayID,String leWanGameKey){
		this.context = context;
		// Initialization failures are only printed, so the object is still built and later calls
		// may reach an SDK that was never initialized.
		try {
			LewanGame.initialize(context, leWanPayID, leWanGameKey);
		} catch (LeyunException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取返回信息
	 * @return
	 */
	public String getUserMessage(){
		return LewanGame.getInitedResult();
	}
	
	public void OnResume(Activity activity){
	    // Uses the activity passed in here, not the stored context.
	    LewanGame.setContext(activity);
	}
	
	/**
	 * 乐玩界面入口
	 */
	public void OpenLewan(){
		LewanGame.openLewan(context);
	}
	/**
	 * 乐玩排行榜，未登录时打开登录界面
	 */
	public void OpenLeaderBoards(){
		if (isLogin()) {
			LewanGame.loadLeaderBoards();
		} else {
			LewanGame.openLoginView();
		}
	}
	/**
	 * 乐玩成就
	 */
	public void OpenAchieve(){
		LewanGame.loadAchievement();
	}
	
	/**
	 * 提交分数
	 * @param scores
	 * @param leaderBoardId 排行榜ID
	 * @param others 额外的描述信息
	 */
	public void submitScores(int scores , String leaderBoardId , String others){
		LewanGame.submitScores(context, scores, leaderBoardId, others);
	}
	/**
	 * 提交成就
	 * @param achiId 成就ID
	 */
	public void unLockAchi(String achiId){
		LewanGame.unlockAchievement(context, achiId);
	}
	
	/**
	 * 获取登录状态
	 * @return 
	 */
	public boolean isLogin(){
		return LewanGame.userIsLogin();
	}
	
	/**
	 * 回收资源管理
	 */
	public void destroyLewan() {
		LewanGame.destory();
	}
	
	/**
	 * 计费点接口
	 */
	public boolean billing(double money){
		System.out.println("money===="+money);
		// Returns the SDK's consume result unchanged; both the amount and the result are also
		// printed to standard output.
		boolean result = LewanGame.consume(context,  money);
		System.out.println("result===="+result);
		return result;
		
	}
	
	
}
