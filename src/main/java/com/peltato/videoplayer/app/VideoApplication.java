package com.peltato.videoplayer.app;

import android.app.Application;

import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Video;
import com.peltato.videoplayer.R;
import com.peltato.videoplayer.creator.data.TopicManager;

/**
 * Holds what the screens share: the YouTube client, the topics and the video chosen to play.
 */
public class VideoApplication extends Application {

	/**
	 * Setting that points the client at another YouTube Data API root, such as a local server.
	 */
	public static final String ROOT_URL_SETTING = "youtube.rootUrl";

	public YouTube YouTubeService;
	public TopicManager mTopicManager;
	public Video mChoosedVideo;

	@Override
	public void onCreate() {
		super.onCreate();
		YouTubeService = new YouTube.Builder(new NetHttpTransport(), new JacksonFactory(), null)
				.setRootUrl(System.getProperty(ROOT_URL_SETTING, YouTube.DEFAULT_ROOT_URL))
				.setApplicationName(getString(R.string.app_name)).build();
		mTopicManager = TopicManager.getInstance();
	}
}
