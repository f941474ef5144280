package com.ralrelio.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.badlogic.gdx.Gdx;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Android helpers of the game.
 */
public class AndroidTools {

	/** Writes a PNG capture of the game's screen to the file at path and returns that file. */
	public static File makeCapture(String path) throws IOException {
		View screen = ((Activity) Gdx.app).getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File file = new File(path);
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
		return file;
	}
}
