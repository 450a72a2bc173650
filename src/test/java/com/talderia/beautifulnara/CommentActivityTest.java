/*
 * Drives the comment screen against the test site. The screen is opened from a list row's comment
 * count and from a post's comment button, and is tried with comments, with none, and with the site
 * stopped. Helpers read the heading, and once the progress bar is gone they turn each adapter row
 * into "top line: bottom line".
 */
package com.talderia.beautifulnara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

	/** Waits for the comments and gives each row as "name | date: text". */
	static String[] shown(Activity comments) throws Exception {
		View progress = comments.findViewById(R.id.progressBar3);
		// The progress bar goes only after the adapter is set, so once it is gone the rows are
		// final.
		Site.waitFor(() -> progress.getVisibility() == View.GONE);
		ListView list = (ListView) comments.findViewById(R.id.comment_list);
		String[] rows = new String[list.getAdapter().getCount()];
		for (int i = 0; i < rows.length; i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows[i] = ((TextView) row.findViewById(android.R.id.text1)).getText() + ": "
					+ ((TextView) row.findViewById(android.R.id.text2)).getText();
		}
		return rows;
	}

	static String heading(Activity comments) {
		return Site.text(comments, R.id.comment_heading);
	}

	@Test
	public void commentsOpenFromTheListAndFromThePost() throws Exception {
		Activity main = Site.launch().setup().get();
		ListView list = MainActivityTest.firstPage(main);
		list.getAdapter().getView(0, null, list).findViewById(R.id.num_of_comments).performClick();
		// The click only records the started Intent; startNext builds and sets up the
		// CommentActivity from it.
		Activity fromList = Site.startNext(main);
		assertTrue(fromList instanceof CommentActivity);
		assertEquals("2 Comments", heading(fromList));
		assertEquals("[Jin | 2015-04-03 18:02:11: So pretty!, Soo | 2015-04-04 09:15:40: Going there this weekend.]",
				Arrays.toString(shown(fromList)));

		// Row 3 is the fourth post, whose page lists three comments.
		Activity post = SecondActivityTest.openPost(3);
		post.findViewById(R.id.comment_button).performClick();
		Activity fromPost = Site.startNext(post);
		assertEquals("3 Comments", heading(fromPost));
		assertEquals("[Jin | 2015-03-13 20:00:00: Bindaetteok is the best., Yuna | 2015-03-14 08:10:00: Which stall?, "
				+ "Minji | 2015-03-14 09:00:00: The one at the east gate.]", Arrays.toString(shown(fromPost)));
	}

	@Test
	public void noCommentsOrAPageThatCantBeReadShowAnEmptyList() throws Exception {
		Activity post = SecondActivityTest.openPost(2);
		post.findViewById(R.id.comment_button).performClick();
		Activity none = Site.startNext(post);
		// The count comes from the Intent extras, not from the fetch.
		assertEquals("0 Comments", heading(none));
		assertEquals(0, shown(none).length);

		Activity main = Site.launch().setup().get();
		ListView list = MainActivityTest.firstPage(main);
		list.getAdapter().getView(0, null, list).findViewById(R.id.num_of_comments).performClick();
		// The site goes down after the tap but before the screen starts, so its fetch fails and
		// the list comes out empty.
		Site.stop();
		assertEquals(0, shown(Site.startNext(main)).length);
	}
}
