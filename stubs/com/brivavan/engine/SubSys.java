/* Stand-in for the maker's engine (com.brivavan.engine.SubSys): one screen of a game (cover, map...); does nothing by itself. */
package com.brivavan.engine;

import com.brivavan.j2me.lcdui.Graphics;

public abstract class SubSys {
	public void init() {
	}

	public void logic() {
	}

	public void render(Graphics g) {
	}

	public void renderHUD(Graphics g) {
	}

	public void pointerPressed(float x, float y, int pointer) {
	}

	public void pointerDragged(float x, float y, int pointer) {
	}

	public void pointerReleased(float x, float y, int pointer) {
	}

	public void keyTyped(char c) {
	}

	public void keyDown(int keycode) {
	}

	public void keyUp(int keycode) {
	}
}
