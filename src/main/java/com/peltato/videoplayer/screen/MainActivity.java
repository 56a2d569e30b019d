/*
 * Main screen that shows a video list chosen either by a topic from the left drawer or by a search
 * query. onCreate picks an API key and, only when the network is up, sets up ads, the drawer and
 * the buttons, then loads the list named by the launching intent. Topic lists load in two chained
 * AsyncTasks, TopicDataCreator fetching the videos and ListVideoCreator drawing them, while
 * searches use a single SearchListVideoCreator. stopTopicLoadingIfExist and cancleAllBgTask cancel
 * these tasks so only the latest list keeps filling the shared container, and tapping a video
 * stores it in the application object and opens PlayerActivity.
 */
package com.peltato.videoplayer.screen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.api.services.youtube.model.Video;
import com.peltato.videoplayer.R;
import com.peltato.videoplayer.app.VideoApplication;
import com.peltato.videoplayer.component.SearchVideo;
import com.peltato.videoplayer.creator.data.TopicDataCreator;
import com.peltato.videoplayer.creator.data.TopicInfo;
import com.peltato.videoplayer.creator.data.TopicMetaData;
import com.peltato.videoplayer.creator.view.ListVideoCreator;
import com.peltato.videoplayer.creator.view.SearchListVideoCreator;
import com.peltato.videoplayer.util.Util;
import com.peltato.videoplayer.view.adapter.LeftTopicAdapter;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.List;
import java.util.Random;

@SuppressLint("NewApi")
public class MainActivity extends Activity implements ListVideoCreator.OnVideoItemClickListener,
        LeftTopicAdapter.OnLeftListItemClick {

    private DrawerLayout mDrawerLayout;
    private ListView mLeftListView;
    private View mButtonMenu;
    private FrameLayout mListVideoContainer;
    private TextView mTopicTitle;
    private View mSearchButton;
    /**
     * Static, so it keeps the application set by the last onCreate that found a network; it stays
     * null if none has.
     */
    private static VideoApplication mApplication = null;
    private LeftTopicAdapter mLeftTopicAdapter;
    private ListVideoCreator mTopicListVideoCreator;
    private SearchListVideoCreator mSearchListVideoCreator;
    private TopicDataCreator mTopicDataCreator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // StartApp is initialised before the layout is set and before onResume forwards to
        // startAppAd.
        StartAppSDK.init(this, getResources().getString(R.string.startAppID), true);
        Util.requestFullScreen(this);
        setContentView(R.layout.activity_main);
        // The key is chosen on every create, whether or not the network check below passes.
        buildAPIKey();

        // Without a network none of the views are wired and no list loads; the dialog offers
        // Settings or Quit, and both of them finish this activity.
        if (Util.checkNetwork(this)) {

            mApplication = (VideoApplication) getApplication();
            showBannerAds();
            initActivity();
            doSearchActivityCall();
        } else {
            showDialogConnectNetwork();
        }
    }

    // Picks one of the API keys at random
    private void buildAPIKey() {
        Random rd = new Random();
        // nextInt(6) returns 0 to 5, so exactly one of the six branches below runs; a value of 3,
        // for example, selects the fourth key.
        int value = rd.nextInt(6);
        if (value == 0) {
            Util.API_KEY_CURRENT = "YOUR_YOUTUBE_API_KEY_1";
        }
        if (value == 1) {
            Util.API_KEY_CURRENT = "YOUR_YOUTUBE_API_KEY_2";
        }
        if (value == 2) {
            Util.API_KEY_CURRENT = "YOUR_YOUTUBE_API_KEY_3";
        }
        if (value == 3) {
            Util.API_KEY_CURRENT = "YOUR_YOUTUBE_API_KEY_4";
        }
        if (value == 4) {
            Util.API_KEY_CURRENT = "YOUR_YOUTUBE_API_KEY_5";
        }
        if (value == 5) {
            Util.API_KEY_CURRENT = "YOUR_YOUTUBE_API_KEY_6";
        }
    }

    private void showBannerAds() {
        AdView adView = (AdView) findViewById(R.id.adView);
        Bundle extras = new Bundle();
        // The extra limits AdMob content to the PG rating for this request.
        extras.putString("max_ad_content_rating", "PG");

        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                showBannerStartapp();
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    private void showBannerStartapp(){
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.layout_main);
        Banner startAppBanner = new Banner(getBaseContext());
        // The banner is sized to its content and pinned bottom-centre in the root RelativeLayout.
        RelativeLayout.LayoutParams adViewParameters = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        adViewParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
        adViewParameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layout.addView(startAppBanner, adViewParameters);
    }

    private void initLeftDrawerLayout() {
        mLeftListView = (ListView) findViewById(R.id.mainLeftListView);
        // The drawer lists the topics held by the application's topic manager, and clicks come
        // back through onLeftListItemClicked.
        mLeftTopicAdapter = new LeftTopicAdapter(this,
                R.layout.left_list_view_item,
                mApplication.mTopicManager.getListTopicInfo());
        mLeftTopicAdapter.setOnLeftItemClick(this);
        mLeftListView.setAdapter(mLeftTopicAdapter);
    }

    private void initActivity() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout_main);
        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }
        });
        mButtonMenu = findViewById(R.id.menuButton);
        mListVideoContainer = (FrameLayout) findViewById(R.id.listVideosContainer);
        mTopicTitle = (TextView) findViewById(R.id.topicTitle);
        mSearchButton = findViewById(R.id.buttonSearch);

        initLeftDrawerLayout();
        // The popular topic is loaded at once, before the click listeners are set;
        // doSearchActivityCall, run right after, starts another list, and stopTopicLoadingIfExist
        // cancels this one if it is still pending or running.
        onLeftListItemClicked(mApplication.mTopicManager
                .getTopicInfo(TopicMetaData.ETopicID.POPULAR));
        mSearchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doButtonSearchClicked();
            }
        });
        mButtonMenu.setOnClickListener(new View.OnClickListener() {

            @Override
            @SuppressLint("RtlHardcoded")
            public void onClick(View v) {
                if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    mDrawerLayout.closeDrawers();
                } else {
                    mDrawerLayout.openDrawer(Gravity.LEFT);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is used both for SearchActivity and for PlayerActivity, so only the
        // result code 1001 marks a returned search; its query extra then starts a search list.
        if (requestCode == 1 && resultCode == 1001) {
            String query = data.getStringExtra(SearchActivity.SEARCH_QUERY);
            this.doSearchActionFromSearchActivity(query);
        }
    }

    @Override
    public void onClickListener(Video video) {
        // The video reaches the player through the application object rather than the intent, so
        // it is stored before the network check, even when the player is not opened.
        mApplication.mChoosedVideo = video;
        if (Util.checkNetwork(this)) {
            startActivityForResult(new Intent(getApplicationContext(),
                    PlayerActivity.class), 1);
        } else {
            showDialogConnectNetwork();
        }

    }

    @Override
    public void onLeftListItemClicked(TopicInfo topicInfo) {
        if (Util.checkNetwork(this)) {
            // The title changes only when the load starts; without a network the current list and
            // title stay.
            createListVideoFromTopic(topicInfo, mListVideoContainer);
            mTopicTitle.setText(topicInfo.name);
        } else {
            showDialogConnectNetwork();
        }
    }

    private void createListVideoFromTopic(TopicInfo topicInfo,
                                          ViewGroup containerView) {
        // Earlier tasks are cancelled first so they stop adding items to the container that the
        // new ListVideoCreator constructor clears.
        stopTopicLoadingIfExist();
        mTopicDataCreator = new TopicDataCreator(mApplication, topicInfo);
        mTopicListVideoCreator = new ListVideoCreator(mApplication,
                mListVideoContainer);
        mTopicListVideoCreator.setOnVideoItemClick(this);
        // The list creator runs only after the topic data arrives: the callback gives it the
        // videos before calling execute(), since ListVideoCreator iterates that list in its
        // background work.
        mTopicDataCreator
                .setOnTopicDataLoadDone(new TopicDataCreator.OnLoadDataTopicDone() {

                    @Override
                    public void onLoadDataTopicDone(List<Video> videos) {
                        mTopicListVideoCreator.setListVideosToShow(videos);
                        mTopicListVideoCreator.execute();
                    }
                });
        mTopicDataCreator.execute();
        // The drawer is closed here too when the topic load comes from startup rather than from a
        // drawer click.
        mDrawerLayout.closeDrawers();
    }

    private void stopTopicLoadingIfExist() {
        // A search still running would hold back the next list, so it is stopped as well.
        if (mSearchListVideoCreator != null)
            mSearchListVideoCreator.cancel(true);
        // Until a first topic load exists both fields are null, and nothing more is stopped.
        if (mTopicDataCreator == null || mTopicListVideoCreator == null) {
            return;
        }
        // The data task is checked only when the list task is still pending or running; once the
        // list task has finished, both references are kept and neither is cancelled. Cancelled
        // tasks are set to null so later checks skip them.
        if (mTopicListVideoCreator.getStatus() == AsyncTask.Status.PENDING
                || mTopicListVideoCreator.getStatus() == AsyncTask.Status.RUNNING) {
            mTopicListVideoCreator.cancel(true);
            mTopicListVideoCreator = null;
            if (mTopicDataCreator.getStatus() == AsyncTask.Status.PENDING
                    || mTopicDataCreator.getStatus() == AsyncTask.Status.RUNNING) {
                mTopicDataCreator.cancel(true);
                mTopicDataCreator = null;
            }
        }
    }

    /**
     * getApplicationInfo throws NameNotFoundException for a package that is not installed, and
     * that exception is turned into false.
     */
    public boolean isAppInstalled(String packageName) {
        try {
            this.getApplicationContext().getPackageManager()
                    .getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Created with this activity as context when the instance is constructed, so it exists before
     * onCreate and is ready for onResume, onPause and the exit dialog.
     */
    private StartAppAd startAppAd = new StartAppAd(this);
    @Override
    protected void onResume() {
        super.onResume();
        startAppAd.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        startAppAd.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Background tasks are cancelled before the activity is torn down, so they stop posting
        // items into its views.
        cancleAllBgTask();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave at once: the exit dialog's first button notifies StartApp and
        // finishes, and the second only closes the dialog.
        Util
                .showDialog(
                        this,
                        getString(R.string.app_name),
                        getString(R.string.dialog_message_exit),
                        "Exit",
                        "Come Back",
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                startAppAd.onBackPressed();
                                finish();
                            }
                        }, new View.OnClickListener() {

                            // The dialog is read from the clicked view's tag and dismissed,
                            // leaving the activity open.
                            @Override
                            public void onClick(View v) {
                                ((Dialog) v.getTag()).dismiss();
                            }
                        }, false);
    }

    private void showDialogConnectNetwork() {
        Util.showDialog(this, getString(R.string.app_name),
                getString(R.string.dialog_message_network), "Settings",
                "Quit", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The activity finishes right after opening Settings, so the user has to
                        // relaunch the app after connecting.
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        startActivityForResult(intent, 0);
                        finish();
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ((Dialog) v.getTag()).dismiss();
                        finish();
                    }
                }, false);
    }

    private void showDialogAds() {
        // Offers a link read from string resources; if no app can open it, the exception is caught
        // and only logged.
        Util.showDialog(this, getString(R.string.app_name_ads),
                getString(R.string.dialog_message_ads), "Download Free",
                "Later", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri
                                    .parse(getString(R.string.dialog_link_ads)));
                            startActivity(intent);
                        } catch (ActivityNotFoundException anfe) {
                            Log.e("Not Found", "Not found link rate app");
                        }
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ((Dialog) v.getTag()).dismiss();
                    }
                }, false);
    }

    private void doSearchActionFromSearchActivity(String query) {
        mTopicTitle.setText("Search : " + query);
        // A progress bar replaces the container's contents only while the earlier tasks are
        // stopped on this thread; it is removed again before the search creator clears the
        // container and adds its own list.
        ProgressBar waitingView = (ProgressBar) getLayoutInflater().inflate(
                R.layout.layout_progressbar_waitting, mListVideoContainer, false);
        if (mListVideoContainer != null) {
            mListVideoContainer.removeAllViews();
            mListVideoContainer.addView(waitingView);
        }
        stopTopicLoadingIfExist();
        mListVideoContainer.removeView(waitingView);
        mSearchListVideoCreator = new SearchListVideoCreator(mApplication,
                mListVideoContainer);
        mSearchListVideoCreator.setQuery(query,
                SearchVideo.ESearchType.NORMAL_TEXT);
        mSearchListVideoCreator.setOnVideoItemClick(this);
        // Unlike a topic load, a search runs as a single task, which stopTopicLoadingIfExist
        // cancels on the next topic or search.
        mSearchListVideoCreator.execute();
    }

    private void doButtonSearchClicked() {
        if (Util.checkNetwork(this)) {
            Intent intent = new Intent(MainActivity.this, SearchActivity.class);
            // Request code 1 ties the returned query to the search branch in onActivityResult.
            startActivityForResult(intent, 1);
        } else {
            showDialogConnectNetwork();
        }
    }

    /**
     * The launching intent decides the first list: an implicit-search flag with a query starts a
     * search, otherwise the serialized topic extra is loaded, falling back to the popular topic
     * when it is absent.
     */
    private void doSearchActivityCall() {
        Intent intent = getIntent();
        boolean isImplicitSearch = intent.getBooleanExtra(
                SearchActivity.SEARCH_IMPLICIT, false);

        if (!isImplicitSearch) {
            TopicInfo topicInfo = (TopicInfo) intent
                    .getSerializableExtra(SearchActivity.SEARCH_TOPIC_TO_LOAD);
            if (topicInfo == null)
                onLeftListItemClicked(mApplication.mTopicManager.getTopicInfo(TopicMetaData.POPULAR));
            else
                onLeftListItemClicked(topicInfo);
        } else {
            String query = intent.getStringExtra(SearchActivity.SEARCH_QUERY);
            doSearchActionFromSearchActivity(query);
        }
    }

    /**
     * Each of the three task references that is set gets cancel(true), whatever its current
     * status.
     */
    private void cancleAllBgTask() {
        if (mTopicDataCreator != null)
            mTopicDataCreator.cancel(true);
        if (mTopicListVideoCreator != null)
            mTopicListVideoCreator.cancel(true);
        if (mSearchListVideoCreator != null)
            mSearchListVideoCreator.cancel(true);
    }

}
