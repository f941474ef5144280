/* Stand-in for the maker's engine (com.brivavan.engine.animation.normal.Frame): a sprite frame of a fixed size that draws nothing. */
package com.brivavan.engine.animation.normal;

import com.brivavan.j2me.lcdui.Graphics;

public class Frame {
	public static final int WIDTH = 400, HEIGHT = 40;

	/** The frame's area, centred on (x, y). */
	public CollisionArea getReformedCollisionArea(int index, float x, float y) {
		return new CollisionArea(x - WIDTH / 2, y - HEIGHT / 2, WIDTH, HEIGHT);
	}

	public void paintFrame(Graphics g) {
	}
}
