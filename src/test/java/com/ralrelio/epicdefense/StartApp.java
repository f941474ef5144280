/*
 * Boots the app as the launcher would and records what appears on screen. start resolves the
 * manifest's launcher entry, builds that activity and plays a fixed 120 frames on the game
 * listener. It then shoots the activity window, the welcome dialog if one is showing, and the
 * screen that the dialog's second button starts. shot lays out any view that was never measured,
 * draws it into a bitmap and writes the PNG. It then hands the view to printTexts, which walks the
 * tree and prints every visible, non-empty text.
 */
package com.ralrelio.epicdefense;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cymezo.leyun.SdkHost;

import com.badlogic.gdx.utils.GdxNativesLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The start (not a test: surefire does not pick it up). Starts the MAIN/LAUNCHER activity of the
 * manifest as Android would, with Robolectric as its host: the platform server stand-in running, a
 * connected Wi-Fi network, a device id, natives off, and the GL thread played by calling the
 * listener's create() and some render() frames. Leaves a PNG of each screen and dialog under
 * target/start/ and prints the texts on them. Run it with: mvn -B -q test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		GdxNativesLoader.disableNativesLoading = true;
		// The returned Activity is used only to reach the package name and the package manager.
		Activity host = SdkHost.setUp("860000000000099");
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(host.getPackageName());
		List<ResolveInfo> launchers = host.getPackageManager().queryIntentActivities(main, 0);
		// Takes the first resolved launcher; an empty list throws here.
		String name = launchers.get(0).activityInfo.name;
		System.out.println("Launcher: " + name);
		// Passes the MAIN intent so the activity receives the same intent a real launch gives it.
		Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), main).setup().get();
		ShadowLooper.idleMainLooper();
		EpicDefenseMain game = EpicDefenseMain.instance;
		game.create();
		// A fixed 120 frames with no stop at the cover; the line below reports whether loading
		// finished and how far it got.
		for (int frame = 0; frame < 120; frame++) {
			game.render();
		}
		System.out.println("Game: " + (game.game.currSubSys == null ? "loading" : game.game.currSubSys.getClass().getSimpleName())
				+ ", loading progress " + game.game.loadingProgress);
		File dir = new File("target/start");
		dir.mkdirs();
		shot(activity.getWindow().getDecorView(), new File(dir, "1-launcher.png"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The latest dialog may be null or already dismissed; then only the launcher shot is
		// taken.
		if (dialog != null && dialog.isShowing()) {
			shot(dialog.getWindow().getDecorView(), new File(dir, "2-welcome-dialog.png"));
			// The welcome dialog's second button opens the SDK; Android then starts that screen.
			dialog.findViewById(com.ralrelio.epicdefensecn.R.id.flewan_button22).performClick();
			ShadowLooper.idleMainLooper();
			Intent sdk = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
			// Null when the button started nothing, and then no third shot is taken.
			if (sdk != null) {
				Activity screen = Robolectric.buildActivity(Class.forName(sdk.getComponent().getClassName()).asSubclass(Activity.class), sdk)
						.setup().get();
				// Fifty rounds of draining with 20 ms sleeps give about a second of wall time in
				// which posted work can run before the shot.
				for (int i = 0; i < 50; i++) {
					ShadowLooper.idleMainLooper();
					Thread.sleep(20);
				}
				shot(screen.getWindow().getDecorView(), new File(dir, "3-" + screen.getClass().getSimpleName() + ".png"));
			}
		}
		System.out.println("Screens written to " + dir.getAbsolutePath());
	}

	private static void shot(View view, File file) throws Exception {
		// A width of 0 means the view never went through layout; it is measured at exactly 800
		// wide and at most 480 high, then laid out at its measured size.
		if (view.getWidth() == 0) {
			view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.AT_MOST));
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		}
		// createBitmap rejects a zero width or height, so a view that measures to 0 high fails
		// here.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("[" + file.getName() + "]");
		printTexts(view);
	}

	private static void printTexts(View view) {
		// isShown is false for a view that is hidden itself or sits under a hidden parent.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		// Recurses depth-first in child order, so texts print in the order the view tree holds
		// them.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
