/*
 * Shows a list of YouTube videos inside a given container. The constructor clears the container
 * and inflates a list layout with a progress bar, setListVideosToShow supplies the videos, and
 * execute() walks them on a background thread. Each video becomes an item view through a Runnable
 * posted to the container, so views are built and added on the UI thread in list order. Clicks on
 * an item or on its title go to the OnVideoItemClickListener set through setOnVideoItemClick,
 * which must be set before the user can tap an item.
 */
package com.peltato.videoplayer.creator.view;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.api.services.youtube.model.Video;
import com.peltato.videoplayer.R;
import com.peltato.videoplayer.app.VideoApplication;
import com.peltato.videoplayer.component.VideoLoadImageHandler;
import com.peltato.videoplayer.util.VideoUtil;

import java.math.BigInteger;
import java.util.List;

@SuppressLint("InflateParams")
public class ListVideoCreator extends AsyncTask<Void, Video, Void> {

    public final static String TOPIC_LIST_VIDEO_CREATOR = "ListVideoCreator";
    protected List<Video> mListVideos;
    protected OnVideoItemClickListener mOnPlayVideo;
    protected ProgressBar mLoadingView;
    protected ViewGroup mListVideosView;
    protected VideoApplication mApplication;
    protected ViewGroup mContainer;
    protected ViewGroup mParentView;

    public interface OnVideoItemClickListener {
        public void onClickListener(Video video);
    }

    /**
     * Inflating with a null root is why the class suppresses the InflateParams lint check; the
     * list layout is attached by hand only after its progress bar and item group have been looked
     * up.
     */
    public ListVideoCreator(VideoApplication app, ViewGroup container) {
        this.mApplication = app;
        this.mContainer = container;
        mContainer.removeAllViews();
        mParentView = (ViewGroup) LayoutInflater.from(mApplication).inflate(
                R.layout.list_video, null);
        mLoadingView = (ProgressBar) mParentView
                .findViewById(R.id.preparingListVideo);
        mListVideosView = (ViewGroup) mParentView
                .findViewById(R.id.listVideos);
        mContainer.addView(mParentView);
    }

    /**
     * Must be called before execute(), because doInBackground iterates this list directly; passing
     * null cancels the task instead of storing an empty list.
     */
    public void setListVideosToShow(List<Video> listVideos) {
        mListVideos = listVideos;
        if (mListVideos == null)
            this.cancel(true);
    }

    public void setOnVideoItemClick(OnVideoItemClickListener onPlayVideo) {
        this.mOnPlayVideo = onPlayVideo;
    }

    @Override
    protected Void doInBackground(Void... params) {
        Log.e(TOPIC_LIST_VIDEO_CREATOR, "ListVideoCreator do in background");
        mLoadingView.setVisibility(View.VISIBLE);
        for (Video video : mListVideos) {
            // Cancellation is checked before each video, so cancel(true) from outside stops
            // further items from being posted, though Runnables already posted still run.
            if (!isCancelled()) {
                Log.e(TOPIC_LIST_VIDEO_CREATOR, "Puslish a video.");
                createAndAddVideoToContainer(video);
            } else {
                Log.e(TOPIC_LIST_VIDEO_CREATOR, "Cancel background task");
                break;
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        this.cancel(true);
    }

    /**
     * Subclasses reuse this to add one item; it returns as soon as the Runnable is posted, so the
     * background loop never waits for the view to exist.
     */
    protected void createAndAddVideoToContainer(Video video) {
        // Builds the item view on the UI thread
        mContainer.post(new Runnable() {

            @Override
            public void run() {
                // Hiding the progress bar again on every item has no further effect after the
                // first; it disappears as soon as any item appears.
                mLoadingView.setVisibility(View.GONE);
                Log.e(TOPIC_LIST_VIDEO_CREATOR, "Create View");
                // Passing mParentView with attachToRoot false gives the item layout params from a
                // parent, while the item itself is added to mListVideosView explicitly below.
                ViewGroup itemVideo = (ViewGroup) LayoutInflater.from(
                        mApplication).inflate(R.layout.list_video_item,
                        mParentView, false);
                ImageView itemVideoThumnail = (ImageView) itemVideo
                        .findViewById(R.id.listItemVideoThumnail);

                TextView itemVideoName = (TextView) itemVideo
                        .findViewById(R.id.listItemVideoName);
                itemVideoName.setText(video.getSnippet().getTitle());
                itemVideoName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnPlayVideo.onClickListener(video);
                    }
                });

                TextView itemVideoTime = (TextView) itemVideo
                        .findViewById(R.id.listItemVideoTime);
                String durationTimeISO = video.getContentDetails()
                        .getDuration();
                String runTime = VideoUtil.parseDuration(durationTimeISO);
                itemVideoTime.setText(runTime);

                TextView itemVideoReview = (TextView) itemVideo
                        .findViewById(R.id.listItemVideoReview);
                BigInteger viewCount = video.getStatistics().getViewCount();
                // A missing count shows a bare "0" without the suffix, while a count of 1500 shows
                // "1500 views".
                if (viewCount == null) {
                    itemVideoReview.setText("0");
                } else {
                    itemVideoReview.setText(viewCount.toString() + " views");
                }

                new VideoLoadImageHandler().startLoadImage(video,
                        itemVideoThumnail);

                itemVideo.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mOnPlayVideo.onClickListener(video);
                    }
                });
                mListVideosView.addView(itemVideo);
                mParentView.invalidate();
            }
        });
    }
}
