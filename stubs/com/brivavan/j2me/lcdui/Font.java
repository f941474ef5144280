/* Stand-in for the maker's engine (com.brivavan.j2me.lcdui.Font): a font that draws nothing; its height, offset and scale. */
package com.brivavan.j2me.lcdui;

public class Font {
	private int height = 20;
	public int offsetX, offsetY;
	public float baseScale = 1f;

	public int getHeight() {
		return (int) (height * baseScale);
	}

	public int stringWidth(String s) {
		return s.length() * getHeight() / 2;
	}

	public void setOffset(int x, int y) {
		offsetX = x;
		offsetY = y;
	}

	public void setBaseScale(float scale) {
		baseScale = scale;
	}
}
