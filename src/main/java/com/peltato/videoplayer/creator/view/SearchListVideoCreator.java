/*
 * Fills the same list UI from a search instead of from a given list. doInBackground first asks
 * SearchVideo for the matching video IDs, then fetches each Video and hands it to the inherited
 * createAndAddVideoToContainer. setQuery must be called before execute(), and any list passed
 * through setListVideosToShow is not used here.
 */
package com.peltato.videoplayer.creator.view;

import android.util.Log;
import android.view.ViewGroup;

import com.google.api.services.youtube.model.Video;
import com.peltato.videoplayer.app.VideoApplication;
import com.peltato.videoplayer.component.SearchVideo;

import java.util.List;

public class SearchListVideoCreator extends ListVideoCreator {

	public final static String SEARCH_CREATOR_TAG = "SearchListVideoCreator";
	private String mQuery;
	private SearchVideo.ESearchType mSearchType;

	public SearchListVideoCreator(VideoApplication app, ViewGroup container) {
		super(app, container);
	}

	public void setQuery(String query, SearchVideo.ESearchType type) {
		this.mQuery = query;
		this.mSearchType = type;
	}

	@Override
	protected Void doInBackground(Void... params) {
		SearchVideo searchVideo = SearchVideo.getInstance(
				mApplication.YouTubeService);
		List<String> listVideoID = searchVideo.getSearchResultListVideoID(mQuery,
				mSearchType);
		for (String videoID : listVideoID) {
			if (!this.isCancelled()) {
				Log.e(SEARCH_CREATOR_TAG, "SearchVideoCreator create single video");
				// A failed fetch is logged and that ID skipped, so one bad video does not end the
				// loop.
				try {
					Video video = searchVideo.getVideo(videoID);
					createAndAddVideoToContainer(video);
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(SEARCH_CREATOR_TAG, String.valueOf(e.getMessage()));
				}
			} else {
				Log.e(SEARCH_CREATOR_TAG, "SearchVideoCreator cancel task");
				break;
			}
		}
		return null;
	}
}
