/*
 * Shows a pager page listing videos related to the current video and passes taps on them to a
 * listener. On first view creation it inflates and caches the layout. It then starts a
 * SearchListVideoCreator task with the current video's id and the VIDEO_ID_RELATED search type;
 * the task fills the list container and reports item clicks back to this fragment. setCurrentVideo
 * must be called before the view is created, and setOnRelatedItemClickListener before any item is
 * tapped. A click or onDestroy cancels the task while it is pending or running, and the cached
 * view is detached from its parent in onDestroyView and onDestroy.
 */
package com.peltato.videoplayer.view.pager;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.google.api.services.youtube.model.Video;
import com.peltato.videoplayer.R;
import com.peltato.videoplayer.app.VideoApplication;
import com.peltato.videoplayer.component.SearchVideo;
import com.peltato.videoplayer.creator.view.ListVideoCreator;
import com.peltato.videoplayer.creator.view.SearchListVideoCreator;
import com.peltato.videoplayer.util.Util;

public class RelatedFragment extends Fragment implements ListVideoCreator.OnVideoItemClickListener {

	private VideoApplication mApplication;
	/**
	 * Related-list task. It is null until the first view is created and is replaced each time
	 * createListVideoRelated runs.
	 */
	private SearchListVideoCreator mRelatedVideoCretorTask;
	private ViewGroup mPageListVideoContainer;
	private ProgressBar mSearchProgress;
	private View mRootView = null;
	private Video video;
	private OnRelatedVideoItemClick mLOnRelatedItemClickListener;

	public static final String RELATED_FRAGMENT = "RelatedFragment";
	public static final String ROOT_VIEW = "RootView";

	public interface OnRelatedVideoItemClick {

		void onRealtedVideoItemClick(Video video);
	}

	public void setOnRelatedItemClickListener(OnRelatedVideoItemClick listener) {
		mLOnRelatedItemClickListener = listener;
	}

	public void setCurrentVideo(Video video) {
		this.video = video;
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mRootView == null) {
			Util.log(RELATED_FRAGMENT, "Recreate Related Fragment");
			mApplication = (VideoApplication) getActivity().getApplication();
			mRootView = inflater.inflate(R.layout.pager_related, null);
			mPageListVideoContainer = (ViewGroup) mRootView.findViewById(R.id.pageRelatedVideosListContainer);
			mSearchProgress = (ProgressBar) mRootView.findViewById(R.id.pageRelatedVideosSearching);
			createListVideoRelated();
		}
		return mRootView;
	}

	/**
	 * Needs mApplication, mPageListVideoContainer and video to be set already, so it is called
	 * only from onCreateView after the view lookups.
	 */
	private void createListVideoRelated() {
		mSearchProgress.setVisibility(View.GONE);
		mRelatedVideoCretorTask = new SearchListVideoCreator(mApplication, mPageListVideoContainer);
		mRelatedVideoCretorTask.setQuery(video.getId(), SearchVideo.ESearchType.VIDEO_ID_RELATED);
		mRelatedVideoCretorTask.setOnVideoItemClick(this);
		mRelatedVideoCretorTask.execute();
	}

	@Override
	public void onClickListener(Video video) {
		// Any pending or running search is cancelled before the tapped video is passed to the
		// listener.
		stopBackgroundTask();
		mLOnRelatedItemClickListener.onRealtedVideoItemClick(video);
	}

	@Override
	public void onDestroy() {
		Util.log(RELATED_FRAGMENT, "onDestroy called");
		stopBackgroundTask();
		if (mRootView != null) {
			ViewGroup parent = (ViewGroup) mRootView.getParent();
			if (parent != null) {
				parent.removeView(mRootView);
			}
		}
		super.onDestroy();
	}

	private void stopBackgroundTask() {
		// Only a task that is pending or running is cancelled; a finished task, or no task yet, is
		// left alone. Passing true to cancel also lets the background thread be interrupted.
		if (mRelatedVideoCretorTask != null
				&& (mRelatedVideoCretorTask.getStatus() == AsyncTask.Status.PENDING || mRelatedVideoCretorTask
						.getStatus() == AsyncTask.Status.RUNNING)) {
			mRelatedVideoCretorTask.cancel(true);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Detach the cached view so it can be added to a new container later; the other pages
		// stay.
		if (mRootView != null) {
			ViewGroup parent = (ViewGroup) mRootView.getParent();
			if (parent != null) {
				parent.removeView(mRootView);
			}
		}
	}
}
