/*
 * Calls SearchVideo's four data methods through the application's YouTube client against
 * StubServer, then through a client aimed at a port with nothing listening, to show what each
 * returns when the request fails.
 */
package com.peltato.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Video;
import com.peltato.videoplayer.app.VideoApplication;
import com.peltato.videoplayer.component.SearchVideo;
import com.peltato.videoplayer.component.SearchVideo.ESearchType;

import java.lang.reflect.Constructor;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchVideoTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	static List<String> ids(List<Video> videos) {
		return videos.stream().map(Video::getId).collect(Collectors.toList());
	}

	@Test
	public void dataCallsReturnWhatTheServerHolds() {
		// getInstance is given the application's client, which VideoApplication points at the root
		// URL setting.
		SearchVideo searchVideo = SearchVideo
				.getInstance(((VideoApplication) RuntimeEnvironment.getApplication()).YouTubeService);
		assertEquals(Arrays.asList("mus00000002", "mus00000003"),
				ids(searchVideo.getListSearchResult("summer", ESearchType.NORMAL_TEXT)));
		assertEquals(Arrays.asList("gam00000002", "gam00000003"),
				searchVideo.getSearchResultListVideoID("gam00000001", ESearchType.VIDEO_ID_RELATED));
		Video video = searchVideo.getVideo("spo00000002");
		assertEquals("Marathon Training for Beginners", video.getSnippet().getTitle());
		assertEquals("PT18M", video.getContentDetails().getDuration());
		// Popular videos of topic 17 keep the server's order, which is not sorted by id.
		assertEquals(Arrays.asList("spo00000001", "spo00000003", "spo00000002"),
				ids(searchVideo.getTopicListVideoPopular(17)));
		// -1, the id TopicManager gives Popular, returns the twelve videos of the Home chart.
		assertEquals(12, searchVideo.getTopicListVideoPopular(-1).size());
	}

	@Test
	public void ioErrorsGiveNullOrAnEmptyList() throws Exception {
		int closedPort;
		// Port 0 lets the system pick a free port; closing the socket leaves it with no listener,
		// so connections to it are refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		YouTube unreachable = new YouTube.Builder(new NetHttpTransport(), new JacksonFactory(), null)
				.setRootUrl("http://127.0.0.1:" + closedPort + "/").setApplicationName("test").build();
		// getInstance keeps the run's first client, so this one is handed in directly.
		Constructor<SearchVideo> constructor = SearchVideo.class.getDeclaredConstructor(YouTube.class);
		constructor.setAccessible(true);
		SearchVideo searchVideo = constructor.newInstance(unreachable);
		// Three calls give null on failure, while the id search gives an empty list.
		assertNull(searchVideo.getListSearchResult("summer", ESearchType.NORMAL_TEXT));
		assertTrue(searchVideo.getSearchResultListVideoID("summer", ESearchType.NORMAL_TEXT).isEmpty());
		assertNull(searchVideo.getVideo("spo00000002"));
		assertNull(searchVideo.getTopicListVideoPopular(17));
	}
}
