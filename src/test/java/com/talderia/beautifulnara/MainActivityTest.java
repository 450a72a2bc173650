/*
 * Exercises the main post list against the test site: the first page's rows and images, the
 * no-network dialog, loading the next page on scroll, and pull-to-refresh. Shared helpers wait for
 * the list to appear, scroll it to its last row, and wait for the second page. The list ends in
 * one footer row after the posts. Background work is advanced through Site.waitFor, which runs the
 * main looper until a condition holds.
 */
package com.talderia.beautifulnara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.ListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	static ListView firstPage(Activity main) throws Exception {
		ListView list = (ListView) main.findViewById(R.id.post_list);
		// The list turns visible once the first page's load finishes, including when it fails.
		Site.waitFor(() -> list.getVisibility() == View.VISIBLE);
		return list;
	}

	@Test
	public void startShowsFirstPage() throws Exception {
		Activity main = Site.launch().setup().get();
		ListView list = firstPage(main);
		// The first page's eight posts, each as title, byline and comment-count text.
		String[][] rows = {
				{ "Cherry Blossoms along Yeouido", "Written by: Nara | Apr 3rd, 2015", "2\nComments" },
				{ "A Guide to Hanbok Colours", "Written by: Minji | Mar 22nd, 2015", "1\nComments" },
				{ "Morning Skincare in Five Steps", "Written by: Nara | Mar 21st, 2015", "0\nComments" },
				{ "Street Food at Gwangjang Market", "Written by: Minji | Mar 13th, 2015", "3\nComments" },
				{ "Jeju Island Weekend", "Written by: Nara | Mar 11th, 2015", "0\nComments" },
				{ "Tea Ceremony Basics", "Written by: Minji | Mar 2nd, 2015", "1\nComments" },
				{ "Winter Coats for Spring", "Written by: Nara | Mar 1st, 2015", "0\nComments" },
				{ "Hair Ribbons Are Back", "Written by: Minji | Jan 31st, 2015", "2\nComments" } };
		assertEquals(rows.length, list.getAdapter().getCount() - 1); // and the footer
		for (int i = 0; i < rows.length; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(rows[i][0], Site.text(row, R.id.post_title));
			assertEquals(rows[i][1], Site.text(row, R.id.written_by_date));
			assertEquals(rows[i][2], Site.text(row, R.id.num_of_comments));
		}
		ImageView first = (ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.post_image);
		// Images arrive in the background, so this waits until the first row's bitmap has the
		// expected colour.
		Site.waitFor(() -> shows(first, 0xc0392b));
		ImageView none = (ImageView) list.getAdapter().getView(2, null, list).findViewById(R.id.post_image);
		// A row without an image shows a grey bitmap at once, with no wait.
		assertTrue(shows(none, 0x9e9e9e));
	}

	@Test
	public void noNetworkDialogOkFinishesEvenWhenTheSiteIsDown() throws Exception {
		ActivityController<Activity> controller = Site.launch();
		// The site is stopped and the network reported absent before setup, so the screen starts
		// with no connection.
		Site.stop();
		ConnectivityManager connectivity = (ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		Activity main = controller.setup().get();
		ListView list = firstPage(main);
		assertEquals(1, list.getAdapter().getCount()); // the footer alone
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No internet connection!", shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		// Runs the click's queued work so the dialog's handler can finish the activity.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
	}

	/** Brings the list to rest with its last row visible, which asks for the next page. */
	static void scrollToEnd(ListView list) {
		// Selecting the last row, the footer, puts it on screen; the idle lets the list lay out
		// first.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(list.getCount() - 1, list.getLastVisiblePosition());
		// setSelection reports no scroll state, so the listener is called directly with
		// SCROLL_STATE_IDLE, as at the end of a real scroll.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, OnScrollListener.SCROLL_STATE_IDLE);
	}

	static void loadMore(ListView list) throws Exception {
		scrollToEnd(list);
		// Nine rows become 11: the second page adds two posts before the footer.
		Site.waitFor(() -> list.getCount() == 11);
	}

	@Test
	public void loadMoreAppendsSecondPage() throws Exception {
		Activity main = Site.launch().setup().get();
		ListView list = firstPage(main);
		// a page that can't be fetched is asked for again by the next load-more
		Site.stop();
		scrollToEnd(list);
		// Reads the screen's private loading flag by name; with the site down the load ends
		// without new rows.
		Site.waitFor(() -> !ReflectionHelpers.<Boolean>getField(main, "loading"));
		assertEquals(9, list.getCount());
		Site.start();
		loadMore(list);
		// Row 7 is the last first-page post, and rows 8 and 9 come from page 2.
		assertEquals("Hair Ribbons Are Back", ((Post) list.getItemAtPosition(7)).getTitle_plain());
		assertEquals("Seoul Fashion Week Notes", ((Post) list.getItemAtPosition(8)).getTitle_plain());
		assertEquals("Welcome to Beautiful Nara", ((Post) list.getItemAtPosition(9)).getTitle_plain());
		// a row of the second page opens its own post, on page 2
		list.performItemClick(list.getAdapter().getView(9, null, list), 9, 9);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(101, open.getIntExtra("post_id", 0));
		// The post's Intent carries its id and the page it was loaded from.
		assertEquals(2, open.getIntExtra("pageNumber", 0));
		// the footer row opens nothing
		list.performItemClick(list.getAdapter().getView(10, null, list), 10, 10);
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void pullToRefreshReloadsFirstPageOnly() throws Exception {
		// the first page's task is held back, so that a pull comes before the first page
		List<Runnable> held = new ArrayList<>();
		// overrideExecutor sends each AsyncTask's work to held, where it waits until it is run by
		// hand.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		Activity main = Site.launch().setup().get();
		// the listener the screen gave its SwipeRefreshLayout, which a pull calls at the end of its animation
		SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(main.findViewById(R.id.swipe_container), "mListener");
		pull.onRefresh(); // refused
		// The executor is restored before the held tasks run, so later tasks run normally.
		ShadowPausedAsyncTask.reset();
		held.forEach(Runnable::run);
		ListView list = firstPage(main);
		assertEquals(9, list.getCount());

		loadMore(list);
		// With 11 rows shown, the refresh reloads only page 1.
		pull.onRefresh();
		// while the page comes, the rows shown still open their own posts
		list.performItemClick(list.getAdapter().getView(9, null, list), 9, 9);
		assertEquals("Welcome to Beautiful Nara", Site.text(Site.startNext(main), R.id.post_title_2));
		// The refresh replaces both pages with the first page alone: 8 posts and the footer.
		Site.waitFor(() -> list.getCount() == 9);
		assertEquals("Cherry Blossoms along Yeouido", ((Post) list.getItemAtPosition(0)).getTitle_plain());
		assertEquals("Hair Ribbons Are Back", ((Post) list.getItemAtPosition(7)).getTitle_plain());
	}

	/** Whether the view shows a bitmap of that colour, as near as the list's RGB_565 keeps it. */
	static boolean shows(ImageView view, int rgb) {
		if (!(view.getDrawable() instanceof BitmapDrawable)) {
			return false;
		}
		int pixel = ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
		// Shifts 0, 8 and 16 check blue, green and red, and alpha is ignored. RGB_565 keeps 5 or 6
		// bits per channel, so a tolerance of 8 absorbs the rounding.
		for (int shift = 0; shift < 24; shift += 8) {
			if (Math.abs((pixel >> shift & 0xff) - (rgb >> shift & 0xff)) > 8) {
				return false;
			}
		}
		return true;
	}
}
