/*
 * A plain holder with no defaults. news and leaderboardChanged stay null until set, and setNews
 * stores the array itself, not a copy.
 */
package cn.cymezo.leyun.ui;

/**
 * 乐玩首页模块实体: the home grid's news lines and the leaderboard change word.
 */
public class LewanIndex {
	private String[] news;
	private String leaderboardChanged;

	public String[] getNews() {
		return news;
	}

	public void setNews(String[] news) {
		this.news = news;
	}

	public String getLeaderboardChanged() {
		return leaderboardChanged;
	}

	public void setLeaderboardChanged(String leaderboardChanged) {
		this.leaderboardChanged = leaderboardChanged;
	}
}
