/*
 * Stand-in for the YouTube Android Player API (not served here): the members the app calls.
 */
package com.google.android.youtube.player;

/**
 * Declares only the player calls and callbacks the app uses; this Provider has no initialize
 * method, unlike the YouTube API's.
 */
public interface YouTubePlayer {

	void cueVideo(String videoId);

	void loadVideo(String videoId);

	void setFullscreen(boolean fullscreen);

	void setOnFullscreenListener(OnFullscreenListener listener);

	void setPlaybackEventListener(PlaybackEventListener listener);

	interface Provider {
	}

	interface OnInitializedListener {
		void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

		void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
	}

	interface OnFullscreenListener {
		void onFullscreen(boolean isFullscreen);
	}

	interface PlaybackEventListener {
		void onPlaying();

		void onPaused();

		void onStopped();

		void onBuffering(boolean isBuffering);

		void onSeekTo(int newPositionMillis);
	}
}
