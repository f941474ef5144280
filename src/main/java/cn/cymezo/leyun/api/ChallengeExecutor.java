package cn.cymezo.leyun.api;

import android.content.Context;

/**
 * 挑战内容的接口，由用户实现
 *
 */
public interface ChallengeExecutor {
	/**
	 * 开始一场挑战
	 * @param context
	 * @param drid 挑战的 id
	 */
	void beginChallenge(Context context, String drid);
}
