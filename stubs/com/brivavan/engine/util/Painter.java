/* Stand-in for the maker's engine (com.brivavan.engine.util.Painter): draws a string through the Graphics. */
package com.brivavan.engine.util;

import com.brivavan.j2me.lcdui.Graphics;

public class Painter {
	public static void drawString(Graphics g, String s, float x, float y, int anchor, int bgColor, int foreColor) {
		g.drawString(s, x, y, anchor);
	}
}
