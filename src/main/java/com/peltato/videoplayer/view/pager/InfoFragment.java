/*
 * Shows one video's title, like and dislike counts, description and view count on a pager page.
 * The video must be passed through setCurrentVideo before the view is first created, because
 * onCreateView reads it. The view is inflated and filled once, then cached in mRootView so later
 * onCreateView calls return the same view. onDestroyView and onDestroy detach it from its current
 * parent so it can be attached again.
 */
package com.peltato.videoplayer.view.pager;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.api.services.youtube.model.Video;
import com.peltato.videoplayer.R;
import com.peltato.videoplayer.util.Util;

public class InfoFragment extends Fragment {

	public static final String INFO_FRAGMENT = "InfoFragment";
	/**
	 * Cached page view. It is null until the first onCreateView and is kept after the view is
	 * destroyed so it can be reused.
	 */
	private View mRootView = null;
	private Video video;

	public void setCurrentVideo(Video video) {
		this.video = video;
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The fields are filled only on first creation, so a video set after that is not shown by
		// the cached view.
		if (mRootView == null) {
			Util.log(INFO_FRAGMENT, "Recreate InfoFragment");
			try {
				// With no parent, the inflated view is not attached to any container and can later
				// be added to another one.
				mRootView = inflater.inflate(R.layout.pager_info, null);
				((TextView) mRootView.findViewById(R.id.infoVideoName)).setText(video.getSnippet().getTitle());
				// A hidden count shows "0", as in the video list.
				((TextView) mRootView.findViewById(R.id.infoVideoLike)).setText(video.getStatistics().getLikeCount() == null ? "0" : video.getStatistics().getLikeCount().toString());
				((TextView) mRootView.findViewById(R.id.infoVideoDislike)).setText(video.getStatistics().getDislikeCount() == null ? "0" : video.getStatistics().getDislikeCount().toString());
				((TextView) mRootView.findViewById(R.id.infoVideoDescription)).setText(video.getSnippet().getDescription());
			} catch (Exception e) {}
			((TextView) mRootView.findViewById(R.id.infoVideoReview)).setText(video.getStatistics().getViewCount() == null ? "0" : video.getStatistics().getViewCount().toString() + " views");
		}
		return mRootView;
	}

	@Override
	public void onDestroy() {
		if (mRootView != null) {
			ViewGroup parent = (ViewGroup) mRootView.getParent();
			if (parent != null) {
				parent.removeView(mRootView);
			}
		}
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Detach the cached view so a later onCreateView can attach it to a new container; the
		// other pages stay.
		if (mRootView != null) {
			ViewGroup parent = (ViewGroup) mRootView.getParent();
			if (parent != null) {
				parent.removeView(mRootView);
			}
		}
	}
}
