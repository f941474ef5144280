package cn.cymezo.leyun.api;

/**
 * 挑战成绩转换器，用于将挑战成绩转为展现形式
 *
 */
public interface ChallengeScoreConverter {
	/**
	 * 转换乐云接收到的分数
	 * @param score 乐云接收到的分数
	 * @param challengeRuleId 成绩所属的规则id
	 * @return
	 */
	String getScoreView(String score, String challengeRuleId);
}
