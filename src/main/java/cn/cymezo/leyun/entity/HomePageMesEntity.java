/*
 * Holds the values shown on a home page summary, nine strings set and read through plain accessors
 * with no parsing or defaults.
 */
package cn.cymezo.leyun.entity;

public class HomePageMesEntity extends AbstractEntity
{
	/**
	 * Counts such as ranking and achievementcount are kept as received text, so callers convert
	 * them. Every field reads as null until its setter is called.
	 */
	private String ranking;
	private String achievementcount;
	private String newthing;
	private String newfiend;
	private String newmessage;
	private String newachievementname;
	private String lastleaderboardcompare;
	private String leaderboardinfo;
	/**
	 * The login award follows the same rule and is null until setLoginaward runs.
	 */
	private String loginaward;

	public String getLoginaward()
	{
		return loginaward;
	}

	public void setLoginaward(String loginaward)
	{
		this.loginaward = loginaward;
	}

	public String getLastleaderboardcompare()
	{
		return lastleaderboardcompare;
	}

	public void setLastleaderboardcompare(String lastleaderboardcompare)
	{
		this.lastleaderboardcompare = lastleaderboardcompare;
	}

	public String getNewachievementname()
	{
		return newachievementname;
	}

	public void setNewachievementname(String newachievementname)
	{
		this.newachievementname = newachievementname;
	}

	public String getNewmessage()
	{
		return newmessage;
	}

	public void setNewmessage(String newmessage)
	{
		this.newmessage = newmessage;
	}

	public String getLeaderboardinfo()
	{
		return leaderboardinfo;
	}

	public void setLeaderboardinfo(String leaderboardinfo)
	{
		this.leaderboardinfo = leaderboardinfo;
	}

	public String getNewfiend()
	{
		return newfiend;
	}

	public void setNewfiend(String newfiend)
	{
		this.newfiend = newfiend;
	}

	public String getRanking()
	{
		return ranking;
	}

	public void setRanking(String ranking)
	{
		this.ranking = ranking;
	}

	public String getAchievementcount()
	{
		return achievementcount;
	}

	public void setAchievementcount(String achievementcount)
	{
		this.achievementcount = achievementcount;
	}

	public String getNewthing()
	{
		return newthing;
	}

	public void setNewthing(String newthing)
	{
		this.newthing = newthing;
	}

}
