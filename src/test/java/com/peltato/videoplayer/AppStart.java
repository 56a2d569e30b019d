package com.peltato.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, run by the README's start command (the test command leaves it out): Robolectric hosts
 * the app, which is launched from the manifest's launcher intent against the stand-in server; it
 * prints the Home screen once its list has loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity main = Robolectric.buildActivity(
				Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
		// Loaded once the list has items and no more arrive for a while.
		int[] countAndQuietRounds = { 0, 0 };
		if (!StubServer.idleUntil(() -> {
			ViewGroup list = MainActivityTest.list(main);
			int count = list == null ? 0 : list.getChildCount();
			countAndQuietRounds[1] = count > 0 && count == countAndQuietRounds[0] ? countAndQuietRounds[1] + 1 : 0;
			countAndQuietRounds[0] = count;
			return countAndQuietRounds[1] >= 10;
		})) {
			throw new AssertionError("The Home list did not load");
		}
		System.out.println(MainActivityTest.text(main, R.id.topicTitle));
		for (int i = 0; i < MainActivityTest.list(main).getChildCount(); i++) {
			System.out.println(MainActivityTest.itemText(main, i, R.id.listItemVideoName) + " | "
					+ MainActivityTest.itemText(main, i, R.id.listItemVideoTime) + " | "
					+ MainActivityTest.itemText(main, i, R.id.listItemVideoReview));
		}
	}
}
