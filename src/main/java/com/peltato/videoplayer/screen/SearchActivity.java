/*
 * Search screen that collects a query and hands it back to the screen that started it. If no
 * network is available on create, it only shows a dialog whose two buttons both finish the
 * activity. Otherwise it wires the close button and search box, loads an AdMob banner that falls
 * back to a StartApp banner on failure, and gets an interstitial from Util. Submitting with the
 * keyboard's search action shows the interstitial if it is loaded, then finishes with result 1001
 * and the query; back and the menu button just finish.
 */
package com.peltato.videoplayer.screen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.peltato.videoplayer.R;
import com.peltato.videoplayer.app.VideoApplication;
import com.peltato.videoplayer.util.Util;
import com.peltato.videoplayer.view.adapter.LeftTopicAdapter;
import com.peltato.videoplayer.view.pager.SearchView;
import com.startapp.android.publish.ads.banner.Banner;

@SuppressLint("RtlHardcoded")
public class SearchActivity extends Activity {   
	/**
	 * Extra keys the caller reads from the result Intent.
	 */
	public static final String SEARCH_IMPLICIT = "SearchImplicit";
	public static final String SEARCH_QUERY = "SearchQuery";
	public static final String SEARCH_TOPIC_TO_LOAD = "SearchTopicToLoad";
	
    private SearchView mSearchView;
    private EditText mSearchInpuBox;
    private LeftTopicAdapter mLeftTopicAdapter;
    private View mBtMenu;
    private DrawerLayout mDrawerLayout;
    private ListView mLeftListView;
	private boolean networkCheck = false;
	private static VideoApplication mApplication;
	private InterstitialAd mInterstitial;

	
    /** called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        //remove title of activity
        Util.requestFullScreen(this);
        
        setContentView(R.layout.activity_search);
        // On the no-network path, mApplication, mInterstitial and the search views are never set,
        // so only the dialog can be used.
        networkCheck = Util.isNetworkAvailable(this);
        if(!networkCheck){
        	showDialogConnectNetwork();
        }else{	
        	mApplication = (VideoApplication) getApplication();
        	initActivity();
        	
        	showBannerAds();
        	
        	// This is the interstitial that startSearchAction shows if it has loaded.
        	mInterstitial = Util.showInterstial(this);
        }
    }

	/*
     * show advertisement with admob
     */
	
	private void showBannerAds() {
		AdView mAdView = (AdView) findViewById(R.id.adView);
		Bundle extras = new Bundle();
		// Caps banner ad content at the PG maturity rating through AdMob network extras.
		extras.putString("max_ad_content_rating", "PG");
		AdRequest request = new AdRequest.Builder()
				.addNetworkExtrasBundle(AdMobAdapter.class, extras).build();

		mAdView.loadAd(request);

		mAdView.setAdListener(new AdListener() {

			@Override
			public void onAdFailedToLoad(int errorCode) {
				// When the AdMob banner fails, a StartApp banner is added to the main layout
				// instead.
				showBannerStartapp();
			}

			@Override
			public void onAdClosed() {

			}

			@Override
			public void onAdLeftApplication() {

			}

			@Override
			public void onAdLoaded() {

			}

			@Override
			public void onAdOpened() {}
		});

	}
    
	private void showBannerStartapp(){
    	RelativeLayout layout = (RelativeLayout) findViewById(R.id.layout_main);
    	Banner banner = new Banner(getBaseContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Centers the fallback banner both horizontally and vertically in layout_main.
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.CENTER_VERTICAL);

        layout.addView(banner, params);
    }

	private void showDialogConnectNetwork() {
		Util.showDialog(this, getString(R.string.app_name), getString(R.string.dialog_message_network), "Settings", "Quit", new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Settings.ACTION_SETTINGS);
				// Opens system settings and closes this screen, so a new search starts from the
				// caller.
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

    @Override
	protected void onStart() {
		super.onStart();
	}
    
    /**
     * init activity
     * init many action by click, event
     */
    private void initActivity(){
    	mBtMenu = findViewById(R.id.buttonMenuSearch);
    	mBtMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    	
    	initSearchLayout();
    }
    
    private void initSearchLayout(){
    	mSearchView = (SearchView)findViewById(R.id.search_layout);
    	mSearchInpuBox = (EditText)mSearchView.findViewById(R.id.searchInputText);
    	mSearchInpuBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the search action is handled; returning true consumes it, and any other action
            // returns false so the default handling runs.
            if(actionId==EditorInfo.IME_ACTION_SEARCH){
                String query = v.getText().toString();
                startSearchAction(query);
                return true;
            }
            
            return false;
            }
        });
    	
    	mSearchInpuBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
            	// showSoftInput runs only on gaining focus, but toggleSoftInput runs on every
            	// focus change, whether focus is gained or lost.
            	InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                
            	if(hasFocus){
                	mgr.showSoftInput(mSearchInpuBox, InputMethodManager.SHOW_IMPLICIT);
                }
            	
            	mgr.toggleSoftInput(0, 0);
            }
        });

    	// Requesting focus here fires the listener above, so the keyboard is handled as soon as
    	// the screen opens.
    	mSearchInpuBox.requestFocus();
    }
    
    private void startSearchAction(String query){
    	// mInterstitial is set whenever this runs, because the search box is wired only on the
    	// network path.
    	if (mInterstitial.isLoaded()) {
			mInterstitial.show();

		}
    	Intent intent = new Intent();
    	intent.putExtra(SEARCH_IMPLICIT, true);
    	intent.putExtra(SEARCH_QUERY, query);
    	
    	// Result code 1001 tells the caller that the extras carry a query.
    	setResult(1001, intent);
    	finish();
    }
	
    // ----------------------------------------------------------
    // 							BACK PRESSED 				
    // ----------------------------------------------------------
    @Override
    public void onBackPressed() {
    	// Finishing without setResult returns RESULT_CANCELED with no data.
    	finish();
    }
}
