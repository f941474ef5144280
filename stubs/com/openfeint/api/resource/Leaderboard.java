/* Stand-in for OpenFeint's leaderboard (com.openfeint.api.resource): only its id. */
package com.openfeint.api.resource;

public class Leaderboard {
	public final String resourceID;

	public Leaderboard(String resourceID) {
		this.resourceID = resourceID;
	}
}
