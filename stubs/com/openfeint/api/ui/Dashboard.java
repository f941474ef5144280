/* Stand-in for OpenFeint's dashboard (com.openfeint.api.ui): opens nothing, keeps which page was asked for. */
package com.openfeint.api.ui;

public class Dashboard {
	public static String lastOpened;

	public static void open() {
		lastOpened = "dashboard";
	}

	public static void openAchievements() {
		lastOpened = "achievements";
	}

	public static void openLeaderboards() {
		lastOpened = "leaderboards";
	}
}
