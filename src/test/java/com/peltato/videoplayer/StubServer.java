package com.peltato.videoplayer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.peltato.videoplayer.app.VideoApplication;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.YouTubeDataServer;

/**
 * The host's part: one stand-in YouTube server for the whole run, with the app's setting pointed
 * at it before the first VideoApplication is created.
 */
public class StubServer {

	public static void start() throws IOException {
		if (System.getProperty(VideoApplication.ROOT_URL_SETTING) == null) {
			System.setProperty(VideoApplication.ROOT_URL_SETTING, YouTubeDataServer.start(new File("stubs/server")));
		}
	}

	/**
	 * Idles the main looper until done holds, for at most ten seconds.
	 */
	public static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		return done.getAsBoolean();
	}
}
