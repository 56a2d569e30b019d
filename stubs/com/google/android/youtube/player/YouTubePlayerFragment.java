/*
 * Stand-in for the YouTube Android Player API (not served here; a video renderer): the player's
 * view shows the id of the video loaded, and a tap on it toggles full screen, as the real player's
 * full screen button does.
 */
package com.google.android.youtube.player;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class YouTubePlayerFragment extends Fragment implements YouTubePlayer.Provider {

	private TextView mScreen;

	public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
		listener.onInitializationSuccess(this, new Player(), false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mScreen = new TextView(getActivity());
		mScreen.setGravity(Gravity.CENTER);
		return mScreen;
	}

	private class Player implements YouTubePlayer, View.OnClickListener {

		private boolean mFullscreen;
		private OnFullscreenListener mOnFullscreenListener;

		@Override
		public void cueVideo(String videoId) {
			mScreen.setText(videoId);
			mScreen.setOnClickListener(this);
		}

		@Override
		public void loadVideo(String videoId) {
			cueVideo(videoId);
		}

		@Override
		public void setFullscreen(boolean fullscreen) {
			if (mFullscreen != fullscreen) {
				mFullscreen = fullscreen;
				if (mOnFullscreenListener != null) {
					mOnFullscreenListener.onFullscreen(fullscreen);
				}
			}
		}

		@Override
		public void setOnFullscreenListener(OnFullscreenListener listener) {
			mOnFullscreenListener = listener;
		}

		@Override
		public void setPlaybackEventListener(PlaybackEventListener listener) {
		}

		@Override
		public void onClick(View v) {
			setFullscreen(!mFullscreen);
		}
	}
}
