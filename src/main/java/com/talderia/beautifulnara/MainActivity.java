/*
 * Shows a scrolling list of posts fetched page by page as JSON from a web endpoint, with
 * pull-to-refresh and loading of the next page when the list is scrolled to the bottom. onCreate
 * wires the views, starts GetFromWP for the first page and configures the image loader.
 * GetFromWP's first result builds CustomAdapter, and later results from a refresh or LoadMore
 * replace the adapter's list through updateAdapter. The tasks share allPosts as the accumulated
 * list and pageNum as the page to fetch. The loading and isRefresh flags keep a refresh and a
 * load-more from running together and tell GetFromWP which path its result takes. Tapping a row or
 * its comment count opens another activity with the post's id, comment count and a derived page
 * number.
 */
package com.talderia.beautifulnara;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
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
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import mvillage.afterpush.sdk.AfterPush;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends Activity {

	/**
	 * The image view of the row most recently bound in getView; every bind reassigns it, so
	 * afterwards it points at no particular row.
	 */
	ImageView postImage;
	private ProgressBar pb;
	private ListView lv;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * The page number is appended as text, so page 2 is requested by adding "2" to the end of this
	 * string.
	 */
	private String url = "http://203.0.113.23/beautifulnara/get_post.php?page=";

	/**
	 * Null until the first GetFromWP finishes; the refresh listener checks for that, and
	 * onItemClick and LoadMore use it once the list is shown.
	 */
	private CustomAdapter ca;

	private SwipeRefreshLayout swipeLayout;
	
	// page number of the posts to download next
	private int pageNum = 1;
	// has page finished loading
	private boolean hasLoaded = false;
	
	/**
	 * Filled only by GetFromWP; it carries the response's status, count, count_total and pages.
	 */
	private JSONfromPHP jsonFromPHP = new JSONfromPHP();
	/**
	 * Every post loaded so far, in page order; LoadMore appends to it, and a refresh clears it
	 * before GetFromWP refills it from page 1.
	 */
	private ArrayList<Post> allPosts = new ArrayList<Post>();
	
	/**
	 * Set by the refresh listener so that GetFromWP's onPostExecute updates the existing adapter
	 * instead of building a new one and adding a second footer.
	 */
	private boolean isRefresh = false;
	
	/**
	 * True while a LoadMore is queued or running; the scroll listener sets it before starting one
	 * and onPostExecute clears it, so at most one runs at a time and refresh is refused meanwhile.
	 */
	private boolean loading = false;
	
	// For date's 'th's to be appended to day
	private static String[] suffixes ={"th" , "st" , "nd" , "rd" , "th" , "th" , "th" , "th" , "th" ,"th",
        "th", "th", "th", "th", "th", "th", "th" , "th", "th" ,"th" ,
        "th", "st", "nd", "rd", "th", "th", "th" , "th", "th" ,"th" ,
        "th", "st"
	};

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Sets up in this order: AfterPush registration, action bar, network check, ad, swipe refresh,
	 * first fetch, image loader, then the list's listeners. The loader and listeners are ready
	 * before any fetch result arrives, because onPostExecute runs on the UI thread only after
	 * onCreate returns.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_main);
		
		// After Push Initializing Register ID
		AfterPush ap = new AfterPush(this);
		ap.initRegister();
		
		// Getting custom action bar
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		// The custom view shows only because DISPLAY_SHOW_CUSTOM was set on the line before.
		getActionBar().setCustomView(R.layout.abs_layout);
		
		// Check network state
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activenetwork = conMgr.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, so that case is tested
		// before isConnected is called.
		if (activenetwork == null || !activenetwork.isConnected()) {
			AlertDialog.Builder ad = new AlertDialog.Builder(this);

			ad.setTitle("No internet connection!");
			ad.setMessage("Internet connection is needed for application to run.");
			ad.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Only this button ends the activity; onCreate does not return early, so the
					// first fetch still starts while the dialog is up.
					MainActivity.this.finish();
				}
			});
			ad.show();
		}

		
		// Calling Google AdMob
		AdView adView = (AdView) this.findViewById(R.id.adView);
		
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
		    @Override
		    public void onRefresh() {
		    	// During a LoadMore, or before the first page is shown (ca is still null), the
		    	// refresh is refused and the spinner is stopped at once, so two tasks never append
		    	// to allPosts together.
		    	if (!loading && ca != null) {
		    		// All of this is set before execute(), because doInBackground starts at once on
		    		// another thread and reads pageNum and allPosts.
		    		isRefresh = true;
		    		pageNum = 1;
		    		allPosts.clear();
		    		// GetFromWP is used rather than LoadMore, so that its onPostExecute sees
		    		// isRefresh, updates the adapter and stops the spinner.
		    		new GetFromWP().execute();
		    	} else
		    		swipeLayout.setRefreshing(false);
		    }
		});
		// Scheme colors for the progress bar
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright, 
		        android.R.color.holo_green_light, 
		        android.R.color.holo_orange_light, 
		        android.R.color.holo_red_light);
		
		// Getting Posts from WP website
		new GetFromWP().execute();

		// Getting cache directory for storage of images
		File cacheDir = StorageUtils.getCacheDirectory(this);
		// The memory cache is 20 * 1024 * 1024 = 20,971,520 bytes; the disk cache in the app's
		// cache directory is given 50 * 1024 * 1024 = 52,428,800 bytes and 100 files. Two threads
		// load images in FIFO order.
		imageLoader = ImageLoader.getInstance();
		// Creates configuration for ImageLoader
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.memoryCacheExtraOptions(640, 480).diskCacheExtraOptions(480, 320, null).threadPoolSize(2).threadPriority(Thread.NORM_PRIORITY - 2)
				.tasksProcessingOrder(QueueProcessingType.FIFO).denyCacheImageMultipleSizesInMemory().memoryCache(new LruMemoryCache(20 * 1024 * 1024))
				.memoryCacheSize(20 * 1024 * 1024).memoryCacheSizePercentage(13).diskCache(new UnlimitedDiscCache(cacheDir)).diskCacheSize(50 * 1024 * 1024)
				.diskCacheFileCount(100).diskCacheFileNameGenerator(new HashCodeFileNameGenerator()).imageDownloader(new BaseImageDownloader(this))
				.imageDecoder(new BaseImageDecoder(true)).defaultDisplayImageOptions(DisplayImageOptions.createSimple()).writeDebugLogs().build();
		// Initializes ImageLoader with the configuration
		imageLoader.init(config);
		// Creates display options for the images in the list
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_image)
				.showImageForEmptyUri(R.drawable.default_image)
				.resetViewBeforeLoading(true)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.cacheOnDisc(true)
				.cacheInMemory(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.delayBeforeLoading(100)
				.displayer(new SimpleBitmapDisplayer())
				.build();

		// Initializing interface items
		lv = (ListView) findViewById(R.id.post_list);
		pb = (ProgressBar) findViewById(R.id.progressBar1);
		// The list stays hidden behind the progress bar until GetFromWP's first onPostExecute
		// shows it.
		lv.setVisibility(View.GONE);

		// Attaching OnItemClickListener to ListView item
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// The footer row holds no post.
				if (position >= ca.getCount()) return;
				Intent i = new Intent(MainActivity.this, SecondActivity.class);
				// Treats each page as eight posts: position 17 gives 17 / 8 + 1 = 3.
				int pageNumToBeSent = position / 8 + 1;
				i.putExtra("pageNumber", pageNumToBeSent);
				// Posts are looked up in the list that is shown, not in allPosts, which a refresh
				// empties and refills while the old list is still on screen.
				JSONfromPHP shown = new JSONfromPHP();
				shown.setPost(ca.alp);
				// Positions below getCount() map one to one onto ca.alp, so position indexes it
				// directly.
				i.putExtra("post_id", shown.getPost().get(position).getId());
				i.putExtra("contents", shown);
				i.putExtra("commentNumber", shown.getPost().get(position).getComment_count());
				startActivity(i);
			}
		});
		
		// Loads the next page when the list is scrolled to the bottom
		lv.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView listView,
					int scrollState) {

				// SCROLL_STATE_IDLE falls through into the FLING case, whose break ends the
				// switch; the other cases do nothing.
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:
					// True when the last row on screen is the last row of the list; ListView's
					// count includes the footer, so this fires when the footer comes into view.
					if (listView.getLastVisiblePosition() >= listView.getCount() -1) {
						if (!loading) {
							// Set here on the UI thread before execute, so a second idle event
							// cannot start another task before doInBackground runs.
							loading = true;
							
							LoadMore lm = new LoadMore();
							// pageNum moves to the next page before the task reads it; LoadMore
							// steps it back if that page adds nothing.
							pageNum = pageNum + 1;
							lm.execute();
						}
					}
				case OnScrollListener.SCROLL_STATE_FLING:
					break;
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					break;
				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
		});
	}
	
	/**
	 * Fetches page pageNum, appends its posts to allPosts, and hands the whole accumulated list to
	 * the adapter.
	 */
	public class LoadMore extends AsyncTask<Void, Void, ArrayList<Post>> {
		/**
		 * Replaced for every parsed post, so each Post holds its own Author instance.
		 */
		private Author author = new Author();		
		
		@Override
		protected ArrayList<Post> doInBackground(Void... params) {
			loading = true;
			
			// Posts already loaded, so that a failure can tell whether this page added any.
			int before = allPosts.size();
			// Loading from internet & Converting String to JSON
			String result = Internet.queryOnly(url + String
					.valueOf(pageNum));

			// A response that can't be parsed, a missing key or a value of the wrong type jumps to
			// the catch; org.json getters throw JSONException when a key is absent.
			try {
				// getting top layer post
				JSONObject json_object_main = new JSONObject(result);
				
				// getting posts layer
				JSONArray json_array_posts = new JSONArray(json_object_main.getString("posts").toString());				

				// Each element becomes one Post: first its author, then its four list fields, then
				// its scalar fields.
				for (int i = 0; i < json_array_posts.length(); i++) {
					String[] string_array_attachment;
					String[] string_array_customfield;
					String[] string_array_images;
					String[] string_array_videos; 
					JSONObject json_single_post = json_array_posts
							.getJSONObject(i);
					JSONObject json_object_author = new JSONObject(
							json_single_post.getString("author").toString());
					// each post gets its own author
					author = new Author();
					author.setId(json_object_author.getInt("id"));
					author.setSlug(json_object_author.getString("slug"));
					author.setName(json_object_author.getString("name"));
					author.setFirst_name(json_object_author
							.getString("first_name"));
					author.setLast_name(json_object_author
							.getString("last_name"));
					author.setNickname(json_object_author
							.getString("nickname"));
					author.setUrl(json_object_author.getString("url"));
					author.setDescription(json_object_author
							.getString("description"));

					// A value that is exactly one space means the field is empty and becomes the
					// one-element array holding " ". Otherwise the value's text is parsed as a
					// JSON array and each element is copied as a string. The next three fields
					// follow the same rule.
					if ((json_single_post.getString("attachments").toString()
							.equals(" "))) {
						string_array_attachment = new String[1];
						string_array_attachment[0] = " ";
					} else {
						JSONArray json_array_attachment = new JSONArray(
								json_single_post.getString("attachments")
										.toString());
						// Sized to the JSON array, so [] yields a zero-length String[], which
						// getView also treats as no image.
						string_array_attachment = new String[json_array_attachment.length()];
						for (int m = 0; m < json_array_attachment.length(); m++) {
							string_array_attachment[m] = json_array_attachment
									.getString(m);
						}
					}

					if ((json_single_post.getString("custom_fields").toString()
							.equals(" "))) {
						string_array_customfield = new String[1];
						string_array_customfield[0] = " ";
					} else {
						JSONArray json_array_customfield = new JSONArray(
								json_single_post.getString("custom_fields")
										.toString());
						string_array_customfield = new String[json_array_customfield.length()];
						for (int n = 0; n < json_array_customfield.length(); n++) {
							string_array_customfield[n] = json_array_customfield
									.getString(n);
						}
					}

					if ((json_single_post.getString("images").toString()
							.equals(" "))) {
						string_array_images = new String[1];
						string_array_images[0] = " ";
					} else {
						JSONArray json_array_images = new JSONArray(
								json_single_post.getString("images").toString());
						string_array_images = new String[json_array_images.length()];
						for (int o = 0; o < json_array_images.length(); o++) {
							string_array_images[o] = json_array_images
									.getString(o);
						}
					}

					if ((json_single_post.getString("videos").toString()
							.equals(" "))) {
						string_array_videos = new String[1];
						string_array_videos[0] = " ";
					} else {
						JSONArray json_array_videos = new JSONArray(
								json_single_post.getString("videos").toString());
						string_array_videos = new String[json_array_videos.length()];
						for (int p = 0; p < json_array_videos.length(); p++) {
							string_array_videos[p] = json_array_videos
									.getString(p);
						}
					}

					// Fields are copied one to one from the JSON keys of the same name; id and
					// comment_count must be readable as integers.
					Post singlePost = new Post();
					singlePost.setId(json_single_post
							.getInt("id"));
					singlePost.setType(json_single_post
							.getString("type"));
					singlePost.setSlug(json_single_post
							.getString("slug"));
					singlePost.setUrl(json_single_post
							.getString("url"));
					singlePost.setStatus(json_single_post
							.getString("status"));
					singlePost.setTitle(json_single_post
							.getString("title"));
					singlePost
							.setTitle_plain(json_single_post
									.getString("title_plain"));
					singlePost.setContent(json_single_post
							.getString("content"));
					singlePost.setExcerpt(json_single_post
							.getString("excerpt"));
					singlePost.setDate(json_single_post
							.getString("date"));
					singlePost.setModified(json_single_post
							.getString("modified"));
					singlePost.setAuthor(author);
					singlePost.setAttachments(string_array_attachment);
					singlePost
							.setComment_count(json_single_post
									.getInt("comment_count"));
					singlePost
							.setComment_status(json_single_post
									.getString("comment_status"));
					singlePost
							.setCustom_fields(string_array_customfield);
					singlePost
							.setPlain_content(json_single_post
									.getString("plain_content"));
					singlePost.setImages(string_array_images);
					singlePost.setVideos(string_array_videos);

					// A parse error part-way through leaves the posts before it already appended;
					// the catch below still returns allPosts.
					allPosts.add(singlePost);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A page that added no post, because it could not be fetched or read, is asked for
				// again by the next load-more instead of being skipped.
				if (allPosts.size() == before) {
					// Example: page 3 fails before adding a post, so pageNum drops back to 2 and
					// the next bottom scroll asks for 3 again. If some posts of page 3 were added,
					// pageNum stays 3 and the next load asks for 4.
					pageNum = pageNum - 1;
				}
			}

			// Returns allPosts(ArrayList<Post>) to onPostExecute(ArrayList<Post>)
			return allPosts;
		}

		@Override
		protected void onPostExecute(ArrayList<Post> result) {
			// Hands over allPosts itself; updateAdapter copies it, so later appends do not change
			// the shown rows until the next update.
			ca.updateAdapter(result);
			
			// Clearing it lets the scroll listener start the next page and lets pull-to-refresh
			// run again.
			loading = false;
		}
		
	}

	// Downloads the first page of posts and shows them in the list
	public class GetFromWP extends AsyncTask<Void, Void, ArrayList<Post>> {
		/**
		 * Replaced for every parsed post, as in LoadMore.
		 */
		private Author author = new Author();

		@Override
		protected void onPreExecute() {}

		@Override
		protected ArrayList<Post> doInBackground(Void... params) {
			// Loading from internet & Converting String to JSON
			String result = Internet.queryOnly(url + String
					.valueOf(pageNum));

			// Same per-post parsing as LoadMore, followed by the response's summary fields.
			try {
				// getting top layer post
				JSONObject json_object_main = new JSONObject(result);
				
				// getting posts layer
				JSONArray json_array_posts = new JSONArray(
						json_object_main.getString("posts").toString());				

				for (int i = 0; i < json_array_posts.length(); i++) {
					String[] string_array_attachment;
					String[] string_array_customfield;
					String[] string_array_images;
					String[] string_array_videos; 
					JSONObject json_single_post = json_array_posts
							.getJSONObject(i);
					JSONObject json_object_author = new JSONObject(
							json_single_post.getString("author").toString());
					// each post gets its own author
					author = new Author();
					author.setId(json_object_author.getInt("id"));
					author.setSlug(json_object_author.getString("slug"));
					author.setName(json_object_author.getString("name"));
					author.setFirst_name(json_object_author
							.getString("first_name"));
					author.setLast_name(json_object_author
							.getString("last_name"));
					author.setNickname(json_object_author
							.getString("nickname"));
					author.setUrl(json_object_author.getString("url"));
					author.setDescription(json_object_author
							.getString("description"));

					if ((json_single_post.getString("attachments").toString()
							.equals(" "))) {
						string_array_attachment = new String[1];
						string_array_attachment[0] = " ";
					} else {
						JSONArray json_array_attachment = new JSONArray(
								json_single_post.getString("attachments")
										.toString());
						string_array_attachment = new String[json_array_attachment.length()];
						for (int m = 0; m < json_array_attachment.length(); m++) {
							string_array_attachment[m] = json_array_attachment
									.getString(m);
						}
					}

					if ((json_single_post.getString("custom_fields").toString()
							.equals(" "))) {
						string_array_customfield = new String[1];
						string_array_customfield[0] = " ";
					} else {
						JSONArray json_array_customfield = new JSONArray(
								json_single_post.getString("custom_fields")
										.toString());
						string_array_customfield = new String[json_array_customfield.length()];
						for (int n = 0; n < json_array_customfield.length(); n++) {
							string_array_customfield[n] = json_array_customfield
									.getString(n);
						}
					}

					if ((json_single_post.getString("images").toString()
							.equals(" "))) {
						string_array_images = new String[1];
						string_array_images[0] = " ";
					} else {
						JSONArray json_array_images = new JSONArray(
								json_single_post.getString("images").toString());
						string_array_images = new String[json_array_images.length()];
						for (int o = 0; o < json_array_images.length(); o++) {
							string_array_images[o] = json_array_images
									.getString(o);
						}
					}

					if ((json_single_post.getString("videos").toString()
							.equals(" "))) {
						string_array_videos = new String[1];
						string_array_videos[0] = " ";
					} else {
						JSONArray json_array_videos = new JSONArray(
								json_single_post.getString("videos").toString());
						string_array_videos = new String[json_array_videos.length()];
						for (int p = 0; p < json_array_videos.length(); p++) {
							string_array_videos[p] = json_array_videos
									.getString(p);
						}
					}

					Post singlePost = new Post();
					singlePost.setId(json_single_post
							.getInt("id"));
					singlePost.setType(json_single_post
							.getString("type"));
					singlePost.setSlug(json_single_post
							.getString("slug"));
					singlePost.setUrl(json_single_post
							.getString("url"));
					singlePost.setStatus(json_single_post
							.getString("status"));
					singlePost.setTitle(json_single_post
							.getString("title"));
					singlePost
							.setTitle_plain(json_single_post
									.getString("title_plain"));
					singlePost.setContent(json_single_post
							.getString("content"));
					singlePost.setExcerpt(json_single_post
							.getString("excerpt"));
					singlePost.setDate(json_single_post
							.getString("date"));
					singlePost.setModified(json_single_post
							.getString("modified"));
					singlePost.setAuthor(author);
					singlePost.setAttachments(string_array_attachment);
					singlePost
							.setComment_count(json_single_post
									.getInt("comment_count"));
					singlePost
							.setComment_status(json_single_post
									.getString("comment_status"));
					singlePost
							.setCustom_fields(string_array_customfield);
					singlePost
							.setPlain_content(json_single_post
									.getString("plain_content"));
					singlePost.setImages(string_array_images);
					singlePost.setVideos(string_array_videos);

					allPosts.add(singlePost);
				}
				// status, count, count_total and pages are read only after the loop, so if any is
				// missing the catch returns the posts already added.
				jsonFromPHP.setStatus(json_object_main.getString("status"));
				jsonFromPHP.setCount(json_object_main.getInt("count"));
				jsonFromPHP.setCount_total(json_object_main.getInt("count_total"));
				jsonFromPHP.setPages(json_object_main.getInt("pages"));
				// jsonFromPHP is given allPosts, and the return below reads the list back through
				// getPost.
				jsonFromPHP.setPost(allPosts);

				// Returns the downloaded posts to onPostExecute(ArrayList<Post>)
				return jsonFromPHP.getPost();
			} catch (Exception e) {
				e.printStackTrace();
				// On failure onPostExecute gets allPosts, the posts parsed so far (none when the page
				// can't be read), so the list shows them instead of crashing on null.
				return allPosts;
			}
		}

		@Override
		protected void onPostExecute(ArrayList<Post> result) {
			// isRefresh chooses between updating the existing adapter and first-time setup. It is
			// reset here, so the next GetFromWP takes whichever path its starter sets.
			if (isRefresh) {
				isRefresh = false;
				// updateAdapter copies allPosts; the spinner started by the swipe is then stopped.
				ca.updateAdapter(allPosts);
				swipeLayout.setRefreshing(false);
			} else {
				// The adapter copies result, so from here on it owns its list.
				ca = new CustomAdapter(result);
				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				View footerView = inflater.inflate(R.layout.footer_view, null, false);
				// The footer is added before setAdapter, an order older Android versions require.
				// It adds one extra row after the posts, which onItemClick skips.
				lv.addFooterView(footerView);
				lv.setAdapter(ca);

				// The list replaces the progress bar only on this first load.
				lv.setVisibility(View.VISIBLE);
				pb.setVisibility(View.GONE);
			}
		}
	}

	// Adapter that shows the posts in the ListView
	public class CustomAdapter extends BaseAdapter {

		/**
		 * The adapter's own copy of the posts; positions given to getView, getItem and the click
		 * listeners index into it.
		 */
		ArrayList<Post> alp;

		public CustomAdapter(ArrayList<Post> _alp) {
			// Copies the list so that later changes to the caller's list, such as allPosts.clear() on
			// refresh, do not change what is shown.
			alp = new ArrayList<Post>(_alp);
		}

		@Override
		public int getCount() {
			return alp.size();
		}

		@Override
		public Object getItem(int position) {
			return alp.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as the id.
			return position;
		}
		
		public void updateAdapter(ArrayList<Post> _alp) {
			// The old copy is emptied and replaced by a fresh copy of _alp, so the adapter's list
			// is never the one passed in. notifyDataSetChanged then redraws the rows.
			alp.clear();
			alp = new ArrayList<Post>(_alp);
			Log.e("this.alp.size", String.valueOf(alp.size()));
			notifyDataSetChanged();
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// Stays empty when the date can't be parsed, leaving the byline ending in " | ".
			String output = new String();
			
			// A new row is inflated only when none is recycled; a recycled convertView keeps its
			// old text and image until the lines below overwrite them.
			if (convertView == null) {
				LayoutInflater li = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				convertView = li.inflate(R.layout.list_items, parent, false);
			}
			AutoResizeTextView postTitle = (AutoResizeTextView) convertView
					.findViewById(R.id.post_title);
			TextView writtenByDate = (TextView) convertView
					.findViewById(R.id.written_by_date);
			TextView numOfComments = (TextView) convertView.findViewById(R.id.num_of_comments);
			// Stores this row's position on the view, so the click listener reads the current
			// position even after the row is recycled for another post.
			numOfComments.setTag(position);
			
			try {
				// Formats the date as e.g. "Jan 1st, 2015"
				DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
				DateFormat monthOnly = new SimpleDateFormat("MMM");
				DateFormat formatDayOfMonth = new SimpleDateFormat("d");
				DateFormat yearOnly = new SimpleDateFormat("yyyy");
			
				Date convertedDate = formatter.parse(alp.get(position).getDate().toString()); 
				
				int day = Integer.parseInt(formatDayOfMonth.format(convertedDate));
				// day is 1 to 31, so index 0 of suffixes is never used. For 22, suffixes[22] is
				// "nd", dayStr is "22nd" and the output is "Mar 22nd, 2014".
				String dayStr = String.valueOf(day) + suffixes[day];
				output = monthOnly.format(convertedDate) + " " + dayStr + ", " + yearOnly.format(convertedDate);
			
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			postTitle.setText(alp.get(position).getTitle_plain().toString());
			writtenByDate.setText("Written by: " + alp.get(position).getAuthor().getNickname()
					.toString() + " | " + output);
			// The count shows in bold, with the word Comments on a smaller line below it.
			numOfComments.setText(Html.fromHtml("<b>" + String.valueOf(alp.get(position).getComment_count()) + "</b>" + "<br />" + "<small>" + "Comments" + "</small>"));

			Display display = getWindowManager().getDefaultDisplay();
			DisplayMetrics metrics = new DisplayMetrics();
			display.getMetrics(metrics);
			int widthPixels = metrics.widthPixels;
			int heightPixels = metrics.heightPixels;

			int postImageIndex = 0;
			
			postImage = (ImageView) convertView.findViewById(R.id.post_image);
			ImageAware imageAware = new ImageViewAware(postImage, false);

			// a post without images has no entries or a single blank entry
			if (alp.get(position).getImages().length == 0
					|| alp.get(position).getImages()[postImageIndex].trim().isEmpty()) {
				postImage.setImageResource(R.drawable.default_image);
			} else {
				// The first image link loses its last six characters before loading, so a
				// 30-character link is requested as its first 24. A link must have at least six
				// characters.
				StringBuilder sb = new StringBuilder(
						alp.get(position).getImages()[postImageIndex]);
				// strips the last 6 characters of the image link
				sb.delete(sb.length() - 6, sb.length());
				String pictureLink = sb.toString();
				// Loads asynchronously with the options built in onCreate, using the memory and
				// disk caches and showing the stub drawable meanwhile.
				imageLoader.displayImage(pictureLink, imageAware, options);
			}
					
			// A new listener is attached on every bind; it reads the position from the view's tag
			// rather than capturing position.
			numOfComments.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MainActivity.this, CommentActivity.class);
					// The tag was set from an int, so it is read back by parsing its text form.
					int positionOfPost = Integer.valueOf(v.getTag().toString());
					Log.e("Position of Post From Get Tag", String.valueOf(positionOfPost));
					// Same eight-per-page rule as onItemClick: position 7 gives page 1, position 8
					// gives page 2.
					int pageNumToBeSent = positionOfPost / 8 + 1;
					intent.putExtra("pageNumber", pageNumToBeSent);
					// Reads alp at click time, so after updateAdapter it sees the new list at that
					// index.
					intent.putExtra("post_id", alp.get(positionOfPost).getId());
					intent.putExtra("commentNumber", alp.get(positionOfPost).getComment_count());
					Log.e("commentNumbers", String.valueOf(alp.get(positionOfPost).getComment_count()));
					startActivity(intent);
				}
				
			});
		
			return convertView;
		}
	}
}
