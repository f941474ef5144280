/* Stand-in for OpenFeint's achievement (com.openfeint.api.resource): unlocking keeps its id in Achievement.unlocked. */
package com.openfeint.api.resource;

import java.util.ArrayList;
import java.util.List;

public class Achievement {
	public static final List<String> unlocked = new ArrayList<String>();

	public final String resourceID;

	public Achievement(String resourceID) {
		this.resourceID = resourceID;
	}

	/**
	 * Never calls back, unlike OpenFeint, which reports the server's answer to the callback.
	 */
	public void unlock(Object callback) {
		unlocked.add(resourceID);
	}
}
