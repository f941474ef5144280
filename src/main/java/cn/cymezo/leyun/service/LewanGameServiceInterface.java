/*
 * Declares the no-result screen actions that LewanGameService forwards unchanged to its one shared
 * implementation; only loadLeaderboard takes arguments, a board id and a multi-platform flag.
 */
package cn.cymezo.leyun.service;

public interface LewanGameServiceInterface {

	public abstract void loadLeaderBoards();

	public abstract void loadAchievement();

	public abstract void loadLeaderboard(String leaderBoardId,boolean isMultiplePlatform);

	public abstract void openChallenge();

	public abstract void openPlayingPlayer();
	
	public abstract void openLewan();
	
	public abstract void loadShare();
	
	public abstract void openChallengeShare();

	public abstract void openLoginView();

}
