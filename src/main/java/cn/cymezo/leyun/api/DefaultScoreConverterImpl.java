/*
 * Identity leaderboard converter: each score is returned as received, null included, and the
 * leaderboard id is never read.
 */
package cn.cymezo.leyun.api;

/**
 * 默认的分数转换对象,不做任何转换
 *
 */
public class DefaultScoreConverterImpl implements ScoreConverter {
	/**
	 * <p>原值输出, 即,乐云接收到什么值,就输出什么值
	 */
	@Override
	public String getScoreView(String score, String leaderboardId) {
		return score;
	}

}
