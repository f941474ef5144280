/*
 * Implements ChallengeExecutor by ignoring drid and submitting a fixed score of 200 through
 * LewanGame, printing any LeyunException instead of rethrowing it.
 */
package cn.cymezo.leyun.ui;

import android.content.Context;

import cn.cymezo.leyun.api.ChallengeExecutor;
import cn.cymezo.leyun.api.LewanGame;
import cn.cymezo.leyun.exception.LeyunException;

/**
 * 挑战测试类
 */
public class ChallengeTest implements ChallengeExecutor{
	@Override
	public void beginChallenge(Context context, String drid) {
		  try {
	          LewanGame.submitChallengeScore(context, 200);
		    } catch (LeyunException e)
		  {
		     e.printStackTrace();
		  }
}
}
