/*
 * Connects the libGDX application lifecycle to the game. The constructor keeps the platform
 * handler and has it run init and checkVendor. initGameSettings fixes an 800x480 screen and HUD,
 * frame timing and pinch zoom. create registers the image package, regions and audio, then builds
 * the game. Each frame, render runs game logic before drawing, and renderHUD draws the HUD in a
 * separate pass. Touch events go to the game's pointer methods, while key events go to its current
 * subsystem.
 */
package com.ralrelio.epicdefense;

import com.badlogic.gdx.Gdx;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.android.resource.ImageRegion;
import com.brivavan.android.resource.MusicPlayer;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.android.resource.TextureManager;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.j2me.lcdui.Graphics;

public class EpicDefenseMain extends StageApplicationAdapter {
	protected int lastTouchX, lastTouchY;
	public IEpicDefenseHandler handler;
	public static EpicDefenseMain instance;
	public EpicDefenseGame game;

	public static final String REC_PATH = "ralrelio/epicdefense/";

	public EpicDefenseMain(IEpicDefenseHandler handler) {
		this.handler = handler;

		// Both handler calls run before the static instance is published.
		handler.init();
		handler.checkVendor();
		instance = this;
	}

	@Override
	public void initGameSettings() {
		Gdx.input.setCatchBackKey(true);

		// The game draws in these virtual units, and the real device size is recorded later in
		// create.
		Global.setScreenResolution(800, 480);
		Global.setHUDResolution(800, 480);
		Global.needItalicFont = true;
		Global.needBoldFont = true;

		setFps(30);
		Global.setFrameDuration(50);

		this.setEnablePinchZoom(true);
	}

	@Override
	public void create() {
		super.create();

		// The package path drops "/rpg" from the root suffix: a suffix of "a/rpg/" gives "a/" plus
		// "res.jpg", which is "a/res.jpg".
		TextureManager.setUseImagePackage(Sys.rootSuffix.replace("/rpg", "") + "res.jpg");

		ImageRegion.set(Region.paths, Region.widths, Region.heights);
		Global.setDevSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

		// One music track, with its flag array parallel to the path array.
		MusicPlayer.init(new String[] { Sys.soundRoot + "title.ogg", }, new boolean[] { false, });
		SoundPlayer.init(new String[] { Sys.soundRoot + "achievement.ogg", Sys.soundRoot + "addStone.ogg",
				Sys.soundRoot + "BUTTON.ogg", Sys.soundRoot + "E00.ogg", Sys.soundRoot + "E01.ogg", Sys.soundRoot + "E02.ogg", Sys.soundRoot + "E03.ogg", Sys.soundRoot + "E04.ogg",
				Sys.soundRoot + "E05.ogg", Sys.soundRoot + "E06.ogg", Sys.soundRoot + "E07.ogg", Sys.soundRoot + "E08.ogg", Sys.soundRoot + "E09.ogg", Sys.soundRoot + "E10.ogg",
				Sys.soundRoot + "error.ogg", Sys.soundRoot + "gameover.ogg", Sys.soundRoot + "pick.ogg", Sys.soundRoot + "prepare.ogg", Sys.soundRoot + "T00.ogg", Sys.soundRoot + "T01.ogg",
				Sys.soundRoot + "T02.ogg", Sys.soundRoot + "T03.ogg", Sys.soundRoot + "T04.ogg", Sys.soundRoot + "T05.ogg", Sys.soundRoot + "T06.ogg", Sys.soundRoot + "T07.ogg",
				Sys.soundRoot + "T08.ogg", Sys.soundRoot + "T09.ogg", Sys.soundRoot + "T10.ogg", Sys.soundRoot + "TSJ.ogg", Sys.soundRoot + "victory.ogg", Sys.soundRoot + "pass.ogg",
				Sys.soundRoot + "sell.ogg", });
		// Runs after SoundPlayer.init and sets every slot of minDivide to 200.
		for (int i = 0; i < SoundPlayer.minDivide.length; i++) {
			SoundPlayer.minDivide[i] = 200;
		}
		SoundPlayer.setMaxSndSum(8);

		// Built last, after images and sounds are registered. This first use also runs
		// EpicDefenseGame's static loading of the definition tables.
		game = new EpicDefenseGame();

	}

	@Override
	public void render(Graphics g) {
		// Logic advances before drawing, and drawing happens between begin and end with blending
		// on.
		game.logic();
		g.begin();
		g.enableBlending();
		game.render(g);
		g.end();
	}

	@Override
	public void renderHUD(Graphics g) {
		g.begin();
		g.enableBlending();
		game.renderHUD(g);
		g.end();
	}

	@Override
	public void resume() {
	}

	@Override
	public void pause() {
	}

	@Override
	public boolean pTouchDown(float x, float y, int pointer) {
		// Returns false, as do the other two world touch handlers.
		game.pointerPressed(x, y, pointer);
		return false;
	}

	@Override
	public boolean pTouchDragged(float x, float y, int pointer) {
		game.pointerDragged(x, y, pointer);
		return false;
	}

	@Override
	public boolean pTouchUp(float x, float y, int pointer) {
		game.pointerReleased(x, y, pointer);
		return false;
	}

	@Override
	public void pHUDToucDown(float x, float y, int pointer) {
		game.HUDPointerPressed(x, y, pointer);
	}

	@Override
	public void pHUDTouchDragged(float x, float y, int pointer) {
		game.HUDPointerDragged(x, y, pointer);
	}

	@Override
	public void pHUDTouchUp(float x, float y, int pointer) {
		game.HUDPointerReleased(x, y, pointer);
	}

	@Override
	public void pKeyTyped(char character) {

		// The current subsystem sees the key before the base handler does.
		game.currSubSys.keyTyped(character);
		super.pKeyTyped(character);

		// 'w' lowers the zoom target by 0.1, down to the minimum: a target of 0.15 with a minimum
		// of 0.1 becomes 0.05, then 0.1.
		if (character == 'w') {
			StageApplicationAdapter.instance.targetPinchZoom -= 0.1f;
			if (StageApplicationAdapter.instance.targetPinchZoom < StageApplicationAdapter.instance.minPinchZoom) {
				StageApplicationAdapter.instance.targetPinchZoom = StageApplicationAdapter.instance.minPinchZoom;
			}
		}
		// 's' raises the target by 0.1 with no upper clamp here.
		if (character == 's') {
			StageApplicationAdapter.instance.targetPinchZoom += 0.1f;
		}

	}
	
	@Override
	public void pKeyDown(int keycode) {
		// Key down and key up go only to the current subsystem, not to the base class.
		game.currSubSys.keyDown(keycode);
	}
	
	@Override
	public void pKeyUp(int keycode) {
		game.currSubSys.keyUp(keycode);
	}

}
