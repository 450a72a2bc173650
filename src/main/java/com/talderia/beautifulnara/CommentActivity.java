/*
 * Shows the comments of one post. The heading takes its count from the Intent. A background task
 * downloads the listing page the post was on, finds the post by id and hands its comments to the
 * list. Each comment travels as a three-string array of name, date and HTML content. The progress
 * bar is hidden once the list is set, whatever came back.
 */
package com.talderia.beautifulnara;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the comments of the post post_id, read from page pageNumber of get_post.php.
 */
public class CommentActivity extends Activity {

	private ListView commentList;
	private ProgressBar pb;
	private Bundle extras;

	private String url = "http://203.0.113.24/beautiful_nara/get_post.php?page=";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);

		extras = getIntent().getExtras();

		TextView heading = (TextView) findViewById(R.id.comment_heading);
		heading.setText(extras.getInt("commentNumber") + " Comments");
		commentList = (ListView) findViewById(R.id.comment_list);
		pb = (ProgressBar) findViewById(R.id.progressBar3);

		new GetComments().execute();
	}

	// Downloads the post's page and returns the post's comments as {name, date, content}
	public class GetComments extends AsyncTask<Void, Void, ArrayList<String[]>> {

		@Override
		protected ArrayList<String[]> doInBackground(Void... params) {
			ArrayList<String[]> comments = new ArrayList<String[]>();
			// A failed request yields an empty body, whose parse throws JSONException, so the
			// screen ends with an empty list.
			String result = Internet.queryOnly(url + extras.getInt("pageNumber"));
			try {
				JSONArray json_array_posts = new JSONObject(result).getJSONArray("posts");
				for (int i = 0; i < json_array_posts.length(); i++) {
					JSONObject json_single_post = json_array_posts.getJSONObject(i);
					if (json_single_post.getInt("id") == extras.getInt("post_id")) {
						JSONArray json_array_comments = json_single_post.getJSONArray("comments");
						for (int j = 0; j < json_array_comments.length(); j++) {
							JSONObject json_comment = json_array_comments.getJSONObject(j);
							comments.add(new String[] { json_comment.getString("name"),
									json_comment.getString("date"), json_comment.getString("content") });
						}
						// Stops at the first post whose id matches; if none matches, the list
						// stays empty.
						break;
					}
				}
			} catch (JSONException e) {
				// Comments read before a malformed entry are kept and shown.
				e.printStackTrace();
			}
			return comments;
		}

		@Override
		protected void onPostExecute(ArrayList<String[]> comments) {
			commentList.setAdapter(new ArrayAdapter<String[]>(CommentActivity.this,
					android.R.layout.simple_list_item_2, android.R.id.text1, comments) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					// The stock row fills text1 from the array's toString; both lines are
					// overwritten here, the top as "name | date" and the bottom from the comment's
					// HTML.
					View row = super.getView(position, convertView, parent);
					String[] comment = getItem(position);
					((TextView) row.findViewById(android.R.id.text1)).setText(comment[0] + " | " + comment[1]);
					((TextView) row.findViewById(android.R.id.text2)).setText(Html.fromHtml(comment[2]));
					return row;
				}
			});
			// Hidden only after the adapter is set, so the tests can wait on it to know the rows
			// are final.
			pb.setVisibility(View.GONE);
		}
	}
}
