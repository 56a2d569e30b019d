/*
 * Checks PlayerActivity opened from a tap on a Home row: the video's title and id, which pager tab
 * is selected and marked, the info page's details, taps on related videos, back handling, the rate
 * link and the no-network dialog. play() follows the app's own path: Main stores the tapped video
 * on VideoApplication and starts the player for a result, and that intent is reused to build
 * PlayerActivity. StubServer is started once for the class.
 */
package com.peltato.videoplayer;

import static com.peltato.videoplayer.MainActivityTest.itemText;
import static com.peltato.videoplayer.MainActivityTest.list;
import static com.peltato.videoplayer.MainActivityTest.listHas;
import static com.peltato.videoplayer.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.peltato.videoplayer.app.VideoApplication;
import com.peltato.videoplayer.screen.MainActivity;
import com.peltato.videoplayer.screen.PlayerActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	/**
	 * Opens the player from a tap on the title of Home's second video, Football Goals of the Season.
	 */
	static PlayerActivity play() throws Exception {
		MainActivity main = MainActivityTest.launch(null);
		assertTrue(listHas(main, 12));
		// The tap is on the title view inside the row, which is enough to open the player.
		list(main).getChildAt(1).findViewById(R.id.listItemVideoName).performClick();
		// The chosen video is stored on the shared application object before the player starts.
		assertEquals("spo00000001", ((VideoApplication) main.getApplication()).mChoosedVideo.getId());
		Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
	}

	/**
	 * Visibility of the selection mark inside a tab control: VISIBLE on the selected tab and GONE
	 * on the other.
	 */
	static int tabMark(PlayerActivity player, int tab) {
		return player.findViewById(tab).findViewById(R.id.tabControlImage).getVisibility();
	}

	@Test
	public void playLoadsTheChosenVideoWithRelatedSelected() throws Exception {
		PlayerActivity player = play();
		assertEquals("Football Goals of the Season", text(player, R.id.playerVideoTitle));
		// The player view's text holds the id of the video being played.
		assertEquals("spo00000001", text(player, R.id.playerView));
		// The player opens on the related page.
		assertEquals(PlayerActivity.TAB_RELATED, ((ViewPager) player.findViewById(R.id.videoDetailPager)).getCurrentItem());
		assertEquals(View.VISIBLE, tabMark(player, R.id.tabControlRelated));
		assertEquals(View.GONE, tabMark(player, R.id.tabControlInfo));
	}

	@Test
	public void infoTabShowsTheVideosDetails() throws Exception {
		PlayerActivity player = play();
		// Clicking the Info control moves both the pager page and the selection mark.
		player.findViewById(R.id.tabControlInfo).performClick();
		assertEquals(PlayerActivity.TAB_INFO, ((ViewPager) player.findViewById(R.id.videoDetailPager)).getCurrentItem());
		assertEquals(View.VISIBLE, tabMark(player, R.id.tabControlInfo));
		assertEquals(View.GONE, tabMark(player, R.id.tabControlRelated));
		assertEquals("Football Goals of the Season", text(player, R.id.infoVideoName));
		// Likes and dislikes show as plain counts, while the view count takes the views suffix.
		assertEquals("88000", text(player, R.id.infoVideoLike));
		assertEquals("1500", text(player, R.id.infoVideoDislike));
		assertEquals("Every great goal of the football season.", text(player, R.id.infoVideoDescription));
		assertEquals("4100800 views", text(player, R.id.infoVideoReview));
	}

	@Test
	public void relatedVideoTapPlaysItAndRefreshesBothTabs() throws Exception {
		PlayerActivity player = play();
		// The related list of the first video holds two videos.
		assertTrue(listHas(player, 2));
		assertEquals("Tennis Final Highlights", itemText(player, 0, R.id.listItemVideoName));
		// Info is selected first so that the tap's switch back to Related can be seen.
		player.findViewById(R.id.tabControlInfo).performClick();
		list(player).getChildAt(0).performClick();
		assertEquals("Tennis Final Highlights", text(player, R.id.playerVideoTitle));
		assertEquals("spo00000003", text(player, R.id.playerView));
		// Playing a related video selects the Related tab again and retitles the player.
		assertEquals(PlayerActivity.TAB_RELATED, ((ViewPager) player.findViewById(R.id.videoDetailPager)).getCurrentItem());
		// The related list is rebuilt for the new video, which now lists Football Goals of the
		// Season first.
		assertTrue(StubServer.idleUntil(() -> list(player) != null && list(player).getChildCount() == 2
				&& itemText(player, 0, R.id.listItemVideoName).equals("Football Goals of the Season")));
		assertEquals("Tennis Final Highlights", text(player, R.id.infoVideoName));
		// Its dislike count is hidden, as the API now gives it.
		assertEquals("0", text(player, R.id.infoVideoDislike));
		assertEquals("Highlights of the tennis final, set by set.", text(player, R.id.infoVideoDescription));
	}

	@Test
	public void backLeavesFullScreenFirstThenReturns1000() throws Exception {
		PlayerActivity player = play();
		// A tap on the player view enters full screen, so the first back only leaves it and the
		// player stays open.
		player.findViewById(R.id.playerView).performClick();
		player.onBackPressed();
		assertFalse(player.isFinishing());
		player.findViewById(R.id.playerButtonBack).performClick();
		assertTrue(player.isFinishing());
		// The back button then finishes with code 1000, which Main treats as not a search.
		assertEquals(1000, shadowOf(player).getResultCode());
	}

	@Test
	public void rateOpensTheStorePage() throws Exception {
		PlayerActivity player = play();
		player.findViewById(R.id.buttonRate).performClick();
		// The rate button opens a market details link for this app's package.
		assertEquals("market://details?id=com.peltato.videoplayer",
				shadowOf(player).getNextStartedActivity().getDataString());
	}

	@Test
	public void relatedVideoTapWithoutNetworkShowsTheDialog() throws Exception {
		PlayerActivity player = play();
		assertTrue(listHas(player, 2));
		MainActivityTest.disconnect();
		list(player).getChildAt(0).performClick();
		// Without network the related tap keeps the current video and shows the dialog, whose
		// negative button quits.
		assertEquals("Football Goals of the Season", text(player, R.id.playerVideoTitle));
		MainActivityTest.latestDialog(player.getString(R.string.dialog_message_network))
				.findViewById(R.id.dialogNegative).performClick();
		assertTrue(player.isFinishing());
	}
}
