/*
 * Fetches the most-popular video list for one topic off the main thread. doInBackground looks up
 * the topic's numeric ID by name through the application's TopicManager and queries SearchVideo
 * with it. onPostExecute then hands the result to the listener, which must be set before the task
 * finishes.
 */
package com.peltato.videoplayer.creator.data;

import android.os.AsyncTask;
import android.util.Log;

import com.google.api.services.youtube.model.Video;
import com.peltato.videoplayer.app.VideoApplication;
import com.peltato.videoplayer.component.SearchVideo;

import java.util.List;

public class TopicDataCreator extends AsyncTask<Void, Void, List<Video>> {

	public static final String TOPIC_DATA_CREATOR = "TopicDataCreator";

	public static interface OnLoadDataTopicDone {
		public void onLoadDataTopicDone(List<Video> listVideo);
	}

	private OnLoadDataTopicDone mTopicDataLoadDone;
	private VideoApplication mApplication;
	private TopicInfo mTopicToLoad;

	public TopicDataCreator(VideoApplication mApplication, TopicInfo mTopicToLoad) {
		super();
		this.mApplication = mApplication;
		this.mTopicToLoad = mTopicToLoad;
	}

	public void setOnTopicDataLoadDone(OnLoadDataTopicDone mTopicDataLoadDone) {
		this.mTopicDataLoadDone = mTopicDataLoadDone;
	}

	@Override
	protected List<Video> doInBackground(Void... params) {
		Log.e(TOPIC_DATA_CREATOR, "Topic Data Creator do in background");
		// An unknown name yields -1, the same value as Home, and SearchVideo then leaves the
		// category filter off.
		return SearchVideo.getInstance(mApplication.YouTubeService).getTopicListVideoPopular(mApplication.mTopicManager.getTopicID(mTopicToLoad.name));
	}

	@Override
	protected void onPostExecute(List<Video> listVideo) {
		Log.e(TOPIC_DATA_CREATOR, "Topic Data Creator do ok");
		// listVideo is null when the request threw an IOException.
		mTopicDataLoadDone.onLoadDataTopicDone(listVideo);
	}

}
