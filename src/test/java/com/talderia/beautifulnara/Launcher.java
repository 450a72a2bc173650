package com.talderia.beautifulnara;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, not part of the test run: runs the app in its host, Robolectric, against the stub
 * site server, and prints what the main screen shows. mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() throws Exception {
		Activity main = Site.launch().setup().get();
		ListView list = MainActivityTest.firstPage(main);
		System.out.println(main.getTitle());
		for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
			View row = list.getAdapter().getView(i, null, list);
			System.out.println(Site.text(row, R.id.post_title) + "\n    " + Site.text(row, R.id.written_by_date)
					+ "\n    " + Site.text(row, R.id.num_of_comments).replace('\n', ' '));
		}
	}
}
