/*
 * Prepares each SDK test the way a fresh phone would look. setUp starts and clears the platform
 * server, drops the SDK's static state, and builds a host activity with Wi-Fi connected, storage
 * mounted, a new database helper and the given device id. Tests then call initialize, which waits
 * on a latch until the SDK's init listener reports. They drive screens through next and list,
 * which use idleUntil to run the main looper while the SDK's worker threads post back to it. The
 * static server field is reassigned on every setUp, so tests read it only after calling setUp.
 */
package cn.cymezo.leyun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;

import cn.cymezo.leyun.api.LewanGame;
import cn.cymezo.leyun.cache.AndroidCache;
import cn.cymezo.leyun.service.AndroidDBHelper;
import cn.cymezo.leyun.service.LewanGameService;
import cn.cymezo.leyun.listen.InitedListener;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import platformserver.PlatformServer;

/**
 * The host's part for SDK tests, as a phone gives it: a connected Wi-Fi network, a device id, the
 * platform server stand-in running (cleared), and the SDK's static state of an earlier test gone.
 */
public final class SdkHost {
	/**
	 * Passed unchanged to LewanGame.initialize by every test that initialises the SDK.
	 */
	public static final String APP_ID = "YOUR_APP_ID";
	public static final String APP_SECRET = "YOUR_APP_SECRET";

	/**
	 * Replaced on each setUp call; test classes copy it into their own field right after setUp.
	 */
	public static PlatformServer server;

	private SdkHost() {
	}

	public static Activity setUp(String deviceId) throws Exception {
		server = PlatformServer.start();
		// The server is cleared and the SDK destroyed before the activity is built, so accounts,
		// logins and cached state from the previous test never reach this one.
		server.reset();
		LewanGame.destory();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		setWifi(activity, true);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A new process: the SDK's one database helper opens this run's database.
		AndroidCache.currentContext = activity;
		ReflectionHelpers.setStaticField(LewanGameService.class, "DBHELPER", new AndroidDBHelper());
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(deviceId);
		// A new phone has sent no SMS (the shadow of the default SmsManager outlives a test).
		shadowOf(android.telephony.SmsManager.getDefault()).clearLastSentTextMessageParams();
		return activity;
	}

	/**
	 * When connected is false, the active network becomes null so the SDK sees no connection.
	 * Otherwise a connected Wi-Fi NetworkInfo is installed as the active network.
	 */
	public static void setWifi(Context context, boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (!connected) {
			shadowOf(cm).setActiveNetworkInfo(null);
			return;
		}
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
				true, NetworkInfo.State.CONNECTED);
		// newInstance takes no type-name argument, so the name is written by reflection; code that
		// asks the NetworkInfo for its type name then gets WIFI.
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf(cm).setActiveNetworkInfo(wifi);
	}

	/** Runs the main looper (the SDK's worker threads post to it) until the condition holds. */
	public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		// The deadline is 15 s from now. With a 20 ms sleep per pass, that is roughly 750 passes.
		// The condition is checked only after an idle, so a condition that is already true still
		// runs the looper once.
		long end = System.currentTimeMillis() + 15000;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
		// Any condition that never holds ends here, not only a screen, so a failing wait in any
		// test reports this message.
		throw new AssertionError("timed out waiting for the screen");
	}

	/** The screen's list once its adapter holds at least that many rows (footers count). */
	public static android.widget.ListView list(Activity screen, int id, int atLeast) throws InterruptedException {
		final android.widget.ListView view = (android.widget.ListView) screen.findViewById(id);
		// getCount includes footer rows, so atLeast 2 on a list with a footer means one real row.
		idleUntil(() -> view.getAdapter() != null && view.getAdapter().getCount() >= atLeast);
		return view;
	}

	/** Builds the screen that the given one started last, as Android would; checks its class. */
	public static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// getNextStartedActivity consumes the intent, so a second call for the same start sees the
		// following intent or null; a null intent or one for another class fails with this
		// message.
		if (intent == null || !screen.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + screen.getSimpleName() + " to start, got " + intent);
		}
		// The activity is built from the captured intent, so its extras reach the new screen's
		// onCreate.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Initialises the SDK as a game does and waits for its listener; returns the result JSON. */
	public static String initialize(Activity activity) throws Exception {
		final String[] result = new String[1];
		final CountDownLatch done = new CountDownLatch(1);
		// Destroying first lets tests that call initialize several times per setup, such as
		// ChallengeScreensTest.loginAs, start each time from no SDK state.
		LewanGame.destory();
		LewanGame.initialize(activity, APP_ID, APP_SECRET, new InitedListener() {
			public void getInitedResult(String json) {
				result[0] = json;
				done.countDown();
			}
		});
		// The await result is ignored: if the listener does not fire within 30 s, this returns
		// null instead of failing.
		done.await(30, TimeUnit.SECONDS);
		return result[0];
	}
}
