/*
 * Builds ACTION_SEND intents and shows the system chooser with the given title: shareText sends
 * plain text, sharePic a PNG file with text.
 */
package com.ralrelio.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Sharing through whatever app the player picks.
 */
public class Share {

	public static void shareText(Context context, String subject, String title, String text, String extra) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		// extra is appended directly to the text, with no separator.
		intent.putExtra(Intent.EXTRA_TEXT, text + extra);
		context.startActivity(Intent.createChooser(intent, title));
	}

	public static void sharePic(Context context, File file, String subject, String title, String text, String extra) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/png");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// Unlike shareText, extra goes in EXTRA_TITLE here rather than onto the text.
		intent.putExtra(Intent.EXTRA_TITLE, extra);
		// The receiving app reads the image through this file Uri, so the file must still exist
		// when it does.
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		context.startActivity(Intent.createChooser(intent, title));
	}
}
