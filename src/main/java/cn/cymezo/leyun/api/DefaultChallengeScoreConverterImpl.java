/*
 * Identity challenge converter: returns the received score unchanged and never reads the rule id.
 */
package cn.cymezo.leyun.api;

public class DefaultChallengeScoreConverterImpl implements ChallengeScoreConverter {

	/**
	 * <p>原值输出, 即,乐云接收到什么值,就输出什么值
	 */
	public String getScoreView(String score,String challengeRuleId) {
		return score;
	}

}
