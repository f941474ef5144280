/* Stand-in for OpenFeint's score (com.openfeint.api.resource): submitting keeps it in Score.submitted. */
package com.openfeint.api.resource;

import java.util.ArrayList;
import java.util.List;

public class Score {
	public static final List<Score> submitted = new ArrayList<Score>();

	public final long score;
	public final String displayText;
	public Leaderboard leaderboard;

	public Score(long score, String displayText) {
		this.score = score;
		this.displayText = displayText;
	}

	/**
	 * Never calls back, unlike OpenFeint, which reports the server's answer to the callback.
	 */
	public void submitTo(Leaderboard lb, Object callback) {
		leaderboard = lb;
		submitted.add(this);
	}
}
