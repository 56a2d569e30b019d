package com.peltato.videoplayer.component;

import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.ResourceId;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.SearchResult;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoListResponse;
import com.peltato.videoplayer.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Wraps YouTube Data API calls. IOException is caught and printed, never thrown; depending on the
 * method the caller gets null or an empty list instead.
 */
public class SearchVideo {

	// Define a global instance of a Youtube object, which will be used
	// to make YouTube Data API requests.
	private YouTube youTube;

	/**
	 * Upper bound per request for both search and chart calls. getListSearchResult then makes one
	 * more videos.list call per hit, so up to 25 extra requests.
	 */
	public static final long NUMBER_OF_VIDEOS_RETURNED = 25;
	public static final String SEARCHVIDEO = "SEARCHVIDEO";
	private static SearchVideo INSTANCE = null;

	public enum ESearchType {
		NORMAL_TEXT, VIDEO_ID_RELATED
	}

	public static interface OnLoadedVideoInfo {
		public void onLoadedVideoInfo(Video video);
	}

	/**
	 * The first YouTube passed wins; later calls return the same instance and ignore their
	 * argument.
	 */
	public static SearchVideo getInstance(YouTube youTube) {
		if (INSTANCE == null) {
			INSTANCE = new SearchVideo(youTube);
		}
		return INSTANCE;
	}

	private SearchVideo(YouTube youTube) {
		this.youTube = youTube;
	}

	/**
	 * Returns full Video records fetched one by one for each search hit; null if the search
	 * request itself throws IOException.
	 */
	public List<Video> getListSearchResult(String queryTerm, ESearchType searchType) {

		try {
			// Define the API request for retrieving search results.
			YouTube.Search.List searchList = youTube.search().list("id");

			searchList.setKey(Util.API_KEY_CURRENT);
			searchList.setType("video");
			// The search response carries only the kind and id of each hit; snippet, statistics and
			// details are fetched per id afterwards.
			searchList.setFields("items(id/kind,id/videoId)");
			searchList.setMaxResults(NUMBER_OF_VIDEOS_RETURNED);
			if (searchType == ESearchType.NORMAL_TEXT) {
				Util.log(SEARCHVIDEO, "Search video: " + queryTerm);
				searchList.setQ(queryTerm);
			}
			else if (searchType == ESearchType.VIDEO_ID_RELATED) {
				Util.log(SEARCHVIDEO, "Search related video: " + queryTerm);
				searchList.setRelatedToVideoId(queryTerm);
			}

			// Call the API.
			SearchListResponse searchResponse = searchList.execute();
			List<Video> listVideo = getListVideo(searchResponse.getItems());

			Util.log(SEARCHVIDEO, "Search successed");
			return listVideo;

		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Same request as getListSearchResult but returns ids only, with no per-video calls; on
	 * IOException the list is empty, never null.
	 */
	public ArrayList<String> getSearchResultListVideoID(String queryTerm, ESearchType searchType) {
		ArrayList<String> listVideo = new ArrayList<String>();
		try {
			// Define the API request for retrieving search results.
			YouTube.Search.List searchList = youTube.search().list("id");

			searchList.setKey(Util.API_KEY_CURRENT);
			searchList.setType("video");
			searchList.setFields("items(id/videoId)");
			searchList.setMaxResults(NUMBER_OF_VIDEOS_RETURNED);
			if (searchType == ESearchType.NORMAL_TEXT) {
				Util.log(SEARCHVIDEO, "Search video: " + queryTerm);
				searchList.setQ(queryTerm);
			}
			else if (searchType == ESearchType.VIDEO_ID_RELATED) {
				Util.log(SEARCHVIDEO, "Search related video: " + queryTerm);
				searchList.setRelatedToVideoId(queryTerm);
			}

			// Call the API.
			SearchListResponse searchResponse = searchList.execute();
			Util.log(SEARCHVIDEO, "Search successed");
			listVideo = getListVideoID(searchResponse.getItems());

		} catch (IOException e) {
			e.printStackTrace();
		}
		return listVideo;
	}

	private ArrayList<String> getListVideoID(List<SearchResult> results) {
		Util.log(SEARCHVIDEO, "getListVideo: Parse to get list videos");
		ArrayList<String> listVideo = new ArrayList<String>();
		for (SearchResult singleVideo : results) {
			listVideo.add(singleVideo.getId().getVideoId());
		}
		return listVideo;
	}

	private List<Video> getListVideo(List<SearchResult> results) {
		Util.log(SEARCHVIDEO, "getListVideo: Parse to get list videos");
		Iterator<SearchResult> iteratorSearchResults = results.iterator();

		ArrayList<Video> listVideo = new ArrayList<Video>();
		while (iteratorSearchResults.hasNext()) {

			SearchResult singleVideo = iteratorSearchResults.next();
			ResourceId rId = singleVideo.getId();
			// Confirm that the result represents a video. Otherwise, the
			// item will not contain a video ID.
			if (rId.getKind().equals("youtube#video")) {
				Video video = getVideo(rId.getVideoId());
				// getVideo returns null when its request fails; such hits are dropped, so the
				// result can be shorter than the search.
				if (video != null) {
					listVideo.add(video);
				}
			}
		}
		return listVideo;
	}

	/**
	 * One videos.list call per id, returning the first item; null on IOException.
	 */
	public Video getVideo(String videoID) {
		Util.log(SEARCHVIDEO, "getVideo: Get single video");
		try {
			// Define the API request for retrieving video details.
			YouTube.Videos.List videoList = youTube.videos().list("id, snippet, statistics, contentDetails").setId(videoID);

			// Set your developer key from the Google Developers Console for
			// non-authenticated requests.
			videoList.setKey(Util.API_KEY_CURRENT);

			// Call the API to create a list of videos as search results.
			VideoListResponse videoResponse = videoList.execute();
			return videoResponse.getItems().get(0);

		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * topicID -1 sets no category, giving the overall most-popular chart; ETopicID.POPULAR maps to
	 * -1. Returns null on IOException.
	 */
	public List<Video> getTopicListVideoPopular(int topicID) {
		Util.log(SEARCHVIDEO, "getTopicListVideoPopular: Get Topic list videos");
		List<Video> listVideo = null;
		try {
			// Define the API request for retrieving the most popular videos.
			YouTube.Videos.List videoList = youTube.videos().list("id, snippet, statistics, contentDetails");
			videoList.setChart("mostPopular");

			videoList.setKey(Util.API_KEY_CURRENT);
			videoList.setMaxResults(NUMBER_OF_VIDEOS_RETURNED);

			if (topicID != -1) {
				videoList.setVideoCategoryId(Integer.toString(topicID));
			}

			// Call the API.
			VideoListResponse videoResponse = videoList.execute();
			listVideo = videoResponse.getItems();

		} catch (IOException e) {
			e.printStackTrace();
		}
		return listVideo;
	}
}
