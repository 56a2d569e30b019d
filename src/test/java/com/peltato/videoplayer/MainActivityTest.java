package com.peltato.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltato.videoplayer.screen.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	static ViewGroup list(android.app.Activity activity) {
		return (ViewGroup) activity.findViewById(R.id.listVideos);
	}

	static String text(ViewGroup parent, int child, int id) {
		return ((TextView) parent.getChildAt(child).findViewById(id)).getText().toString();
	}

	@Test
	public void homeListsThePopularChartOnLaunch() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(StubServer.idleUntil(() -> list(main) != null && list(main).getChildCount() == 12));
		assertEquals("Home", ((TextView) main.findViewById(R.id.topicTitle)).getText().toString());
		ViewGroup list = list(main);
		assertEquals("Funny Cat Fails Compilation", text(list, 0, R.id.listItemVideoName));
		assertEquals("3:03", text(list, 0, R.id.listItemVideoTime));
		assertEquals("5200700 views", text(list, 0, R.id.listItemVideoReview));
		ImageView thumbnail = (ImageView) list.getChildAt(0).findViewById(R.id.listItemVideoThumnail);
		assertTrue(StubServer.idleUntil(() -> thumbnail.getDrawable() != null));
	}
}
