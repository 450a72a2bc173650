package com.talderia.beautifulnara;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import site.SiteServer;

/**
 * Test helpers: the stub site server on the proxy port, up from the first launch to the end of
 * the test JVM, and starting screens as the app does.
 */
final class Site {

	private static HttpServer server;

	static void start() throws Exception {
		if (server == null) {
			server = SiteServer.start(Integer.parseInt(System.getProperty("http.proxyPort")));
		}
	}

	static void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** Runs the main looper and lets background work go on until done holds, for 15 s at most. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(10);
		}
	}

	/** The text that the TextView id below view shows. */
	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	/** The launcher activity that the manifest declares, created but not yet started, with the site up. */
	static ActivityController<Activity> launch() throws Exception {
		start();
		Context app = RuntimeEnvironment.getApplication();
		return build(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	/** The activity that from started last, set up with the Intent that from gave it. */
	static Activity startNext(Activity from) throws Exception {
		return build(shadowOf(from).getNextStartedActivity()).setup().get();
	}

	@SuppressWarnings("unchecked")
	private static ActivityController<Activity> build(Intent intent) throws Exception {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity((Class<Activity>) type, intent);
	}
}
