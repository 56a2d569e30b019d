/*
 * Checks rules that need no server: duration formatting, TopicManager's lookups and order, and how
 * ListVideoCreator renders a video without a view count or a null list. Robolectric supplies the
 * application, an activity and the main looper the list task reports through.
 */
package com.peltato.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.api.services.youtube.model.Thumbnail;
import com.google.api.services.youtube.model.ThumbnailDetails;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoContentDetails;
import com.google.api.services.youtube.model.VideoSnippet;
import com.google.api.services.youtube.model.VideoStatistics;
import com.peltato.videoplayer.app.VideoApplication;
import com.peltato.videoplayer.creator.data.TopicManager;
import com.peltato.videoplayer.creator.data.TopicMetaData;
import com.peltato.videoplayer.creator.data.TopicMetaData.ETopicID;
import com.peltato.videoplayer.creator.view.ListVideoCreator;
import com.peltato.videoplayer.util.VideoUtil;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void parseDurationGivesMinutesAndSecondsOrHoursFirst() {
		// Missing parts count as zero; minutes are padded to two digits only when hours are shown.
		assertEquals("0:45", VideoUtil.parseDuration("PT45S"));
		assertEquals("10:00", VideoUtil.parseDuration("PT10M"));
		assertEquals("1:02:05", VideoUtil.parseDuration("PT1H2M5S"));
		assertEquals("2:00:07", VideoUtil.parseDuration("PT2H7S"));
	}

	@Test
	public void topicManagerLooksUpListedTopicsOnly() {
		TopicManager topics = TopicManager.getInstance();
		// Only listed topics map to an id; Popular, though first in the list, gives -1, and so
		// does Education.
		assertEquals(20, topics.getTopicID(TopicMetaData.GAMING));
		assertEquals(-1, topics.getTopicID(TopicMetaData.POPULAR));
		assertEquals(-1, topics.getTopicID(TopicMetaData.EDUCATION));
		assertEquals(ETopicID.MUSIC, topics.getTopicInfo(TopicMetaData.MUSIC).id);
		// Info lookups by name or by ETopicID give null for topics not set up, such as Travel and
		// News.
		assertNull(topics.getTopicInfo(TopicMetaData.TRAVEL));
		assertEquals(R.drawable.sport, topics.getTopicInfo(ETopicID.SPORTS).resourceId);
		assertNull(topics.getTopicInfo(ETopicID.NEWS));
		// Eleven topics, with Popular at index 0 and Sports at index 10.
		assertEquals(11, topics.getListTopicInfo().size());
		assertEquals(TopicMetaData.POPULAR, topics.getTopicStringList().get(0));
		assertEquals(TopicMetaData.SPORTS, topics.getTopicStringList().get(10));
	}

	@Test
	public void listVideoCreatorShowsABareZeroForAMissingCountAndNothingForANullList() throws Exception {
		VideoApplication app = (VideoApplication) RuntimeEnvironment.getApplication();
		// The statistics object has no view count set, and the thumbnail URL points at a local
		// file, so no request goes to the server.
		Video video = new Video().setId("none").setSnippet(new VideoSnippet().setTitle("No count").setThumbnails(
				new ThumbnailDetails().setMedium(new Thumbnail().setUrl("file:stubs/server/thumbnail.png"))))
				.setContentDetails(new VideoContentDetails().setDuration("PT1M")).setStatistics(new VideoStatistics());
		FrameLayout container = new FrameLayout(app);
		// The container is given to a running activity as its content before the creator adds rows
		// to it.
		Robolectric.buildActivity(Activity.class).setup().get().setContentView(container);
		ListVideoCreator creator = new ListVideoCreator(app, container);
		creator.setListVideosToShow(Collections.singletonList(video));
		creator.execute();
		assertTrue(StubServer.idleUntil(() -> container.findViewById(R.id.listItemVideoReview) != null));
		// A missing count shows a bare 0, without the views suffix the Home list adds.
		assertEquals("0", ((TextView) container.findViewById(R.id.listItemVideoReview)).getText().toString());

		ListVideoCreator empty = new ListVideoCreator(app, container);
		empty.setListVideosToShow(null);
		empty.execute();
		// Draining the main looper runs the task's callbacks; with a null list the task ends
		// cancelled and adds no row.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(empty.isCancelled());
		assertNull(container.findViewById(R.id.listItemVideoName));
	}
}
