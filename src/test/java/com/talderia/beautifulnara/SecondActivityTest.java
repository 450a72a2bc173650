/*
 * Tests the post screen opened from rows of the main list: its title, byline, comment count, HTML
 * content and image gallery with position dots. It also covers the read-more load of the full
 * text, the share menu, and full-screen video from the WebView. Each openPost call launches a
 * fresh main screen, taps a row and starts the Intent it records. shownHtml reads back the last
 * HTML handed to the WebView.
 */
package com.talderia.beautifulnara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SecondActivityTest {

	/**
	 * The first post's link, which every share choice carries.
	 */
	static final String URL = "http://beautifulnara.example/cherry-blossoms-yeouido/";

	/** Taps row position of the main list and starts the screen that the tap asks for. */
	static Activity openPost(int position) throws Exception {
		Activity main = Site.launch().setup().get();
		ListView list = MainActivityTest.firstPage(main);
		// Position and id are both the row index, as the list's click handler receives them.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return Site.startNext(main);
	}

	static String shownHtml(Activity post) {
		return shadowOf((WebView) post.findViewById(R.id.post_text)).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void opensPostWithItsContentAndGallery() throws Exception {
		Activity post = openPost(0);
		assertTrue(post instanceof SecondActivity);
		assertEquals("Cherry Blossoms along Yeouido", Site.text(post, R.id.post_title_2));
		assertEquals("Written by: Nara | Apr 3rd, 2015", Site.text(post, R.id.written_by_date_2));
		assertEquals("2 Comments", Site.text(post, R.id.comment_button));
		// The first post's content as handed to the WebView, with its image and embedded video.
		assertEquals("<p>The cherry trees along the river are in full bloom.</p>"
				+ "<img src=\"http://beautifulnara.example/wp-content/uploads/c0392b.png?w=280\" />"
				+ "<iframe max-width = 100% width=\"320\" height=\"315\" src=\"http://www.youtube.com/embed/blossom01\"></iframe>",
				shownHtml(post));
		Gallery gallery = (Gallery) post.findViewById(R.id.post_gallery);
		LinearLayout dots = (LinearLayout) post.findViewById(R.id.image_count);
		assertEquals(2, gallery.getAdapter().getCount());
		// One dot per gallery image.
		assertEquals(2, dots.getChildCount());
		gallery.setSelection(1);
		// Runs the gallery's selection callback, which recolours the dots: the selected one
		// #345796 and the rest gray.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Color.GRAY, ((TextView) dots.getChildAt(0)).getCurrentTextColor());
		assertEquals(Color.parseColor("#345796"), ((TextView) dots.getChildAt(1)).getCurrentTextColor());

		// Row 2 has no images, so the gallery and the dots are empty.
		Activity withoutImages = openPost(2);
		assertEquals("Morning Skincare in Five Steps", Site.text(withoutImages, R.id.post_title_2));
		assertEquals(0, ((Gallery) withoutImages.findViewById(R.id.post_gallery)).getAdapter().getCount());
		assertEquals(0, ((LinearLayout) withoutImages.findViewById(R.id.image_count)).getChildCount());
	}

	@Test
	public void readMoreLoadsTheWholeContent() throws Exception {
		Activity post = openPost(0);
		View readMore = post.findViewById(R.id.read_more_button);
		assertEquals(View.VISIBLE, readMore.getVisibility());
		readMore.performClick();
		// The full content arrives in the background; the button hides once it is shown.
		Site.waitFor(() -> readMore.getVisibility() == View.GONE);
		assertTrue(shownHtml(post).endsWith("</iframe><p>The festival runs for ten days, and the road is closed to cars.</p>"));

		// The second post shows no read-more button.
		assertEquals(View.GONE, openPost(1).findViewById(R.id.read_more_button).getVisibility());
	}

	@Test
	public void shareSendsTheUrlToTheAppOrItsWebPage() throws Exception {
		Activity post = openPost(0);
		assertEquals("Share", shadowOf(post).getOptionsMenu().findItem(R.id.action_share).getTitle().toString());
		String[] pages = { "https://www.facebook.com/sharer/sharer.php?u=", "https://twitter.com/intent/tweet?url=",
				"https://plus.google.com/share?url=", "https://www.linkedin.com/shareArticle?mini=true&url=" };
		// With none of the apps installed, each of the four choices opens its web share page, in
		// this order.
		for (int i = 0; i < pages.length; i++) {
			AlertDialog dialog = share(post);
			shadowOf(dialog).clickOnItem(i);
			Intent page = shadowOf(post).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, page.getAction());
			// The post URL is percent-encoded after the prefix: ':' becomes %3A and each '/'
			// becomes %2F.
			assertEquals(pages[i] + "http%3A%2F%2Fbeautifulnara.example%2Fcherry-blossoms-yeouido%2F", page.getDataString());
		}

		PackageInfo linkedIn = new PackageInfo();
		linkedIn.packageName = "com.linkedin.android";
		// Once the fourth choice's package is installed, that choice sends the plain URL straight
		// to the app instead.
		shadowOf(post.getPackageManager()).installPackage(linkedIn);
		shadowOf(share(post)).clickOnItem(3);
		Intent send = shadowOf(post).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("com.linkedin.android", send.getPackage());
		assertEquals(URL, send.getStringExtra(Intent.EXTRA_TEXT));

		AlertDialog dialog = share(post);
		// The negative button closes the dialog without starting anything.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(post).getNextStartedActivity());
	}

	static AlertDialog share(Activity post) {
		shadowOf(post).clickMenuItem(R.id.action_share);
		// Opens the menu item and checks the dialog's title and its four items on every call.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Share via", shadowOf(dialog).getTitle().toString());
		assertEquals(4, shadowOf(dialog).getAdapter().getCount());
		return dialog;
	}

	@Test
	public void fullScreenVideoReplacesThePostUntilBack() throws Exception {
		Activity post = openPost(0);
		ViewGroup content = (ViewGroup) post.findViewById(android.R.id.content);
		View postView = post.findViewById(R.id.second_activity_rl);
		WebChromeClient chrome = shadowOf((WebView) post.findViewById(R.id.post_text)).getWebChromeClient();
		View video = new View(post);
		AtomicBoolean hidden = new AtomicBoolean();
		// The video's container goes straight into the content frame, and the post's layout is
		// detached.
		chrome.onShowCustomView(video, () -> hidden.set(true));
		assertSame(content, ((View) video.getParent()).getParent());
		assertNull(postView.getParent());

		// The first back hides the video, calls its callback and puts the post view back, visible,
		// without finishing; a second back finishes.
		post.onBackPressed();
		assertTrue(hidden.get());
		assertNull(video.getParent());
		assertSame(content, postView.getParent());
		assertEquals(View.VISIBLE, postView.getVisibility());
		assertFalse(post.isFinishing());

		post.onBackPressed();
		assertTrue(post.isFinishing());
	}
}
