package cn.cymezo.leyun.api;

/**
 * 分数转换器
 * 一个排行榜对应一个转换器对象
 * 
 */
public interface ScoreConverter {
	/**
	 * 转换乐云接收到的分数
	 * 
	 * @param score
	 *          乐云接收到的分数
	 * @param leaderboardId
	 * @return
	 */
	String getScoreView(String score, String leaderboardId);
}
