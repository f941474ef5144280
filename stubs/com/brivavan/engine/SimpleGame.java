/*
 * Stand-in for the maker's engine (com.brivavan.engine.SimpleGame): a game of subsystems. While
 * loading, each logic() frame moves loadingStop on towards 100 and render() draws through
 * drawLoading; once the game clears showLoading, onLoadFinish runs once. After that the current
 * subsystem gets the frames and the input.
 */
package com.brivavan.engine;

import com.brivavan.j2me.lcdui.Graphics;

public class SimpleGame {
	public boolean showLoading = true;
	public int loadingProgress, loadingStop;
	public SubSys currSubSys;
	private boolean loadFinished;

	public void onLoadFinish() {
		loadFinished = true;
	}

	public void drawLoading(Graphics g) {
	}

	public void setCurrSys(SubSys newSys, int changeScene, boolean lastClearMem, boolean thsInit, boolean changeSound) {
		currSubSys = newSys;
		if (thsInit) {
			newSys.init();
		}
	}

	public void logic() {
		if (showLoading) {
			loadingStop = Math.min(100, loadingStop + 10);
		} else if (!loadFinished) {
			onLoadFinish();
		} else if (currSubSys != null) {
			currSubSys.logic();
		}
	}

	public void render(Graphics g) {
		if (showLoading) {
			drawLoading(g);
		} else if (currSubSys != null) {
			currSubSys.render(g);
		}
	}

	public void renderHUD(Graphics g) {
		if (!showLoading && currSubSys != null) {
			currSubSys.renderHUD(g);
		}
	}

	public void pointerPressed(float x, float y, int pointer) {
		if (currSubSys != null) {
			currSubSys.pointerPressed(x, y, pointer);
		}
	}

	public void pointerDragged(float x, float y, int pointer) {
		if (currSubSys != null) {
			currSubSys.pointerDragged(x, y, pointer);
		}
	}

	public void pointerReleased(float x, float y, int pointer) {
		if (currSubSys != null) {
			currSubSys.pointerReleased(x, y, pointer);
		}
	}

	public void HUDPointerPressed(float x, float y, int pointer) {
		pointerPressed(x, y, pointer);
	}

	public void HUDPointerDragged(float x, float y, int pointer) {
		pointerDragged(x, y, pointer);
	}

	public void HUDPointerReleased(float x, float y, int pointer) {
		pointerReleased(x, y, pointer);
	}
}
