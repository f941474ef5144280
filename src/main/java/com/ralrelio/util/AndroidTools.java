/*
 * Captures the libGDX framebuffer into an Android bitmap and writes it out as a PNG file.
 */
package com.ralrelio.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ScreenUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Android helpers of the game.
 */
public class AndroidTools {

	/** Writes a PNG capture of the game's screen to the file at path and returns that file. */
	public static File makeCapture(String path) throws IOException {
		// Clamped to at least 1 so createBitmap never gets a zero size.
		int width = Math.max(1, Gdx.graphics.getWidth());
		int height = Math.max(1, Gdx.graphics.getHeight());
		// The final true flips the rows, since OpenGL reads pixels bottom-up while a Bitmap is
		// top-down.
		byte[] pixels = ScreenUtils.getFrameBufferPixels(0, 0, width, height, true);
		// Sets every pixel's alpha byte, the fourth of each RGBA quad, to opaque so the PNG has no
		// transparent areas.
		for (int i = 3; i < pixels.length; i += 4) {
			pixels[i] = (byte) 255;
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// For ARGB_8888 the bitmap's in-memory byte order is RGBA, the same layout the framebuffer
		// read gives.
		bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(pixels));
		File file = new File(path);
		FileOutputStream out = new FileOutputStream(file);
		// The stream is closed in finally, so a failed compress does not leave the file open.
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
		return file;
	}
}
