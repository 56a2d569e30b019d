/*
 * Plays the video stored in the application's mChoosedVideo in an embedded YouTube player, under a
 * title bar, a rate button and a two-page detail pager with info and related tabs. onCreate wires
 * the views, starts player initialization, which finishes later in onInitializationSuccess or
 * onInitializationFailure, and begins loading an AdMob interstitial. Picking a related video swaps
 * the title, the pager content and the playing video, but only when a network is available;
 * without one, a dialog ends the activity. Back first leaves fullscreen, and only on a later press
 * shows the interstitial if it is loaded and finishes with result 1000.
 */
package com.peltato.videoplayer.screen;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;
import com.google.api.services.youtube.model.Video;
import com.peltato.videoplayer.R;
import com.peltato.videoplayer.app.VideoApplication;
import com.peltato.videoplayer.util.Util;
import com.peltato.videoplayer.view.adapter.VideoDetailPagerAdapter;
import com.peltato.videoplayer.view.pager.RelatedFragment;

/**
 * The activity is its own listener for player setup, related-item clicks and playback events; all
 * five playback callbacks are empty.
 */
public class PlayerActivity extends FragmentActivity implements YouTubePlayer.OnInitializedListener,
		RelatedFragment.OnRelatedVideoItemClick, YouTubePlayer.PlaybackEventListener {
	public static final String PLAYER_ACTIVITY_TAG = "PlayerActivity";
	
	/**
	 * Page indexes passed to mViewPager.setCurrentItem and compared in onPageSelected.
	 */
	public static final int TAB_INFO = 0;
	public static final int TAB_RELATED = 1;
	/**
	 * The related page is the one selected when the screen first opens.
	 */
	public static final int TAB_DEFAULT = TAB_RELATED;
	
	private VideoApplication mApplication;
	/**
	 * Stays null until onInitializationSuccess, so every use outside that callback checks for null
	 * first.
	 */
	private YouTubePlayer mYouTubePlayer;
	private YouTubePlayerFragment mYoutubePlayerFragment;
	
	private String TAG = "PlayerActivity";
	private ViewPager mViewPager;
	private VideoDetailPagerAdapter mVideoDetailPagerAdapter;
	private FrameLayout mTabInfo, mTabReleated;
	private View mButtonBack;
	private TextView mVideoTitle;
	private com.google.android.gms.ads.InterstitialAd mInterstitial;
	// facebook interstitial
	private InterstitialAd interstitialFacebook;

	private View rate;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//remove title of activity
		Util.requestFullScreen(this);
		
        setContentView(R.layout.activity_player);
        mApplication = (VideoApplication) getApplication();
        
        mButtonBack = findViewById(R.id.playerButtonBack);
        mButtonBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
        
        rate = findViewById(R.id.buttonRate);
        rate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 try {
					 	Intent intent = new Intent(Intent.ACTION_VIEW);
		            	// Opens this app's own store page by package name; if no app handles the
		            	// market URI, the empty catch means the tap does nothing.
		            	intent.setData(Uri.parse("market://details?id=" + getPackageName()));
		        		startActivity(intent);
		            } catch (ActivityNotFoundException anfe) {
		            	
		            }
			}
		});
        
        mVideoTitle = (TextView)findViewById(R.id.playerVideoTitle);
        // mChoosedVideo must already be set by the launching screen, since its title is read here
        // without a null check.
        mVideoTitle.setText(mApplication.mChoosedVideo.getSnippet().getTitle());
        
        // init youtube player view
        mYoutubePlayerFragment = (YouTubePlayerFragment) getFragmentManager().findFragmentById(R.id.playerView);
        // Initialization is asynchronous, and the result arrives through this activity's
        // OnInitializedListener methods.
        mYoutubePlayerFragment.initialize(Util.API_KEY_CURRENT, this);
        
        // init detail collection pager and tab control
        initViewPagerAndComponent();
        
        // Init gg interstitial
        mInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
		mInterstitial.setAdUnitId(getString(R.string.admob_full_id));
		mInterstitial.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
			}
			@Override
			public void onAdLoaded() {
			}
		});
		AdRequest adRequest = new AdRequest.Builder().build();
		// Loading starts now so the ad may be ready by the time onBackPressed checks isLoaded.
		mInterstitial.loadAd(adRequest); 
	}
	
	// ------------------------------------------------------------------------
	// ------------------------------------------------------------------------
	// ------------------------------------------------------------------------

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider,
			YouTubeInitializationResult result) {
		if (result.isUserRecoverableError()) {
            // For errors the user can resolve, the library's own dialog is shown with request code
            // 1; any other failure only shows a toast.
            result.getErrorDialog(this, 1).show();
        } else {
            String errorMessage = "There a error when initialize YouTubePlayer. Please try again." + result.toString();
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player,
			boolean wasRestored) {
		mYouTubePlayer = player;
		// When the player restored its own state, the video is not restarted.
		if (!wasRestored) {
			mYouTubePlayer.cueVideo(mApplication.mChoosedVideo.getId());
			mYouTubePlayer.loadVideo(mApplication.mChoosedVideo.getId());
        }
		
		mYouTubePlayer.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
			
			@Override
			public void onFullscreen(boolean isFullScreen) {
				// Records the mode in isFullScreen so that onBackPressed can tell a fullscreen
				// exit from closing the screen.
				mYouTubePlayer.setFullscreen(isFullScreen);
				PlayerActivity.this.isFullScreen = isFullScreen;
			}
		});
		
		mYouTubePlayer.setPlaybackEventListener(this);
	}
	
	/**
	 * reload video  
	 */
	@Override
	public void onRealtedVideoItemClick(Video video) {
		// Without a network, nothing is changed and the network dialog is shown instead.
		if(Util.checkNetwork(this)){
			mVideoTitle.setText(video.getSnippet().getTitle());
			mVideoDetailPagerAdapter.refreshAdapter(video);
			// Switches to the related page so the list for the new video is in view.
			mViewPager.setCurrentItem(TAB_RELATED);

			// If the player is not ready yet, only the title and the pager change for now.
			if(mYouTubePlayer != null){
				mYouTubePlayer.loadVideo(video.getId());
			}
		} else {
			// show dialog no have a connect internet
			showDialogConnectNetwork();
		}
	}
	
	/**
	 * Written by the fullscreen listener and read and cleared by onBackPressed.
	 */
	private boolean isFullScreen = false;
	@Override
	public void onBackPressed() {
		// leave full screen first, otherwise close the player
		if(isFullScreen){
			isFullScreen = false;
			if(mYouTubePlayer != null){
				mYouTubePlayer.setFullscreen(isFullScreen);
			}
		} else {
			// if full ads !!! show, 
			if (mInterstitial.isLoaded()) {
				mInterstitial.show();				
			}
			
			setResult(1000);
			finish();
		}
	}
	
    
	@Override
	public void onDestroy() {
		// Destroy the Facebook interstitial.
		if (interstitialFacebook != null) {
			interstitialFacebook.destroy();
		}
		super.onDestroy();
	}
	
	// ------------------------------------------------------------------------
	// ------------------------------------------------------------------------
	// ------------------------------------------------------------------------
	
	/** initializable tab control **/
	private void initTabControlView(){
		mTabInfo = (FrameLayout)findViewById(R.id.tabControlInfo);
		mTabReleated = (FrameLayout)findViewById(R.id.tabControlRelated);

		mTabInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(TAB_INFO);
			}
		});
		
		mTabReleated.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(TAB_RELATED);
			}
		});
	}
	
	/** disable view tab and invisible image **/
	private void disableTab(View...views){
		for(View view : views){
			// Each tab view passed in must contain a child with id tabControlImage, or this lookup
			// returns null.
			view.findViewById(R.id.tabControlImage).setVisibility(View.GONE);
		}
	}
	
	/** enable view tab and visible image **/
	private void enableTab(View...views){
		for(View view : views){
			view.findViewById(R.id.tabControlImage).setVisibility(View.VISIBLE);
		}		
	}
	
	private void InitInterstitialFacebook() {
		interstitialFacebook = new InterstitialAd(this,
				"YOUR_FACEBOOK_PLACEMENT_ID");
		interstitialFacebook.setAdListener(new InterstitialAdListener() {

			@Override
			public void onError(Ad ad, AdError error) {
				
			}

			@Override
			public void onAdLoaded(Ad ad) {
				// Show the ad
				Log.d(TAG,
						"Interstitial ad is loaded and ready to be displayed!");
				// The ad is shown as soon as it finishes loading, without waiting for a user
				// action.
				interstitialFacebook.show();
			}

			@Override
			public void onAdClicked(Ad ad) {

			}

			@Override
			public void onInterstitialDismissed(Ad ad) {

			}

			@Override
			public void onInterstitialDisplayed(Ad ad) {
				Log.e(TAG, "Interstitial ad displayed.");
			}

			@Override
			public void onLoggingImpression(Ad ad) {
				
			}

		});

		interstitialFacebook.loadAd();
	}
	
	
	private void showDialogConnectNetwork() {
		Util.showDialog(this, getString(R.string.app_name), getString(R.string.dialog_message_network), "Settings", "Back", new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				// Opens system settings, then finishes this activity, so returning from settings
				// does not land back on the player.
				Intent intent = new Intent(Settings.ACTION_SETTINGS);
				startActivityForResult(intent, 0);
				finish();
			}
		}, new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				((Dialog)v.getTag()).dismiss();
				finish();
			}
		},
		false);	
	}

	
	/****************************************************/
	/**
	 * Init for interface YouTubePlayer.PlaybackEventListener
	 */
	@Override
	public void onBuffering(boolean isBuffering) {
		
	}

	@Override
	public void onPaused() {
		
	}

	@Override
	public void onPlaying() {
		
	}

	@Override
	public void onSeekTo(int newPositionMillis) {
		
	}

	@Override
	public void onStopped() {
		
	}

	/**
	 * Init for interface YouTubePlayer.PlaybackEventListener
	 ****************************************************/
	
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void initViewPagerAndComponent(){
		// The adapter is built from the first chosen video; later choices go through
		// refreshAdapter.
		mVideoDetailPagerAdapter = new VideoDetailPagerAdapter(getSupportFragmentManager(), this, mApplication.mChoosedVideo);
		mViewPager = (ViewPager)findViewById(R.id.videoDetailPager);
		mViewPager.setAdapter(mVideoDetailPagerAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// show image of info tab
				if (position == TAB_INFO) {
					enableTab(mTabInfo);
					disableTab(mTabReleated);
				}
				// show image of related tab
				if (position == TAB_RELATED) {
					enableTab(mTabReleated);
					disableTab(mTabInfo);
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
		
		// initTabControlView must run before initTabControlFirstTime, because setCurrentItem fires
		// onPageSelected, which uses mTabInfo and mTabReleated.
		initTabControlView();
		initTabControlFirstTime();
	}
	
	/** do initializable first time tab control **/
	private void initTabControlFirstTime(){
		// Moving from page 0 to TAB_RELATED triggers onPageSelected; the explicit enable and
		// disable calls below set the same images anyway.
		mViewPager.setCurrentItem(TAB_DEFAULT);
		enableTab(mTabReleated);
		disableTab(mTabInfo);
	}
}
