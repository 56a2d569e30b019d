/*
 * Drives MainActivity and SearchActivity under Robolectric against StubServer, started once before
 * the class, and checks the Home chart, the topic drawer, search results and the cancelling of a
 * running search, launch extras, the no-network dialogs, the exit dialog, the ad banners and the
 * package lookup. Its static finders and waits are shared with the other screen tests. Each wait
 * hands a condition to StubServer.idleUntil and asserts its result, so a condition that never
 * holds fails the test.
 */
package com.peltato.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.peltato.videoplayer.creator.data.TopicManager;
import com.peltato.videoplayer.creator.data.TopicMetaData;
import com.peltato.videoplayer.screen.MainActivity;
import com.peltato.videoplayer.screen.SearchActivity;
import com.startapp.android.publish.ads.banner.Banner;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	/**
	 * setup() runs the activity through create, start and resume, so the first load has already
	 * begun when this returns.
	 */
	static MainActivity launch(Intent intent) {
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	/**
	 * Null while the screen holds no list view, which the offline launch below relies on.
	 */
	static ViewGroup list(Activity activity) {
		return (ViewGroup) activity.findViewById(R.id.listVideos);
	}

	/**
	 * True only once the list exists and has exactly count children; the null check covers the
	 * time before it is added.
	 */
	static boolean listHas(Activity activity, int count) throws InterruptedException {
		return StubServer.idleUntil(() -> list(activity) != null && list(activity).getChildCount() == count);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * child indexes the list's child views as laid out, not adapter positions.
	 */
	static String itemText(Activity activity, int child, int id) {
		return ((TextView) list(activity).getChildAt(child).findViewById(id)).getText().toString();
	}

	@Test
	public void homeListsThePopularChartOnLaunch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Launches with the manifest's launcher intent, the path the system takes.
		MainActivity main = launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
		assertTrue(listHas(main, 12));
		assertEquals("Home", text(main, R.id.topicTitle));
		assertEquals("Funny Cat Fails Compilation", itemText(main, 0, R.id.listItemVideoName));
		assertEquals("3:03", itemText(main, 0, R.id.listItemVideoTime));
		// The count is the plain number followed by views, with no grouping separators.
		assertEquals("5200700 views", itemText(main, 0, R.id.listItemVideoReview));
		ImageView thumbnail = (ImageView) list(main).getChildAt(0).findViewById(R.id.listItemVideoThumnail);
		// The thumbnail arrives after the text, so it gets its own wait.
		assertTrue(StubServer.idleUntil(() -> thumbnail.getDrawable() != null));
	}

	@Test
	public void drawerListsTopicsAndLoadsTheChosenOne() throws Exception {
		MainActivity main = launch(null);
		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout_main);
		// The menu button toggles the drawer: this click opens it and the next one closes it.
		main.findViewById(R.id.menuButton).performClick();
		assertTrue(settled(drawer, true));
		main.findViewById(R.id.menuButton).performClick();
		assertTrue(settled(drawer, false));

		ListView topics = (ListView) main.findViewById(R.id.mainLeftListView);
		assertEquals(11, topics.getCount());
		main.findViewById(R.id.menuButton).performClick();
		// Reopened so the topic rows are laid out and can be read and tapped; its result is not
		// asserted here.
		settled(drawer, true);
		ViewGroup gaming = (ViewGroup) topics.getChildAt(6);
		assertEquals("Gaming", ((TextView) gaming.findViewById(R.id.leftItemName)).getText().toString());
		assertNotNull(((ImageView) gaming.findViewById(R.id.leftItemIcon)).getDrawable());
		// Choosing a topic loads its three videos, retitles the screen and closes the drawer.
		gaming.performClick();
		assertTrue(listHas(main, 3));
		assertEquals("Gaming", text(main, R.id.topicTitle));
		assertEquals("Speedrun World Record Attempt", itemText(main, 0, R.id.listItemVideoName));
		assertTrue(settled(drawer, false));
	}

	@Test
	public void searchReturnsItsQueryAndMainTakesOnlyResult1001AsASearch() throws Exception {
		MainActivity main = launch(null);
		assertTrue(listHas(main, 12));
		main.findViewById(R.id.buttonSearch).performClick();
		// Main starts the search screen for a result; this intent is reused to build
		// SearchActivity and then to deliver results back to Main.
		Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, request).setup().get();
		EditText input = (EditText) search.findViewById(R.id.searchInputText);
		assertTrue(input.isFocused());
		input.setText("guitar");
		// The search action on the keyboard finishes the screen with code 1001.
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertTrue(search.isFinishing());
		assertEquals(1001, shadowOf(search).getResultCode());

		// Code 1000 is not a search result, so Main stays on Home.
		shadowOf(main).receiveResult(request, 1000, null);
		assertEquals("Home", text(main, R.id.topicTitle));
		// A new search, and then a topic, stops the search that is still running.
		Intent summer = new Intent().putExtra(SearchActivity.SEARCH_QUERY, "summer");
		shadowOf(main).receiveResult(request, 1001, summer);
		// The summer search is captured while it is still running, before the guitar result
		// arrives on the next line.
		AsyncTask<?, ?, ?> running = ReflectionHelpers.getField(main, "mSearchListVideoCreator");
		shadowOf(main).receiveResult(request, 1001, shadowOf(search).getResultIntent());
		// A second search result cancels the one already running, and only the guitar result is
		// shown.
		assertTrue(running.isCancelled());
		assertTrue(listHas(main, 1));
		assertEquals("Search : guitar", text(main, R.id.topicTitle));
		assertEquals("Acoustic Guitar Evening Session", itemText(main, 0, R.id.listItemVideoName));
		shadowOf(main).receiveResult(request, 1001, summer);
		running = ReflectionHelpers.getField(main, "mSearchListVideoCreator");
		// Choosing a topic cancels a running search in the same way.
		main.onLeftListItemClicked(TopicManager.getInstance().getTopicInfo(TopicMetaData.GAMING));
		assertTrue(running.isCancelled());
		assertTrue(listHas(main, 3));

		// Built without an intent, SearchActivity still finishes with RESULT_CANCELED, both from
		// its menu button and from back.
		SearchActivity menu = Robolectric.buildActivity(SearchActivity.class).setup().get();
		menu.findViewById(R.id.buttonMenuSearch).performClick();
		assertTrue(menu.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(menu).getResultCode());
		SearchActivity back = Robolectric.buildActivity(SearchActivity.class).setup().get();
		back.onBackPressed();
		assertTrue(back.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
	}

	@Test
	public void launchExtrasOpenOnASearchOrATopic() throws Exception {
		// SEARCH_IMPLICIT with a query opens Main straight on that search instead of Home.
		MainActivity searched = launch(new Intent().putExtra(SearchActivity.SEARCH_IMPLICIT, true)
				.putExtra(SearchActivity.SEARCH_QUERY, "comedy"));
		assertTrue(listHas(searched, 2));
		assertEquals("Search : comedy", text(searched, R.id.topicTitle));

		// SEARCH_TOPIC_TO_LOAD carries a TopicInfo and opens that topic instead of Home.
		MainActivity topic = launch(new Intent().putExtra(SearchActivity.SEARCH_TOPIC_TO_LOAD,
				TopicManager.getInstance().getTopicInfo(TopicMetaData.SPORTS)));
		assertTrue(listHas(topic, 3));
		assertEquals("Sports", text(topic, R.id.topicTitle));
		assertEquals("Football Goals of the Season", itemText(topic, 0, R.id.listItemVideoName));
	}

	/**
	 * The shadow ConnectivityManager then reports no active network, until Robolectric resets
	 * shadows for the next test.
	 */
	static void disconnect() {
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/**
	 * Fails unless the newest dialog is showing and carries this message; returns it so the caller
	 * can press one of its buttons.
	 */
	static Dialog latestDialog(String message) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(message, ((TextView) dialog.findViewById(R.id.dialogMessage)).getText().toString());
		return dialog;
	}

	@Test
	public void withoutNetworkTheScreensOfferSettingsOrQuit() throws Exception {
		MainActivity main = launch(null);
		assertTrue(listHas(main, 12));
		String message = main.getString(R.string.dialog_message_network);
		// Disconnected only after Home has loaded, so the rows tapped below exist.
		disconnect();
		main.findViewById(R.id.buttonSearch).performClick();
		latestDialog(message).dismiss();
		((ListView) main.findViewById(R.id.mainLeftListView)).getChildAt(1).performClick();
		latestDialog(message).dismiss();
		// Search, a topic row and a video row each show the network dialog instead of acting, and
		// the video tap starts no activity.
		list(main).getChildAt(0).performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
		// The positive button opens the system settings and finishes Main.
		latestDialog(message).findViewById(R.id.dialogPositive).performClick();
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
		assertTrue(main.isFinishing());

		// Launched while offline, Main never adds its list; the dialog's negative button quits.
		MainActivity offline = launch(null);
		assertNull(list(offline));
		latestDialog(message).findViewById(R.id.dialogNegative).performClick();
		assertTrue(offline.isFinishing());
		// SearchActivity also checks the network on start; its negative button closes the dialog
		// and finishes the screen.
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		Dialog dialog = latestDialog(message);
		dialog.findViewById(R.id.dialogNegative).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(search.isFinishing());
	}

	@Test
	public void backAsksExitOrComeBack() throws Exception {
		MainActivity main = launch(null);
		main.onBackPressed();
		Dialog dialog = latestDialog(main.getString(R.string.dialog_message_exit));
		assertEquals("Come Back", ((TextView) dialog.findViewById(R.id.dialogNegative)).getText().toString());
		// Come Back only dismisses the exit dialog and keeps Main open.
		dialog.findViewById(R.id.dialogNegative).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		latestDialog(main.getString(R.string.dialog_message_exit)).findViewById(R.id.dialogPositive).performClick();
		assertTrue(main.isFinishing());
		// Leaving passes the back press on, which shows as the last entry logged under StartAppAd.
		assertEquals("onBackPressed", lastStartAppEvent());
	}

	/**
	 * Message of the newest entry under the StartAppAd tag; throws IndexOutOfBoundsException if
	 * nothing was logged.
	 */
	static String lastStartAppEvent() {
		List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("StartAppAd");
		return events.get(events.size() - 1).msg;
	}

	/**
	 * True once the last child of layout_main is a StartApp Banner, which the test below expects
	 * after the AdMob banners fail.
	 */
	static boolean hasStartAppBanner(Activity activity) throws InterruptedException {
		ViewGroup layout = (ViewGroup) activity.findViewById(R.id.layout_main);
		return StubServer.idleUntil(() -> layout.getChildAt(layout.getChildCount() - 1) instanceof Banner);
	}

	@Test
	public void failedAdMobBannersFallBackToStartAppAndStartAppFollowsTheScreen() throws Exception {
		ActivityController<MainActivity> controller = Robolectric
				.buildActivity(MainActivity.class).setup();
		assertTrue(hasStartAppBanner(controller.get()));
		// The first entry under the tag is the init call, and the latest follows the activity's
		// own resume.
		assertEquals("init YOUR_STARTAPP_APP_ID", ShadowLog.getLogsForTag("StartAppAd").get(0).msg);
		assertEquals("onResume", lastStartAppEvent());
		// Pausing the activity is logged as onPause, so the ad follows the screen's lifecycle.
		controller.pause();
		assertEquals("onPause", lastStartAppEvent());
		assertTrue(hasStartAppBanner(Robolectric.buildActivity(SearchActivity.class).setup().get()));
	}

	@Test
	public void isAppInstalledAsksThePackageManager() {
		MainActivity main = launch(null);
		// The running app's own package counts as installed; an unknown name does not.
		assertTrue(main.isAppInstalled(main.getPackageName()));
		assertFalse(main.isAppInstalled("com.example.notinstalled"));
	}

	/**
	 * Nothing draws here, so the drawer's slide is driven as each frame's draw would.
	 */
	static boolean settled(DrawerLayout drawer, boolean open) throws InterruptedException {
		// Each check first advances the slide one step, then compares the drawer's state with the
		// one wanted.
		return StubServer.idleUntil(() -> {
			drawer.computeScroll();
			return drawer.isDrawerOpen(Gravity.LEFT) == open;
		});
	}
}
