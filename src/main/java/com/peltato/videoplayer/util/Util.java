package com.peltato.videoplayer.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.peltato.videoplayer.R;

public class Util {

	/**
	 * The YouTube Data API key of this launch, chosen by MainActivity.
	 */
	public static String API_KEY_CURRENT;

	public static void log(String tag, String message) {
		Log.d(tag, message);
	}

	/**
	 * No title and full screen; must be called before setContentView.
	 */
	public static void requestFullScreen(Activity activity) {
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * True when there is an active, connected network.
	 */
	public static boolean checkNetwork(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	public static boolean isNetworkAvailable(Context context) {
		return checkNetwork(context);
	}

	/**
	 * Each button carries the dialog as its tag, so its listener can dismiss it.
	 */
	public static void showDialog(Activity activity, String title, String message, String positiveText,
			String negativeText, View.OnClickListener positiveListener, View.OnClickListener negativeListener,
			boolean cancelable) {
		Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_layout);
		((TextView) dialog.findViewById(R.id.dialogTitle)).setText(title);
		((TextView) dialog.findViewById(R.id.dialogMessage)).setText(message);
		Button positive = (Button) dialog.findViewById(R.id.dialogPositive);
		positive.setText(positiveText);
		positive.setTag(dialog);
		positive.setOnClickListener(positiveListener);
		Button negative = (Button) dialog.findViewById(R.id.dialogNegative);
		negative.setText(negativeText);
		negative.setTag(dialog);
		negative.setOnClickListener(negativeListener);
		dialog.setCancelable(cancelable);
		dialog.show();
	}

	/**
	 * Creates the AdMob interstitial and requests an ad; the caller shows it once it is loaded.
	 */
	public static InterstitialAd showInterstial(Activity activity) {
		InterstitialAd interstitial = new InterstitialAd(activity);
		interstitial.setAdUnitId(activity.getString(R.string.admob_full_id));
		interstitial.loadAd(new AdRequest.Builder().build());
		return interstitial;
	}
}
