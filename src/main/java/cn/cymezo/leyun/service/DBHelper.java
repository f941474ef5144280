/*
 * Contract for saving one leaderboard score together with its sname and drid.
 */
package cn.cymezo.leyun.service;

public interface DBHelper {
	
	public void saveLeaderBoardScore(String leaderBoardId, long score, String sname, int drid);

}
