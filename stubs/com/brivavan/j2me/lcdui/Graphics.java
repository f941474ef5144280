/* Stand-in for the maker's engine (com.brivavan.j2me.lcdui.Graphics): draws nothing; keeps its font, clip and the strings drawn. */
package com.brivavan.j2me.lcdui;

import java.util.ArrayList;
import java.util.List;

public class Graphics {
	private Font font = new Font();
	public final int[] clip = new int[4];
	public final List<String> drawn = new ArrayList<String>();
	public boolean drawing;

	public Font getFont() {
		return font;
	}

	public void setFont(Font font) {
		this.font = font;
	}

	public void drawString(String s, float x, float y, int anchor) {
		drawn.add(s);
	}

	public void setClip(int x, int y, int w, int h) {
		clip[0] = x;
		clip[1] = y;
		clip[2] = w;
		clip[3] = h;
	}

	public void begin() {
		drawing = true;
	}

	public void enableBlending() {
	}

	public void end() {
		drawing = false;
	}
}
