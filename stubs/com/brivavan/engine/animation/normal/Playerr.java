/* Stand-in for the maker's engine (com.brivavan.engine.animation.normal.Playerr): a sprite animation that draws nothing and counts its frames. */
package com.brivavan.engine.animation.normal;

import com.badlogic.gdx.graphics.Texture;
import com.brivavan.j2me.lcdui.Graphics;

public class Playerr {
	public final String path;
	public int action, loop, played;
	private final Frame frame = new Frame();

	public Playerr(String path) {
		this.path = path;
	}

	public void setFilter(Texture.TextureFilter min, Texture.TextureFilter mag) {
	}

	public void setAction(int action, int loop) {
		this.action = action;
		this.loop = loop;
	}

	public Frame getFrame(int index) {
		return frame;
	}

	public void playAction() {
		played++;
	}

	public void paint(Graphics g) {
	}
}
