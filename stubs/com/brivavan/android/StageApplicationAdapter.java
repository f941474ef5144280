/*
 * Stand-in for the maker's engine (com.brivavan.android.StageApplicationAdapter): the libGDX
 * ApplicationListener that hosts a game. create() runs initGameSettings and takes the input;
 * each render() frame calls render(Graphics) then renderHUD(Graphics) (drawing nothing); touches
 * and keys go to the p* methods. Pinch zoom is kept as a target value.
 */
package com.brivavan.android;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.brivavan.j2me.lcdui.Graphics;

public abstract class StageApplicationAdapter implements ApplicationListener, InputProcessor {
	public static StageApplicationAdapter instance;

	public float targetPinchZoom = 1f, minPinchZoom = 0.5f;
	public int fps;
	public boolean enablePinchZoom;
	public final Graphics graphics = new Graphics();

	protected StageApplicationAdapter() {
		instance = this;
	}

	public abstract void initGameSettings();

	public void setFps(int fps) {
		this.fps = fps;
	}

	public void setEnablePinchZoom(boolean enable) {
		enablePinchZoom = enable;
	}

	public void create() {
		initGameSettings();
		Gdx.input.setInputProcessor(this);
	}

	public void render() {
		render(graphics);
		renderHUD(graphics);
	}

	public abstract void render(Graphics g);

	public abstract void renderHUD(Graphics g);

	public void resize(int width, int height) {
	}

	public void pause() {
	}

	public void resume() {
	}

	public void dispose() {
	}

	public boolean pTouchDown(float x, float y, int pointer) {
		return false;
	}

	public boolean pTouchDragged(float x, float y, int pointer) {
		return false;
	}

	public boolean pTouchUp(float x, float y, int pointer) {
		return false;
	}

	public void pHUDToucDown(float x, float y, int pointer) {
	}

	public void pHUDTouchDragged(float x, float y, int pointer) {
	}

	public void pHUDTouchUp(float x, float y, int pointer) {
	}

	public void pKeyTyped(char character) {
	}

	public void pKeyDown(int keycode) {
	}

	public void pKeyUp(int keycode) {
	}

	public boolean keyDown(int keycode) {
		pKeyDown(keycode);
		return true;
	}

	public boolean keyUp(int keycode) {
		pKeyUp(keycode);
		return true;
	}

	public boolean keyTyped(char character) {
		pKeyTyped(character);
		return true;
	}

	public boolean touchDown(int x, int y, int pointer, int button) {
		pHUDToucDown(x, y, pointer);
		return pTouchDown(x, y, pointer);
	}

	public boolean touchUp(int x, int y, int pointer, int button) {
		pHUDTouchUp(x, y, pointer);
		return pTouchUp(x, y, pointer);
	}

	public boolean touchDragged(int x, int y, int pointer) {
		pHUDTouchDragged(x, y, pointer);
		return pTouchDragged(x, y, pointer);
	}

	public boolean mouseMoved(int x, int y) {
		return false;
	}

	public boolean scrolled(int amount) {
		return false;
	}
}
