/* Stand-in for the maker's engine (com.brivavan.engine.util.AniFont): a sprite font of the given characters and cell size. */
package com.brivavan.engine.util;

import com.brivavan.engine.animation.normal.Playerr;

public class AniFont {
	public final Playerr player;
	public final char[] chars;
	public final int width, height;

	public AniFont(Playerr player, char[] chars, int width, int height) {
		this.player = player;
		this.chars = chars;
		this.width = width;
		this.height = height;
	}
}
