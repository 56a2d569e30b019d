/*
 * Supplies the two player pages built from one Video: position PlayerActivity.TAB_INFO gets an
 * InfoFragment, and any other position gets a RelatedFragment that reports taps to the context.
 */
package com.peltato.videoplayer.view.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.google.api.services.youtube.model.Video;
import com.peltato.videoplayer.screen.PlayerActivity;
import com.peltato.videoplayer.view.pager.InfoFragment;
import com.peltato.videoplayer.view.pager.RelatedFragment;

/**
 * The player's pages: info and related videos of one video. The fragments build their view once,
 * so a new video takes new fragments.
 */
public class VideoDetailPagerAdapter extends FragmentStatePagerAdapter {

	private Context mContext;
	private Video mVideo;

	public VideoDetailPagerAdapter(FragmentManager fm, Context context, Video video) {
		super(fm);
		this.mContext = context;
		this.mVideo = video;
	}

	@Override
	public Fragment getItem(int position) {
		if (position == PlayerActivity.TAB_INFO) {
			InfoFragment infoFragment = new InfoFragment();
			infoFragment.setCurrentVideo(mVideo);
			return infoFragment;
		}
		RelatedFragment relatedFragment = new RelatedFragment();
		relatedFragment.setCurrentVideo(mVideo);
		// The context must implement RelatedFragment.OnRelatedVideoItemClick, or this cast throws
		// ClassCastException when the related page is built.
		relatedFragment.setOnRelatedItemClickListener((RelatedFragment.OnRelatedVideoItemClick) mContext);
		return relatedFragment;
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public int getItemPosition(Object object) {
		// Answering POSITION_NONE makes each notifyDataSetChanged from refreshAdapter drop the
		// current fragments and call getItem again with the new video.
		return POSITION_NONE;
	}

	public void refreshAdapter(Video video) {
		this.mVideo = video;
		notifyDataSetChanged();
	}
}
