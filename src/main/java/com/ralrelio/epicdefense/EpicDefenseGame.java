/*
 * Holds the game's top-level state and text helpers. Loading the class reads the definition
 * tables, and the constructor builds three sprite-based fonts. When loading ends, onLoadFinish
 * creates the cover and the map manager, then switches to the cover. Until then, drawLoading
 * paints a progress bar each frame from the inherited loading counters. The setCurrSys override
 * passes -1 as the scene change every time.
 */
package com.ralrelio.epicdefense;

import com.badlogic.gdx.graphics.Texture;
import com.brivavan.engine.Global;
import com.brivavan.engine.SimpleGame;
import com.brivavan.engine.SubSys;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.AniFont;
import com.brivavan.engine.util.Painter;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Font;
import com.brivavan.j2me.lcdui.Graphics;
import com.ralrelio.epicdefense.def.Enemys;
import com.ralrelio.epicdefense.def.Level;
import com.ralrelio.epicdefense.def.LevelData;
import com.ralrelio.epicdefense.def.TurretDef;
import com.ralrelio.epicdefense.lan.Lan;

public class EpicDefenseGame extends SimpleGame {

	/**
	 * Set by the constructor, so it refers to the most recently built game.
	 */
	public static SimpleGame instance;
	private Playerr load;
	private CollisionArea rect;
	/**
	 * Built in the constructor, each from a UI sprite plus glyph and size tables from Lan.
	 */
	public static AniFont aniFont4, aniFont5, aniFont6;
	public EpicDefenseCover cover;

	public EpicDefenseMapManager mm;

	// Load the game definition data once, when the class is first used
	static {
		TurretDef.load();
		Enemys.load();
		Level.load();
		LevelData.load();
		Global.loadBin();
	}

	public EpicDefenseGame() {
		instance = this;
		aniFont4 = new AniFont(new Playerr(Sys.spriteRoot + "UI_Char4"), Lan.chr4, Lan.chr4Width, Lan.chr4Height);
		aniFont5 = new AniFont(new Playerr(Sys.spriteRoot + "UI_Char5"), Lan.chr5, Lan.chr5Width, Lan.chr5Height);
		aniFont6 = new AniFont(new Playerr(Sys.spriteRoot + "UI_Char6"), Lan.chr6, Lan.chr4Width, Lan.chr4Height);
	}

	// 文本打印方式
	public static int SPLIT_NONE = 0;
	public static int SPLIT_CHAR = 1;
	public static int SPLIT_WORD = 2;

	/**
	 * Draws with whatever font g currently has.
	 */
	public static final void drawString(Graphics g, String str, float x, float y, int anchor, int bgColor, int foreColor) {
		Painter.drawString(g, str, x, y, anchor, bgColor, foreColor);
	}

	/**
	 * splitType must be one of the three SPLIT constants, because any other value leaves strs
	 * null. Lines are stacked by font height: with height 20, three lines land at y, y+20 and
	 * y+40.
	 */
	public static final void drawStringWithSplit(Graphics g, String str, float x, float y, int anchor, int width, int splitType) {
		String strs[] = null;
		if (splitType == SPLIT_NONE) {
			strs = new String[] { str };
		} else if (splitType == SPLIT_CHAR) {
			strs = Tool.cutString(g.getFont(), str, width);
		} else if (splitType == SPLIT_WORD) {
			strs = Tool.cutToken(g.getFont(), str, width, " ");
		}
		for (int i = 0; i < strs.length; i++) {
			g.drawString(strs[i], x, y + i * g.getFont().getHeight(), anchor);
		}
	}

	/**
	 * The font stays set on g after return, so later draws on g use it too.
	 */
	public static final void drawString(Graphics g, String str, float x, float y, int anchor, int bgColor, int foreColor, Font font) {
		g.setFont(font);
		Painter.drawString(g, str, x, y, anchor, bgColor, foreColor);
	}

	public void onLoadFinish() {
		// The base class finishes its own work before the cover and map manager are created, and
		// both exist before control moves to the cover.
		super.onLoadFinish();
		cover = new EpicDefenseCover(this);

		mm = new EpicDefenseMapManager(this);

		setCurrSys(cover, -1, true, true, false);
	}

	@Override
	public void drawLoading(Graphics g) {
		if (!showLoading) {
			return;
		}
		// The counter grows by one per drawn frame and stops at loadingStop.
		if (loadingProgress < loadingStop) {
			loadingProgress++;
		}
		// The loading sprite and its bar area are built lazily on the first drawn frame and then
		// reused.
		if (load == null) {
			load = new Playerr(Sys.spriteRoot + "UI_Loading");
			load.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			load.setAction(0, -1);
			rect = load.getFrame(0).getReformedCollisionArea(0, Global.halfScrW, Global.halfScrH);
		}
		load.getFrame(0).paintFrame(g);
		// Clip the progress bar to the current loading percentage
		g.setClip((int) rect.x, (int) rect.y, (int) rect.width * loadingProgress / 100, (int) rect.height);
		load.playAction();
		load.paint(g);
		// Restore the full-screen clip so later drawing is not cut to the bar.
		g.setClip(0, 0, Global.scrWidth, Global.scrHeight);
		// At 100 the loading screen turns itself off, and loadingStop is reset to 0.
		if (loadingProgress == 100) {
			loadingStop = 0;
			showLoading = false;
		}
	}

	@Override
	public void setCurrSys(SubSys newSys, int changeScene, boolean lastClearMem, boolean thsInit, boolean changeSound) {
		// The changeScene argument is ignored and -1 is always forwarded.
		super.setCurrSys(newSys, -1, lastClearMem, thsInit, changeSound);
	}

}
