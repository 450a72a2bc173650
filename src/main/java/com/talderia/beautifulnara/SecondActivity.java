/*
 * Shows one blog post picked by post_id from the serialized post list in the launching intent. It
 * fills in the title, an author line with an ordinal date, the HTML body in a WebView and an image
 * gallery with dot indicators. The body HTML is rewritten with regular expressions before loading,
 * and when it held a read-more link a button runs GetReadMoreContent to fetch and load the full
 * content. MyWebChromeClient swaps the whole layout for fullscreen video, and onBackPressed undoes
 * that before anything else. The share menu passes urlToShare to a URLBuilder subclass, and the
 * comment button forwards page, post and comment counts to CommentActivity.
 */
package com.talderia.beautifulnara;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class SecondActivity extends Activity {

	private TextView postTitle, writtenByDate;
	private EditText commentField;
	private Gallery postImage;
	private Button commentButton;
	private WebView postText;
	private Intent intent;
	private Bundle extras;
	/**
	 * numOfImage is the gallery item count; it sizes mDotsText and bounds both dot loops.
	 */
	private int pageNum, numOfImage;

	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private RelativeLayout rl;
	private ProgressBar pb;
	
	private String url = "http://203.0.113.24/beautiful_nara/get_post.php?page=";
	/**
	 * urlReadMore gets the post id appended in GetReadMoreContent; urlToShare is set from the post
	 * in onCreate and read later by the share dialog.
	 */
	private String resultFromWP, urlReadMore = "http://203.0.113.24/beautiful_nara/get_comment.php?post_id=", urlToShare;

	/**
	 * Written on the background thread and read in onPostExecute; it stays null when the fetch or
	 * JSON parse fails before any content was stored.
	 */
	private String contentReadMore;

	// fullscreen custom view for videos

	private RelativeLayout mContentView;
	private View mCustomView;
	private FrameLayout mCustomViewContainer;
	private WebChromeClient.CustomViewCallback mCustomViewCallback;
	private MyWebChromeClient mWebChromeClient = null;

	TextView[] mDotsText;
	/**
	 * Indexed directly by day of month, 1 to 31, so index 0 is filler: day 22 gives "nd", 13 gives
	 * "th", 31 gives "st".
	 */
	private static String[] suffixes = { "th", "st", "nd", "rd", "th", "th",
			"th", "th", "th", "th", "th", "th", "th", "th", "th", "th", "th",
			"th", "th", "th", "th", "st", "nd", "rd", "th", "th", "th", "th",
			"th", "th", "th", "st" };

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_second);

		// set up the custom action bar
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getActionBar().setCustomView(R.layout.abs_layout);
		getActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#345796")));

		// create default options and init imageLoader
		File cacheDir = StorageUtils.getCacheDirectory(this);

		// The loader is a process-wide singleton, so init must run before displayImage is called
		// from GalleryImageAdapter.
		imageLoader = ImageLoader.getInstance();
		// Downloads run on three threads below normal priority, taken in FIFO order, with both a
		// memory and an on-disk cache under StorageUtils' cache directory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this)
				.memoryCacheExtraOptions(1280, 960)
				.diskCacheExtraOptions(1280, 960, null)
				.threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024).memoryCacheSizePercentage(13)
				.diskCache(new UnlimitedDiscCache(cacheDir))
				.diskCacheSize(50 * 1024 * 1024).diskCacheFileCount(100)
				.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.imageDownloader(new BaseImageDownloader(this))
				.imageDecoder(new BaseImageDecoder(true))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.writeDebugLogs().build();
		imageLoader.init(config);

		// Shared by every gallery cell: shows default_image while loading or for an empty URI,
		// waits one second before each load and samples images down by powers of two.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_image)
				.showImageForEmptyUri(R.drawable.default_image)
				.resetViewBeforeLoading(true).cacheInMemory().cacheOnDisc()
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.ARGB_8888).delayBeforeLoading(1000)
				.displayer(new SimpleBitmapDisplayer()).build();

		postTitle = (TextView) findViewById(R.id.post_title_2);
		writtenByDate = (TextView) findViewById(R.id.written_by_date_2);
		postImage = (Gallery) findViewById(R.id.post_gallery);
		commentButton = (Button) findViewById(R.id.comment_button);
		postText = (WebView) findViewById(R.id.post_text);
		commentField = (EditText) findViewById(R.id.comment_box);
		rl = (RelativeLayout) findViewById(R.id.relativeLayout1);
		pb = (ProgressBar) findViewById(R.id.progressBar2);

		// set an intent so that i can get the argument passed from the previous
		// activity, which is the post_id
		intent = getIntent();
		extras = intent.getExtras();

		// get the serialized posts
		JSONfromPHP jp = (JSONfromPHP) intent.getSerializableExtra("contents");

		// Returning true consumes the back key only while the WebView has history, after dropping
		// its focus; otherwise the key passes on unhandled.
		postText.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean handled = false;
				if (keyCode == KeyEvent.KEYCODE_BACK && postText.canGoBack()) {
					postText.clearFocus();
					handled = true;
				}
				return handled;
			}
		});

		// set a onClickListener for a comment button....
		commentButton.setOnClickListener(new View.OnClickListener() {

			// pass these values to the next activity

			@Override
			public void onClick(View v) {
				// Missing extras read as 0 through getInt, so CommentActivity always receives
				// three ints.
				Intent i = new Intent(SecondActivity.this, CommentActivity.class);
				i.putExtra("pageNumber", extras.getInt("pageNumber"));
				i.putExtra("post_id", extras.getInt("post_id"));
				i.putExtra("commentNumber", extras.getInt("commentNumber"));

				startActivity(i);
			}
		});

		// The content layout stays hidden while the view is built and is shown, with the progress
		// bar removed, at the end of onCreate.
		rl.setVisibility(View.GONE);

		// The intent must carry a "contents" extra; otherwise jp is null and this copy throws.
		ArrayList<Post> array_post = new ArrayList<Post>(jp.getPost());
		ArrayList<String> imageUrlsToBePassed = new ArrayList<String>();
		Post singlePost = new Post();

		// show the data from the intent
		String output = new String();
		if (extras != null) {
			int value = extras.getInt("post_id");

			// Linear search for the matching id; with no match singlePost stays a fresh Post and
			// its getters feed the views below.
			for (int i = 0; i < array_post.size(); i++) {
				if (value == array_post.get(i).getId()) {
					singlePost = array_post.get(i);
					break;
				}
			}
			try {
				DateFormat formatter = new SimpleDateFormat(
						"yyyy-MM-dd hh:mm:ss");

				DateFormat monthOnly = new SimpleDateFormat("MMM");
				DateFormat formatDayOfMonth = new SimpleDateFormat("d");
				DateFormat yearOnly = new SimpleDateFormat("yyyy");

				Log.e("SinglePost", String.valueOf(singlePost.getId()));
				// If parsing fails the catch leaves output empty, so the author line ends with " |
				// " and no date.
				Date convertedDate = formatter.parse(singlePost.getDate()
						.toString());
				int day = Integer.parseInt(formatDayOfMonth
						.format(convertedDate));
				// A parsed day of 22 becomes "22nd", giving a line like "<month> 22nd, <year>".
				String dayStr = day + suffixes[day];

				output = monthOnly.format(convertedDate) + " " + dayStr + ", "
						+ yearOnly.format(convertedDate);
			} catch (Exception e) {
				e.printStackTrace();
			}

			urlToShare = singlePost.getUrl();

			commentButton.setText(singlePost.getComment_count()
					+ " Comments");
			postTitle.setText(singlePost.getTitle_plain());
			writtenByDate.setText("Written by: "
					+ singlePost.getAuthor().getNickname().toString() + " | "
					+ output);

			// The chrome client must be attached before content loads so fullscreen video requests
			// reach onShowCustomView.
			mWebChromeClient = new MyWebChromeClient();
			postText.setWebChromeClient(mWebChromeClient);

			WebSettings ws = postText.getSettings();

			// Enable Javascript
			ws.setJavaScriptEnabled(true);
			ws.setAllowFileAccess(false);
			ws.setPluginState(PluginState.ON);

			// Enable HTML5-support.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
				// The six setters share one try block, so the first lookup or invocation failure
				// logs and skips every setter after it.
				try {
					Log.d("Enabling", "Enabling HTML5-Features");
					Method m1 = WebSettings.class.getMethod(
							"setDomStorageEnabled", new Class[] { Boolean.TYPE });
					m1.invoke(ws, Boolean.TRUE);

					Method m2 = WebSettings.class.getMethod(
							"setDatabaseEnabled", new Class[] { Boolean.TYPE });
					m2.invoke(ws, Boolean.TRUE);

					Method m3 = WebSettings.class.getMethod(
							"setDatabasePath", new Class[] { String.class });
					m3.invoke(ws,
							"/data/data/" + getPackageName() + "/databases/");

					Method m4 = WebSettings.class.getMethod(
							"setAppCacheMaxSize",
							new Class[] { Long.TYPE });
					// 1024 * 1024 * 8 is an 8 MiB application cache limit.
					m4.invoke(ws, 1024 * 1024 * 8);

					Method m5 = WebSettings.class.getMethod(
							"setAppCachePath", new Class[] { String.class });
					m5.invoke(ws,
							"/data/data/" + getPackageName() + "/cache/");

					Method m6 = WebSettings.class.getMethod(
							"setAppCacheEnabled", new Class[] { Boolean.TYPE });
					m6.invoke(ws, Boolean.TRUE);

					Log.d("Disabling", "Enabled HTML5-Features");
				} catch (NoSuchMethodException e) {
					Log.e("No Such Method", "Reflection fail", e);
				} catch (InvocationTargetException e) {
					Log.e("Invocation Error", "Reflection fail", e);
				} catch (IllegalAccessException e) {
					Log.e("Illegal Access", "Reflection fail", e);
				}
			}

			// here's where i replace the use of flash --- using HTML5

			String replacementUrl = singlePost.getContent().replaceAll(
					"//www.youtube.com", "http://www.youtube.com");

			// Matches only three-digit iframe widths, such as width="640", and rewrites them to
			// width="320".
			String pattern = "<iframe width=\"([0-9][0-9][0-9])\"";
			// Rewrites any image width query, such as ".jpg?w=1024", to ".jpg?w=280"; the png
			// pattern below does the same for PNG links.
			String patternJpgSize = ".jpg\\?w=[\\d]+";
			String patternPngSize = ".png\\?w=[\\d]+";
			String patternReadMore = "<a href=\"http:\\/\\/beautifulnara.*?<\\/a>"; //read more terpotong
			
			
			String replacedUrl = replacementUrl.replaceAll(pattern,
					"<iframe max-width = 100% width=\"" + 320 + "\"");

			replacedUrl = replacedUrl.replaceAll(patternJpgSize,
					".jpg?w=" + 280);
			replacedUrl = replacedUrl.replaceAll(patternPngSize,
					".png?w=" + 280);
			
			
			//cek read more..
			Pattern readMorePattern = Pattern.compile(patternReadMore);
			Matcher readMoreMatcher = readMorePattern.matcher(replacedUrl);
			// The check must run before the links are stripped below, or the read-more button
			// would always be hidden.
			boolean hasReadMore = readMoreMatcher.find();
			
			
			replacedUrl = replacedUrl.replaceAll(patternReadMore, "");
			
			Log.e("replacedUrl", replacedUrl);

			postText.getSettings().supportZoom();
			postText.getSettings().setBuiltInZoomControls(true);
			// No base URL is given, so relative links in the post body have nothing to resolve
			// against.
			postText.loadDataWithBaseURL(null, replacedUrl, "text/html",
					"UTF-8", null);
			
			
			// The button fetches the full post on demand; when the body had no read-more link it
			// is removed from the layout instead.
			if (hasReadMore) {
				Button readMoreButton = (Button) findViewById(R.id.read_more_button);
				readMoreButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						new GetReadMoreContent().execute();
					}

				});
				
			}
			else{
				Button readMoreButton = (Button) findViewById(R.id.read_more_button);
				readMoreButton.setVisibility(View.GONE);
			}

			// Each non-blank entry has its last six characters cut off before use, so an entry of
			// length 30 keeps its first 24; an entry shorter than six characters makes delete
			// throw.
			for (int j = 0; j < singlePost.getImages().length; j++) {
				// a post without images has a single blank entry
				if (singlePost.getImages()[j].trim().isEmpty()) continue;

				StringBuilder sb = new StringBuilder(singlePost.getImages()[j]);
				sb.delete(sb.length() - 6, sb.length());
				
				String pictureLink = sb.toString();
			
				imageUrlsToBePassed.add(pictureLink);
			}

			postImage.setSpacing(10);
			postImage.setAdapter(new GalleryImageAdapter(this,
					imageUrlsToBePassed));

			// set the dots
			numOfImage = postImage.getAdapter().getCount();
			mDotsText = new TextView[numOfImage];
			LinearLayout mDotsLayout = (LinearLayout) findViewById(R.id.image_count);

			for (int i = 0; i < numOfImage; i++) {
				mDotsText[i] = new TextView(this);
				mDotsText[i].setText(".");
				mDotsText[i].setTextSize(45);
				mDotsText[i].setTypeface(null, Typeface.BOLD);
				mDotsText[i].setTextColor(Color.GRAY);

				mDotsLayout.addView(mDotsText[i]);
			}

			postImage.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView parent, View view, int pos,
						long id) {
					for (int i = 0; i < numOfImage; i++) {
						mDotsText[i].setTextColor(Color.GRAY);

					}
					// Greys every dot first so only the selected position stays highlighted in the
					// action bar colour.
					mDotsText[pos].setTextColor(Color.parseColor("#345796"));

				}

				@Override
				public void onNothingSelected(AdapterView parent) {
				}

			});
		}

		pb.setVisibility(View.GONE);
		rl.setVisibility(View.VISIBLE);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.custom_menu, menu);
		
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only action_share does work here; every item still goes on to the superclass handler.
		switch (item.getItemId()) {
		
		case R.id.action_share:
			ArrayAdapter<String> aa = new ArrayAdapter<String>(this,
					android.R.layout.select_dialog_singlechoice);
			aa.add("Facebook");
			aa.add("Twitter");
			aa.add("Google +");
			aa.add("LinkedIn");
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle("Share via");
			dialog.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			dialog.setAdapter(aa, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// which follows the adapter's add order: 0 to 3 pick the four share classes,
					// each given urlToShare before share().
					if (which == 0) {
						FacebookShare fbShare = new FacebookShare(
								SecondActivity.this);
						fbShare.setLink(urlToShare);
						fbShare.share();
					} else if (which == 1) {
						TwitterShare twShare = new TwitterShare(
								SecondActivity.this);
						twShare.setLink(urlToShare);
						twShare.share();
					} else if (which == 2) {
						GooglePlusShare gpShare = new GooglePlusShare(
								SecondActivity.this);
						gpShare.setLink(urlToShare);
						gpShare.share();
					} else if (which == 3) {
						LinkedInShare liShare = new LinkedInShare(
								SecondActivity.this);
						liShare.setLink(urlToShare);
						liShare.share();
					} else {
						dialog.dismiss();
					}
				}
			});
			dialog.show();
			break;
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	private class MyWebChromeClient extends WebChromeClient {
		/**
		 * One match-parent parameter set used for both the black container and the video view it
		 * holds.
		 */
		FrameLayout.LayoutParams LayoutParameters = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			// if a view already exists then immediately terminate the new one
			if (mCustomView != null) {
				// Only one fullscreen view may exist; a second request is ended at once through
				// its own callback.
				callback.onCustomViewHidden();
				return;
			}

			// mContentView is stored here so onHideCustomView can restore the same layout later.
			mContentView = (RelativeLayout) findViewById(R.id.second_activity_rl);
			mContentView.setVisibility(View.GONE);
			mCustomViewContainer = new FrameLayout(SecondActivity.this);
			mCustomViewContainer.setLayoutParams(LayoutParameters);
			mCustomViewContainer
					.setBackgroundResource(android.R.color.black);
			view.setLayoutParams(LayoutParameters);
			mCustomViewContainer.addView(view);
			mCustomView = view;
			mCustomViewCallback = callback;
			mCustomViewContainer.setVisibility(View.VISIBLE);
			// Replaces the activity's whole content with the container, which is why hiding must
			// call setContentView again.
			setContentView(mCustomViewContainer);
		}

		@Override
		public void onHideCustomView() {
			// Does nothing unless a fullscreen view is showing, so repeated hide calls are
			// harmless.
			if (mCustomView == null) {
				return;
			} else {
				// Hide the custom view.
				mCustomView.setVisibility(View.GONE);

				// Remove the custom view from its container.
				mCustomViewContainer.removeView(mCustomView);
				mCustomView = null;
				mCustomViewContainer.setVisibility(View.GONE);
				// Tells the WebView the fullscreen view is gone; mCustomView is cleared first so
				// onBackPressed's check sees the normal state.
				mCustomViewCallback.onCustomViewHidden();

				// Show the content view.
				mContentView.setVisibility(View.VISIBLE);
				// Restores the layout saved in onShowCustomView.
				setContentView(mContentView);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back leaves fullscreen video first, then steps back through WebView history, and only
		// then closes the activity.
		if (mCustomView != null) {
			Log.e("Back", "Back 1");
			mWebChromeClient.onHideCustomView();
		} else if (postText.canGoBack()) {
			Log.e("Back", "Back 2");
			postText.goBack();

		} else {
			Log.e("Back", "Back 3");

			finish();
		}
	}

	public class GalleryImageAdapter extends BaseAdapter {

		private Context mContext;
		/**
		 * Holds the list passed in, not a copy, so later changes to it show up in getCount and
		 * getView.
		 */
		ArrayList<String> _imageUrls = new ArrayList<String>();

		public GalleryImageAdapter(Context context, ArrayList<String> imageUrls) {

			mContext = context;
			_imageUrls = imageUrls;
		}

		public int getCount() {

			return _imageUrls.size();
		}

		public Object getItem(int position) {

			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Builds a fresh ImageView on each call, ignoring convertView, and lets the loader fill it
		 * asynchronously using the shared options.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			ImageView imageView = new ImageView(mContext);

			imageView.setScaleType(ScaleType.CENTER_INSIDE);
			imageLoader.displayImage(_imageUrls.get(position), imageView,
					options);

			return imageView;
		}
	}

	// asynctask to connect to php and wordpress
	public class GetReadMoreContent extends AsyncTask<Void, Void, Void> {

		/**
		 * Shown in onPreExecute and dismissed on both exits of onPostExecute.
		 */
		ProgressDialog dialog;

		@Override
		protected Void doInBackground(Void... params) {

			// Reads the activity's extras from the background thread; a missing post_id reads as
			// 0.
			int id = extras.getInt("post_id");

			// This local shadows the activity field of the same name.
			String resultFromWP = Internet.queryOnly(urlReadMore + id);
			try {
				JSONObject json = new JSONObject(resultFromWP);

				JSONObject post = json.getJSONObject("post");
				contentReadMore = post.getString("content");
				
				Log.e("contentReadMore", "content "+ contentReadMore);

			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			
			// nothing was loaded, keep the current content
			if (contentReadMore == null) {
				// With no content the current body stays and the read-more button stays visible,
				// so the user can try again.
				dialog.dismiss();
				return;
			}

			//clear read more
			postText.clearHistory();
			
			// History is cleared first so back goes straight past the short version; the same
			// YouTube, iframe and image-width rewrites as onCreate follow.
			String readMoreContent = contentReadMore.replaceAll(
					"//www.youtube.com", "http://www.youtube.com");

			String pattern = "<iframe width=\"([0-9][0-9][0-9])\"";
			String patternJpgSize = ".jpg\\?w=[\\d]+";
			String patternPngSize = ".png\\?w=[\\d]+";
			// Drops everything from this HTML comment marker to the end of its line, since ".*"
			// does not cross line breaks.
			String patternRemoveBaca = "<!-- OBSTART:do_NOT_.*";//clear read more

			readMoreContent = readMoreContent.replaceAll(pattern,
					"<iframe max-width = 100% width=\"" + 320 + "\"");

			readMoreContent = readMoreContent.replaceAll(patternJpgSize,
					".jpg?w=" + 280);
			readMoreContent = readMoreContent.replaceAll(patternPngSize,
					".png?w=" + 280);
			readMoreContent = readMoreContent.replaceAll(patternRemoveBaca, "");
			
			Log.e("readMoreContent", readMoreContent);

			postText.loadDataWithBaseURL(null, readMoreContent, "text/html",
					"UTF-8", null);
			// Taking focus away from the WebView keeps its onKey listener from intercepting later
			// back presses.
			postText.setFocusableInTouchMode(false);
			postText.setFocusable(false);
			
			Button readMoreButton = (Button) findViewById(R.id.read_more_button);
			readMoreButton.setVisibility(View.GONE);
			
			dialog.dismiss();

		}

		@Override
		protected void onPreExecute() {
			// The indeterminate dialog runs on the UI thread before doInBackground starts.
			dialog = ProgressDialog.show(SecondActivity.this, "",
					"Loading. Please wait...", true);
		}

	}

}
