/*
 * Stand-in for the StartApp ad (an ad service, not rebuilt here): it logs the activity events it
 * is told of. Built in a field initialiser, before the activity has a context, so it keeps none.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

public class StartAppAd {

	public static final String TAG = "StartAppAd";

	public StartAppAd(Context context) {
	}

	public void onResume() {
		Log.i(TAG, "onResume");
	}

	public void onPause() {
		Log.i(TAG, "onPause");
	}

	public void onBackPressed() {
		Log.i(TAG, "onBackPressed");
	}
}
