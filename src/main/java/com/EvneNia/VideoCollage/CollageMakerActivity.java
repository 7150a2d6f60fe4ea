/*
 * Lets the user fill each cell of a chosen collage layout with a gallery video, optionally add a
 * music track, and render the collage to a file with an ffmpeg command. onCreate reads the layout
 * index from the intent and parses the frame descriptions from a JSON asset. drawLayout then
 * creates one on-screen cell per frame and appends a matching CollageData entry to the shared
 * static list Utils.collageData; each entry holds the cell's size and offsets in output-video
 * pixels. The cell index k links the three view lists, the button tags and that list, so all four
 * must stay in the same order. Picking a video goes through the gallery and then
 * EditVideoActivity, with the static framePosition carrying the cell index across both results,
 * and the Done button starts processVideo, which runs one hard-coded command chosen by position
 * and isMusic off the UI thread and then opens VideoViewActivity on the output path.
 */
package com.EvneNia.VideoCollage;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.EvneNia.VideoCollage.json.CollageFrameJson;
import com.EvneNia.VideoCollage.json.FrameRCInfo;
import com.EvneNia.VideoCollage.object.CollageData;
import com.EvneNia.VideoCollage.utils.Utils;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.video.collegemaker.FFmpegcmd;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The activity also acts as the seek bar listener that chooses where the music track starts.
 */
public class CollageMakerActivity extends Activity implements
		OnSeekBarChangeListener {

	/**
	 * Canvas on which drawLayout places each cell by absolute x and y; onCreate adds it to
	 * llContainer.
	 */
	AbsoluteLayout absolute;
	LinearLayout llContainer;
	/**
	 * Layout index from the intent extra "position" (0 when absent); it selects the JSON entry
	 * drawn by drawLayout and the switch case in processVideo, which has cases only for 1 to 11.
	 */
	int position = 0;
	Context context;
	/**
	 * Parsed content of the collageframe.json asset; its imgInfo list is indexed by position.
	 */
	CollageFrameJson collageInfo = null;
	/**
	 * screenWidth is the side of the square output video and the base for video-space cell sizes;
	 * drawScreenWidth is the smaller on-screen canvas side used for the preview cells.
	 */
	int screenWidth, drawScreenWidth;
	/**
	 * Per-cell views indexed by cell number k; index i here, in btnFrameClear, in ivFrame and in
	 * Utils.collageData all describe the same frame.
	 */
	ArrayList<Button> btnFrameAdd;
	ArrayList<Button> btnFrameClear;
	ArrayList<ImageView> ivFrame;
	Button btnDone, btnBack, btnAddMusic, btnPlayMusic, btnClearMusic;
	RelativeLayout rlSelctedMusic;
	/**
	 * Request codes that onActivityResult uses to tell the three returning screens apart.
	 */
	private static final int RESULT_FROM_GALLERY = 10;
	private static final int RESULT_FROM_EDITVIDEO = 11;
	private static final int RESULT_FROM_MUSIC = 12;
	/**
	 * Index of the cell being filled; static so it survives between launching the picker and
	 * receiving its result, and reused when the editor returns.
	 */
	static int framePosition = 0;
	/**
	 * String form of the chosen music URI; it becomes the extra ffmpeg input when isMusic is true,
	 * and is reset to empty when music is cleared or cancelled.
	 */
	static String mediaUri = "";

	TextView tvAudioName, tvStartAudio, tvEndAudio;

	SeekBar seekAudio;
	MediaPlayer mPlayer = null;
	/**
	 * Music start offset in milliseconds, set when the user releases the seek bar; playback
	 * rewinds here and processVideo converts it to whole seconds for ffmpeg.
	 */
	int startMusicProgress = 0;
	/**
	 * True only after a music track was prepared without an exception; processVideo reads it to
	 * choose the command variant that takes its audio from the music input.
	 */
	static boolean isMusic = false;

	/**
	 * Handles a cell's Add button: stops any preview music, records which cell was tapped and
	 * opens the gallery.
	 */
	OnClickListener onclickAdd = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// Rewinding to startMusicProgress means the next play starts again at the chosen
			// offset.
			if (mPlayer != null && mPlayer.isPlaying()) {
				mPlayer.pause();
				mPlayer.seekTo(startMusicProgress);
			}
			// The tag holds the cell index as a string set in createFrameLayout, for example "2"
			// for the third cell.
			framePosition = Integer.parseInt("" + v.getTag());
			getVideofromGallery(framePosition);
		}
	};

	/**
	 * Toggles music preview and swaps the button icon between play and pause to match the new
	 * state.
	 */
	OnClickListener onclickPlay = new OnClickListener() {

		@Override
		public void onClick(View v) {

			if (mPlayer.isPlaying()) {
				mPlayer.pause();
				btnPlayMusic.setBackgroundResource(R.drawable.audio_play);
			} else {
				mPlayer.start();
				btnPlayMusic.setBackgroundResource(R.drawable.audio_pause);
			}
		}
	};

	/**
	 * Empties one cell: clears its thumbnail, restores the translucent placeholder, swaps Clear
	 * back to Add and nulls the stored path, so Done refuses to render until the cell is filled
	 * again.
	 */
	OnClickListener onclickClear = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mPlayer != null && mPlayer.isPlaying()) {
				mPlayer.pause();
				mPlayer.seekTo(startMusicProgress);
			}
			framePosition = Integer.parseInt("" + v.getTag());
			ivFrame.get(framePosition).setImageBitmap(null);
			ivFrame.get(framePosition).setBackgroundColor(
					Color.parseColor("#66ffffff"));
			btnFrameAdd.get(framePosition).setVisibility(View.VISIBLE);
			btnFrameClear.get(framePosition).setVisibility(View.GONE);
			// Only the path is cleared; the entry's size and offsets from drawLayout stay in place
			// for the next video.
			Utils.collageData.get(framePosition).setVideoUrl(null);
		}
	};

	/**
	 * Opens the music picker; its result arrives in onActivityResult under RESULT_FROM_MUSIC.
	 */
	OnClickListener onclickbtnAddMusic = new OnClickListener() {
		@Override
		public void onClick(View arg0) {

			if (mPlayer != null && mPlayer.isPlaying()) {
				mPlayer.pause();
			}
			// The player is only paused here, not rewound, so a cancelled pick keeps the old
			// track's position.
			Intent in = new Intent(CollageMakerActivity.this,
					RingdroidSelectActivity.class);
			startActivityForResult(in, RESULT_FROM_MUSIC);
		}
	};

	OnClickListener onclickbtnClearMusic = new OnClickListener() {
		@Override
		public void onClick(View arg0) {

			if (mPlayer != null && mPlayer.isPlaying()) {
				mPlayer.pause();
			}
			// Releasing the player and setting isMusic false makes processVideo build the command
			// without the extra audio input.
			if (mPlayer != null) {
				mPlayer.release();
			}
			mPlayer = null;
			mediaUri = "";
			isMusic = false;
			btnAddMusic.setVisibility(View.VISIBLE);
			rlSelctedMusic.setVisibility(View.GONE);
		}
	};

	/**
	 * The Back button follows the same path as the hardware back key, so the player pause and flag
	 * clearing in onBackPressed happen either way.
	 */
	OnClickListener onclickBack = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			onBackPressed();
		}
	};

	/**
	 * Starts rendering only when every entry in Utils.collageData has a video path; for example
	 * with 3 cells and 2 filled, cnt is 2, which is less than 3, so a toast is shown instead.
	 */
	OnClickListener onclickDone = new OnClickListener() {
		@Override
		public void onClick(View arg0) {

			if (mPlayer != null && mPlayer.isPlaying()) {
				mPlayer.pause();
			}
			int length = Utils.collageData.size();
			int cnt = 0;
			for (int i = 0; i < length; i++) {
				if (Utils.collageData.get(i).getVideoUrl() != null) {
					cnt++;
				}
			}
			if (cnt < length) {
				Toast.makeText(getApplicationContext(),
						"Please add Video first...", Toast.LENGTH_SHORT).show();
			} else {
				// A new task object is created per click because an AsyncTask instance can be
				// executed only once.
				new processVideo().execute();
			}
		}
	};

	/**
	 * Progress dialog shown while rendering; created in onPreExecute and dismissed by runnable.
	 */
	ProgressDialog pd = null;
	/**
	 * Full path of the output file, set in onPreExecute and read by the command and by runnable.
	 */
	String videoName = "";

	// Analytics activity tracking
	@Override
	public void onStart() {
		super.onStart();
		// Reports the screen start to Google Analytics through EasyTracker; onStop reports the
		// matching stop.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	/**
	 * Sets up the screen: no title bar, screen kept on while editing, views and listeners found,
	 * frame JSON parsed, both canvas sizes computed, cells drawn and an ad banner loaded.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		position = getIntent().getIntExtra("position", 0);
		// The layout index is also stored in the shared Utils state.
		Utils.position = position;
		// A new screen starts with no music, as its music row shows.
		isMusic = false;
		// The content view must be set before FindByID, which looks up views inside it.
		setContentView(R.layout.collegeview_layout);
		context = CollageMakerActivity.this;

		// Find all resource
		FindByID();

		// Screen Dimensions
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

		// Parsing Json Collage Frame Info
		Type infoType = new TypeToken<CollageFrameJson>() {
		}.getType();
		// Gson maps the asset text onto CollageFrameJson; the TypeToken supplies the target type.
		collageInfo = new Gson()
				.fromJson(loadJSONFromAsset(), infoType);

		// Device width in pixels; it is both the output canvas side in processVideo and the base
		// for every cell's video-space size.
		screenWidth = displaymetrics.widthPixels;
		// On-screen canvas side: a dimension resource minus the middle padding on both sides; for
		// example 320 minus 2 times 10 gives 300 pixels.
		drawScreenWidth = (int) getResources().getDimension(
				R.dimen.videoview_img_height)
				- ((int) getResources().getDimension(
						R.dimen.collage_middle_padding)) * 2;

		absolute = new AbsoluteLayout(getApplicationContext());
		LinearLayout view = new LinearLayout(getApplicationContext());
		// A full-width square placeholder at the origin, added first so the canvas spans
		// screenWidth by screenWidth pixels before the cells are added.
		view.setLayoutParams(new LayoutParams(screenWidth, screenWidth));
		view.setGravity(Gravity.CENTER);
		view.setX(0);
		view.setY(0);
		absolute.addView(view);

		llContainer.addView(absolute);

		// The three lists must exist before drawLayout runs, because createFrameLayout appends to
		// them for each cell.
		ivFrame = new ArrayList<ImageView>();
		btnFrameAdd = new ArrayList<Button>();
		btnFrameClear = new ArrayList<Button>();

		// Draw Layout
		drawLayout(position);

		// Ads
		AdView adView = (AdView) findViewById(R.id.adView);
		// Loads a banner ad into the adView from the layout.
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

	}

	// Find all views
	private void FindByID() {

		// Looks up views and attaches the listener fields; those fields are initialized when the
		// activity object is constructed, before onCreate, so they are ready here.
		llContainer = (LinearLayout) findViewById(R.id.llContainer);
		btnDone = (Button) findViewById(R.id.btnDone);
		btnDone.setOnClickListener(onclickDone);

		btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(onclickBack);

		rlSelctedMusic = (RelativeLayout) findViewById(R.id.rlSelctedMusic);
		seekAudio = (SeekBar) findViewById(R.id.sbAudio);
		// The activity receives seek bar events through its own OnSeekBarChangeListener methods.
		seekAudio.setOnSeekBarChangeListener(this);

		tvStartAudio = (TextView) findViewById(R.id.tvStartAudio);
		tvEndAudio = (TextView) findViewById(R.id.tvEndAudio);
		tvAudioName = (TextView) findViewById(R.id.tvAudioName);

		btnAddMusic = (Button) findViewById(R.id.btnAddAudio);
		btnAddMusic.setOnClickListener(onclickbtnAddMusic);

		btnPlayMusic = (Button) findViewById(R.id.btnPlayAudio);
		btnPlayMusic.setOnClickListener(onclickPlay);

		btnClearMusic = (Button) findViewById(R.id.btnClearAudio);
		btnClearMusic.setOnClickListener(onclickbtnClearMusic);

	}

	// Get Json data from Assets Folder
	public String loadJSONFromAsset() {
		// Reads the whole collageframe.json asset into a string; returns null if opening or
		// reading throws IOException.
		String json = null;
		try {

			InputStream is = getAssets().open("collageframe.json");

			// available() is taken as the full length, and one read call fills the buffer.
			int size = is.available();

			byte[] buffer = new byte[size];

			is.read(buffer);

			is.close();

			// The bytes are decoded as UTF-8.
			json = new String(buffer, "UTF-8");

		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		}
		return json;
	}

	// Draw all Collage Layout and Positions
	private void drawLayout(int pos) {

		// Builds one cell per frame and one CollageData per cell. Frame type "r" lays out noofRC
		// horizontal bands, each split into numRow cells side by side; any other type lays out
		// noofRC vertical columns, each split into numRow stacked cells. Preview cells take their
		// size from drawScreenWidth, trimmed by 3 pixels and spaced 5 apart, while video sizes and
		// offsets divide screenWidth.
		String type = collageInfo.imgInfo.get(pos).frameType;
		// noofRC is the number of bands or columns; rcValues holds one entry per band or column,
		// whose numRow is its cell count.
		int noofrc = collageInfo.imgInfo.get(pos).noofRC;
		List<FrameRCInfo> values = collageInfo.imgInfo.get(pos).rcValues;

		// k counts cells across all bands and becomes the cell's index in the view lists, tags and
		// Utils.collageData.
		int k = 0;
		// x and y track the preview position; vx and vy track the same position in output-video
		// pixels.
		int x = 0, y = 0, vx = 0, vy = 0;
		if (type.equals("r")) {

			// Worked example: drawScreenWidth 300, screenWidth 1080 and noofrc 2 give a preview
			// band height of 147 and a video band height of 540.
			int h = drawScreenWidth / noofrc - 3;
			int vh = screenWidth / noofrc;
			for (int i = 0; i < noofrc; i++) {
				int noOfRows = values.get(i).numRow;
				// With numRow 2 in that band, preview width is 147 and video width 540, so the two
				// cells sit at preview x 1 and 153 and at video x points 1 and 541.
				int w = drawScreenWidth / noOfRows - 3;
				int vw = screenWidth / noOfRows;

				for (int j = 0; j < noOfRows; j++) {

					LinearLayout view = new LinearLayout(getApplicationContext());
					view.setLayoutParams(new LayoutParams(w, h));
					// createFrameLayout registers the cell under index k, so it must be called
					// before k is incremented.
					view.addView(createFrameLayout(view, k));

					view.setX(x + 1);
					view.setY(y + 1);

					absolute.addView(view);

					CollageData obj = new CollageData();
					// The scale ratio is stored as width X height in output pixels, for example
					// "540X540", and later pasted into the ffmpeg scale filter.
					obj.setScaleRatio(vw + "X" + vh);
					// Offsets are stored as strings shifted by one pixel, and processVideo pastes
					// them into the overlay x and y options.
					obj.setXPoint("" + (vx + 1));
					obj.setYPoint("" + (vy + 1));
					Utils.collageData.add(obj);
					k++;

					x += w + 5;
					vx += vw;

				}
				// After each band the horizontal position resets and the vertical position
				// advances by one band.
				x = 0;
				vx = 0;
				y += h + 5;
				vy += vh;
			}
		} else {

			// Mirrors the band branch with width and height swapped: each column has a fixed width
			// and its numRow cells divide the height.
			int w = drawScreenWidth / noofrc - 3;
			int vw = screenWidth / noofrc;
			for (int i = 0; i < noofrc; i++) {
				int noOfRows = values.get(i).numRow;
				int h = drawScreenWidth / noOfRows - 3;
				int vh = screenWidth / noOfRows;

				for (int j = 0; j < noOfRows; j++) {

					LinearLayout view = new LinearLayout(getApplicationContext());
					view.setLayoutParams(new LayoutParams(w, h));
					view.addView(createFrameLayout(view, k));

					view.setX(x + 1);
					view.setY(y + 1);

					absolute.addView(view);

					CollageData obj = new CollageData();
					obj.setScaleRatio(vw + "X" + vh);
					obj.setXPoint("" + (vx + 1));
					obj.setYPoint("" + (vy + 1));
					Utils.collageData.add(obj);
					k++;

					// Cells in a column stack downward; after the column, y resets and x moves on
					// to the next column.
					y += h + 5;
					vy += vh;
				}
				y = 0;
				vy = 0;
				x += w + 5;
				vx += vw;
			}
		}
	}

	// Create one collage frame cell, called from drawLayout(int pos)
	private View createFrameLayout(LinearLayout parent, int pos) {

		// Inflates one cell from frame_container_layout, tags its thumbnail and buttons with the
		// cell index as a string, appends the views to the three lists at that index and wires the
		// shared Add and Clear listeners.
		View view = ((LayoutInflater) CollageMakerActivity.this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.frame_container_layout, parent, false);

		Button btnAdd = (Button) view.findViewById(R.id.btnAdd);
		Button btnClear = (Button) view.findViewById(R.id.btnClear);
		ImageView ivThumb = (ImageView) view.findViewById(R.id.ivThumbImage);

		ivThumb.setTag("" + pos);
		btnAdd.setTag("" + pos);
		btnClear.setTag("" + pos);

		// Append order equals call order, so these lists line up with Utils.collageData because
		// drawLayout adds the matching entry right after each call.
		ivFrame.add(ivThumb);
		btnFrameAdd.add(btnAdd);
		btnFrameClear.add(btnClear);

		btnAdd.setOnClickListener(onclickAdd);
		btnClear.setOnClickListener(onclickClear);

		return view;
	}

	/**
	 * Formats milliseconds as zero-padded minutes and seconds: 125000 gives 2 minutes and 125
	 * minus 120 seconds, so "02:05". Minutes do not wrap at an hour, so 3900000 gives "65:00".
	 */
	public static String formatTimeUnit(long millis) throws ParseException {

		return String.format("%02d:%02d", TimeUnit.MILLISECONDS
				.toMinutes(millis), TimeUnit.MILLISECONDS.toSeconds(millis)
				- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
						.toMinutes(millis)));
	}

	// On Click Open Gallery to choose video
	private void getVideofromGallery(int pos) {
		// Opens a picker for any video type; the chosen video comes back to onActivityResult under
		// RESULT_FROM_GALLERY.
		Intent mediaChooser = new Intent(Intent.ACTION_PICK);
		mediaChooser.setType("video/*");
		startActivityForResult(mediaChooser, RESULT_FROM_GALLERY);
	}

	
	// GetImagePath From URI

	@SuppressLint("DefaultLocale")
	@SuppressWarnings("deprecation")
	public String getImagePathForKitKat(Uri uri) {
		// Resolves a document URI to a file path in two queries. The first reads column 0 and
		// keeps the text after the last colon as the media id, so "video:42" gives "42". The
		// second looks up that _ID in the external video table and returns its DATA column.
		String docId = null;
		Cursor cursor = getContentResolver().query(uri, null, null, null, null);
		cursor.moveToFirst();
		docId = cursor.getString(0);
		docId = docId.substring(docId.lastIndexOf(":") + 1);
		cursor.close();

		cursor = getContentResolver().query(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
				MediaStore.Video.Media._ID + " = ? ", new String[] { docId },
				null);
		cursor.moveToFirst();
		String path = cursor.getString(cursor
				.getColumnIndex(MediaStore.Video.VideoColumns.DATA));
		cursor.close();

		return path;
	}

	
	// Handles results from the gallery, the video editor and the music picker
	
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each branch keys off the request code; framePosition must still hold the cell chosen
		// before the picker or editor was launched.
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == RESULT_FROM_GALLERY) {
			if (resultCode == Activity.RESULT_OK) {
				// The picked URI is queried for its DATA column to get a file path that
				// ThumbnailUtils and the editor can open.
				Uri takenVideoUri = data.getData();
				String picturePath = "";
				String[] filePathColumn = { MediaStore.Video.Media.DATA };
				Cursor cursor = getContentResolver().query(takenVideoUri,
						filePathColumn, null, null, null);
				cursor.moveToFirst();
				int columnIndex = cursor
						.getColumnIndex(MediaStore.Video.Media.DATA);
				picturePath = cursor.getString(columnIndex);
				cursor.close();

				// A fresh entry copies only the cell's size and offsets and adds the path, then
				// replaces the old entry at the same index so the list order is kept.
				CollageData obj = new CollageData();
				obj.setScaleRatio(Utils.collageData.get(framePosition)
						.getScaleRatio());
				obj.setXPoint(Utils.collageData.get(framePosition).getXPoint());
				obj.setYPoint(Utils.collageData.get(framePosition).getYPoint());
				obj.setVideoUrl(picturePath);

				Utils.collageData.remove(framePosition);
				Utils.collageData.add(framePosition, obj);

				// The editor receives the path and the cell index; the edit-result branch reads
				// "frmpos" back from its data.
				Intent intent = new Intent(this, EditVideoActivity.class);
				intent.putExtra("videopath", "" + picturePath);
				intent.putExtra("frmpos", framePosition);
				startActivityForResult(intent, RESULT_FROM_EDITVIDEO);

				// The thumbnail is decoded here on the UI thread while the editor starts; the cell
				// then shows Clear instead of Add.
				Bitmap bmp = ThumbnailUtils.createVideoThumbnail(picturePath,
						MediaStore.Video.Thumbnails.MINI_KIND);

				ivFrame.get(framePosition).setImageBitmap(bmp);

				btnFrameAdd.get(framePosition).setVisibility(View.GONE);
				btnFrameClear.get(framePosition).setVisibility(View.VISIBLE);

			}

			else {
				// A cancelled pick resets the cell to empty, clearing any path it held before.
				btnFrameAdd.get(framePosition).setVisibility(View.VISIBLE);
				btnFrameClear.get(framePosition).setVisibility(View.GONE);
				Utils.collageData.get(framePosition).setVideoUrl(null);
				ivFrame.get(framePosition).setImageBitmap(null);
				ivFrame.get(framePosition).setBackgroundColor(
						Color.parseColor("#66ffffff"));
			}
		}

		else if (requestCode == RESULT_FROM_EDITVIDEO) {

			if (resultCode == Activity.RESULT_OK) {

				// framePosition is taken from the editor's result, defaulting to 0 when the extra
				// is absent.
				framePosition = data.getIntExtra("frmpos", 0);
				int length = Utils.collageData.size();

				// Every cell holding a path gets its thumbnail and buttons redrawn, not only the
				// edited one.
				for (int i = 0; i < length; i++) {
					String videourl = Utils.collageData.get(i).getVideoUrl();
					if (videourl != null) {
						Bitmap bmp = ThumbnailUtils.createVideoThumbnail(
								videourl,
								MediaStore.Video.Thumbnails.MINI_KIND);

						ivFrame.get(i).setImageBitmap(bmp);
						btnFrameAdd.get(i).setVisibility(View.GONE);
						btnFrameClear.get(i).setVisibility(View.VISIBLE);
					}
				}
			} else {
				// A cancelled edit empties the cell and clears its path, even though the gallery
				// branch already stored one.
				btnFrameAdd.get(framePosition).setVisibility(View.VISIBLE);
				btnFrameClear.get(framePosition).setVisibility(View.GONE);
				Utils.collageData.get(framePosition).setVideoUrl(null);
				ivFrame.get(framePosition).setImageBitmap(null);
				ivFrame.get(framePosition).setBackgroundColor(
						Color.parseColor("#66ffffff"));
			}
		}

		else if (requestCode == RESULT_FROM_MUSIC) {
			if (resultCode == Activity.RESULT_OK) {

				// The URI string serves both as the player's data source and as an ffmpeg input
				// path.
				mediaUri = data.getData().toString();
				Log.i("Media Url", "" + mediaUri);
				mPlayer = new MediaPlayer();
				try {
					mPlayer.setDataSource(mediaUri);
					mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					// prepare() loads the track synchronously; isMusic is set only when no
					// exception was thrown.
					mPlayer.prepare();
					isMusic = true;
				} catch (IllegalArgumentException e1) {
					e1.printStackTrace();
				} catch (SecurityException e1) {
					e1.printStackTrace();
				} catch (IllegalStateException e1) {
					e1.printStackTrace();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				// A track that could not be opened is dropped, and the screen keeps no music.
				if (!isMusic) {
					mPlayer.release();
					mPlayer = null;
					mediaUri = "";
					return;
				}

				// Shows the track name from the "audioname" extra and the total length; the seek
				// bar range is the duration in milliseconds, so progress equals a time offset.
				tvAudioName.setText("" + data.getStringExtra("audioname"));

				tvEndAudio.setText(""
						+ formatTimeUnit(mPlayer.getDuration()));
				seekAudio.setProgress(0);
				seekAudio.setMax(mPlayer.getDuration());
				btnAddMusic.setVisibility(View.GONE);
				rlSelctedMusic.setVisibility(View.VISIBLE);

				// When playback ends, the player jumps back to the chosen start and the icon
				// returns to play.
				mPlayer.setOnCompletionListener(new OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer arg0) {
						mPlayer.seekTo(startMusicProgress);
						btnPlayMusic
								.setBackgroundResource(R.drawable.audio_play);
					}
				});

			} else {
				// Cancelling the picker hides the music row and drops any earlier selection, so
				// rendering runs without music.
				btnAddMusic.setVisibility(View.VISIBLE);
				rlSelctedMusic.setVisibility(View.GONE);
				mediaUri = "";
				isMusic = false;
				mPlayer = null;
			}
		}
	}

	// --- Seek Bar Audio Event ---///
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
	}

	/**
	 * Pauses preview while the user drags; progress changes during the drag are ignored and only
	 * the release sets the start point.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

		if (mPlayer.isPlaying()) {
			mPlayer.pause();
		}
		btnPlayMusic.setBackgroundResource(R.drawable.audio_play);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

		// On release the seek bar value in milliseconds becomes the music start; for example 45300
		// shows "00:45" and gives ffmpeg an offset of 45 seconds.
		startMusicProgress = seekBar.getProgress();
		mPlayer.seekTo(startMusicProgress);
		tvStartAudio.setText(""
				+ formatTimeUnit(startMusicProgress));
	}

	// ---------------- End ----------------------//

	// Background Async Thread for processing of Video
	class processVideo extends AsyncTask<Void, Void, Boolean> {

		/**
		 * Output canvas size as width X width, for example "1080X1080", so the collage is square
		 * like the video-space cells built in drawLayout.
		 */
		String screenbase;

		@Override
		protected void onPreExecute() {

			// Runs on the UI thread before rendering: computes the canvas size, shows a
			// non-cancelable progress dialog, creates the app folder on external storage if it is
			// missing and names the output file.
			DisplayMetrics displaymetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			screenbase = ("" + displaymetrics.widthPixels) + "X"
					+ ("" + displaymetrics.widthPixels);

			pd = new ProgressDialog(context);
			pd.setMessage("Creating Video Collage...");
			pd.setCancelable(false);
			pd.show();
			String path = Environment.getExternalStorageDirectory()
					.getAbsoluteFile()
					+ "/"
					+ getResources().getString(R.string.app_folder_name);
			File dir = new File(path);
			if (!dir.exists()) {
				dir.mkdir();
			}
			// The name is COLLAGE_ plus the current time in milliseconds and .mkv, inside the app
			// folder, so each render gets its own file name.
			videoName = path + "/COLLAGE_" + System.currentTimeMillis() + ".mkv";
		}

		@Override
		protected Boolean doInBackground(Void... params) {

			// Finds the shortest clip duration among all cells; every input is cut to it with -t
			// and the output is limited to it too. Reading entry 0 first means the list must not
			// be empty.
			int minduration = Utils.collageData.get(0).getDurationTime();
			for (int i = 0; i < Utils.collageData.size(); i++) {
				int duration = Utils.collageData.get(i).getDurationTime();
				if (duration < minduration) {
					minduration = duration;
				}
			}
			String[] complexCommand = null;
			// Each case builds a fixed argument array: for each cell, -ss start and -t length
			// before -i path; then, with music, the track with its start in whole seconds; then
			// one filter graph and the audio mapping.
			FFmpegcmd cmd = new FFmpegcmd();
			// Case numbers match layout positions and the number of cells each case reads: cases 1
			// and 2 use two, 3 to 8 use three, 9 to 11 use four.
			switch (position) {
			case 1:
				// Two cells side by side: nullsrc gives a blank canvas, each input's timestamps
				// are reset to start at zero and it is scaled to its cell size, the first is
				// overlaid at the origin and the second at its x offset. Without music, audio
				// comes from the first video and is copied without re-encoding.
				if (!isMusic) {
					complexCommand = new String[] {
							"ffmpeg",
							"-y",
							"-ss",
							"" + Utils.collageData.get(0).getStartTime(),
							"-t",
							"" + minduration,
							"-i",
							Utils.collageData.get(0).getVideoUrl(),
							"-ss",
							"" + Utils.collageData.get(1).getStartTime(),
							"-t",
							"" + minduration,
							"-i",
							Utils.collageData.get(1).getVideoUrl(),
							"-filter_complex",
							"nullsrc=size=" + screenbase + " [base]; [0:v] setpts=PTS-STARTPTS, scale="
									+ Utils.collageData.get(0).getScaleRatio()
									+ " [upperleft]; [1:v] setpts=PTS-STARTPTS, scale="
									+ Utils.collageData.get(1).getScaleRatio()
									+ "[upperright]; [base][upperleft] overlay=shortest=1 [tmp1]; [tmp1][upperright] overlay=shortest=1:x="
									+ Utils.collageData.get(1).getXPoint(),
							"-map", "0:a", "-c:a", "copy", "-strict",
							"experimental", "-ss", "0", "-t",
							"" + minduration, videoName };
				} else {

					// With music, the track is the third input, index 2, so -map 2:a takes the
					// audio from it; the video part matches the branch above.
					complexCommand = new String[] {
							"ffmpeg",
							"-y",
							"-ss",
							"" + Utils.collageData.get(0).getStartTime(),
							"-t",
							"" + minduration,
							"-i",
							Utils.collageData.get(0).getVideoUrl(),
							"-ss",
							"" + Utils.collageData.get(1).getStartTime(),
							"-t",
							"" + minduration,
							"-i",
							Utils.collageData.get(1).getVideoUrl(),
							"-ss",
							"" + (startMusicProgress / 1000),
							"-i",
							mediaUri,
							"-filter_complex",
							"nullsrc=size=" + screenbase + " [base]; [0:v] setpts=PTS-STARTPTS, scale="
									+ Utils.collageData.get(0).getScaleRatio()
									+ " [upperleft]; [1:v] setpts=PTS-STARTPTS, scale="
									+ Utils.collageData.get(1).getScaleRatio()
									+ "[upperright]; [base][upperleft] overlay=shortest=1 [tmp1]; [tmp1][upperright] overlay=shortest=1:x="
									+ Utils.collageData.get(1).getXPoint(),
							"-map", "2:a", "-c:a", "copy", "-strict",
							"experimental", "-ss", "0", "-t",
							"" + minduration, videoName };
				}
				// Runs the argument array through FFmpegcmd on this background thread.
				cmd.ffmpeg(complexCommand);
				break;

			case 2:
				// Same as case 1, except the second cell is placed by its y offset, stacking the
				// two videos.
				if (!isMusic) {
					complexCommand = new String[] {
							"ffmpeg",
							"-y",
							"-ss",
							"" + Utils.collageData.get(0).getStartTime(),
							"-t",
							"" + minduration,
							"-i",
							Utils.collageData.get(0).getVideoUrl(),
							"-ss",
							"" + Utils.collageData.get(1).getStartTime(),
							"-t",
							"" + minduration,
							"-i",
							Utils.collageData.get(1).getVideoUrl(),
							"-filter_complex",
							"nullsrc=size=" + screenbase + " [base]; [0:v] setpts=PTS-STARTPTS, scale="
									+ Utils.collageData.get(0).getScaleRatio()
									+ "[upperleft]; [1:v] setpts=PTS-STARTPTS, scale="
									+ Utils.collageData.get(1).getScaleRatio()
									+ "[upperright]; [base][upperleft] overlay=shortest=1 [tmp1]; [tmp1][upperright] overlay=shortest=1:y="
									+ Utils.collageData.get(1).getYPoint(),
							"-map", "0:a", "-c:a", "copy", "-strict",
							"experimental", "-ss", "0", "-t",
							"" + minduration, videoName };
				} else {

					// The music is input 2 again, as two video inputs come before it.
					complexCommand = new String[] {
							"ffmpeg",
							"-y",
							"-ss",
							"" + Utils.collageData.get(0).getStartTime(),
							"-t",
							"" + minduration,
							"-i",
							Utils.collageData.get(0).getVideoUrl(),
							"-ss",
							"" + Utils.collageData.get(1).getStartTime(),
							"-t",
							"" + minduration,
							"-i",
							Utils.collageData.get(1).getVideoUrl(),
							"-ss",
							"" + (startMusicProgress / 1000),
							"-i",
							mediaUri,
							"-filter_complex",
							"nullsrc=size=" + screenbase + " [base]; [0:v] setpts=PTS-STARTPTS, scale="
									+ Utils.collageData.get(0).getScaleRatio()
									+ "[upperleft]; [1:v] setpts=PTS-STARTPTS, scale="
									+ Utils.collageData.get(1).getScaleRatio()
									+ "[upperright]; [base][upperleft] overlay=shortest=1 [tmp1]; [tmp1][upperright] overlay=shortest=1:y="
									+ Utils.collageData.get(1).getYPoint(),
							"-map", "2:a", "-c:a", "copy", "-strict",
							"experimental", "-ss", "0", "-t",
							"" + minduration, videoName };
				}
				cmd.ffmpeg(complexCommand);
				break;

			case 3:
				// Three stacked cells: the second and third are overlaid at their y offsets, each
				// overlay feeding the next through the tmp labels.
				if (!isMusic) {
					complexCommand = new String[] {
							"ffmpeg",
							"-y",
							"-ss",
							"" + Utils.collageData.get(0).getStartTime(),
							"-t",
							"" + minduration,
							"-i",
							Utils.collageData.get(0).getVideoUrl(),
							"-ss",
							"" + Utils.collageData.get(1).getStartTime(),
							"-t",
							"" + minduration,
							"-i",
							Utils.collageData.get(1).getVideoUrl(),
							"-ss",
							"" + Utils.collageData.get(2).getStartTime(),
							"-t",
							"" + minduration,
							"-i",
							Utils.collageData.get(2).getVideoUrl(),
							"-filter_complex",
							"nullsrc=size=" + screenbase + " [base]; [0:v] setpts=PTS-STARTPTS, scale="
									+ Utils.collageData.get(0).getScaleRatio()
									+ " [upper]; [1:v] setpts=PTS-STARTPTS, scale="
									+ Utils.collageData.get(1).getScaleRatio()
									+ " [middle]; [2:v] setpts=PTS-STARTPTS, scale="
									+ Utils.collageData.get(2).getScaleRatio()
									+ " [bottom]; [base][upper] overlay=shortest=1 [tmp1]; [tmp1][middle] overlay=shortest=1:y="
									+ Utils.collageData.get(1).getYPoint()
									+ " [tmp2]; [tmp2][bottom] overlay=shortest=1:y="
									+ Utils.collageData.get(2).getYPoint(),
							"-map", "0:a", "-c:a", "copy", "-strict",
							"experimental", "-ss", "0", "-t",
							"" + minduration, videoName };
				} else {

					// With three video inputs the music becomes input 3.
					complexCommand = new String[] {
							"ffmpeg",
							"-y",
							"-ss",
							"" + Utils.collageData.get(0).getStartTime(),
							"-t",
							"" + minduration,
							"-i",
							Utils.collageData.get(0).getVideoUrl(),
							"-ss",
							"" + Utils.collageData.get(1).getStartTime(),
							"-t",
							"" + minduration,
							"-i",
							Utils.collageData.get(1).getVideoUrl(),
							"-ss",
							"" + Utils.collageData.get(2).getStartTime(),
							"-t",
							"" + minduration,
							"-i",
							Utils.collageData.get(2).getVideoUrl(),
							"-ss",
							"" + (startMusicProgress / 1000),
							"-i",
							mediaUri,
							"-filter_complex",
							"nullsrc=size=" + screenbase + " [base]; [0:v] setpts=PTS-STARTPTS, scale="
									+ Utils.collageData.get(0).getScaleRatio()
									+ " [upper]; [1:v] setpts=PTS-STARTPTS, scale="
									+ Utils.collageData.get(1).getScaleRatio()
									+ " [middle]; [2:v] setpts=PTS-STARTPTS, scale="
									+ Utils.collageData.get(2).getScaleRatio()
									+ " [bottom]; [base][upper] overlay=shortest=1 [tmp1]; [tmp1][middle] overlay=shortest=1:y="
									+ Utils.collageData.get(1).getYPoint()
									+ " [tmp2]; [tmp2][bottom] overlay=shortest=1:y="
									+ Utils.collageData.get(2).getYPoint(),
							"-map", "3:a", "-c:a", "copy", "-strict",
							"experimental", "-ss", "0", "-t",
							"" + minduration, videoName };
				}
				cmd.ffmpeg(complexCommand);
				break;

			case 4:
				// Three cells in a row, the second and third overlaid at their x offsets.
				if (!isMusic) {
					complexCommand = new String[] {
							"ffmpeg",
							"-y",
							"-ss",
							"" + Utils.collageData.get(0).getStartTime(),
							"-t",
							"" + minduration,
							"-i",
							Utils.collageData.get(0).getVideoUrl(),
							"-ss",
							"" + Utils.collageData.get(1).getStartTime(),
							"-t",
							"" + minduration,
							"-i",
							Utils.collageData.get(1).getVideoUrl(),
							"-ss",
							"" + Utils.collageData.get(2).getStartTime(),
							"-t",
							"" + minduration,
							"-i",
							Utils.collageData.get(2).getVideoUrl(),
							"-filter_complex",
							"nullsrc=size=" + screenbase + " [base]; [0:v] setpts=PTS-STARTPTS, scale="
									+ Utils.collageData.get(0).getScaleRatio()
									+ " [left]; [1:v] setpts=PTS-STARTPTS, scale="
									+ Utils.collageData.get(1).getScaleRatio()
									+ " [middle]; [2:v] setpts=PTS-STARTPTS, scale="
									+ Utils.collageData.get(2).getScaleRatio()
									+ " [right]; [base][left] overlay=shortest=1 [tmp1]; [tmp1][middle] overlay=shortest=1:x="
									+ Utils.collageData.get(1).getXPoint()
									+ " [tmp2]; [tmp2][right] overlay=shortest=1:x="
									+ Utils.collageData.get(2).getXPoint(),
							"-map", "0:a", "-c:a", "copy", "-strict",
							"experimental", "-ss", "0", "-t",
							"" + minduration, videoName };
				} else {

					complexCommand = new String[] {
							"ffmpeg",
							"-y",
							"-ss",
							"" + Utils.collageData.get(0).getStartTime(),
							"-t",
							"" + minduration,
							"-i",
							Utils.collageData.get(0).getVideoUrl(),
							"-ss",
							"" + Utils.collageData.get(1).getStartTime(),
							"-t",
							"" + minduration,
							"-i",
							Utils.collageData.get(1).getVideoUrl(),
							"-ss",
							"" + Utils.collageData.get(2).getStartTime(),
							"-t",
							"" + minduration,
							"-i",
							Utils.collageData.get(2).getVideoUrl(),
							"-ss",
							"" + (startMusicProgress / 1000),
							"-i",
							mediaUri,
							"-filter_complex",
							"nullsrc=size=" + screenbase + " [base]; [0:v] setpts=PTS-STARTPTS, scale="
									+ Utils.collageData.get(0).getScaleRatio()
									+ " [left]; [1:v] setpts=PTS-STARTPTS, scale="
									+ Utils.collageData.get(1).getScaleRatio()
									+ " [middle]; [2:v] setpts=PTS-STARTPTS, scale="
									+ Utils.collageData.get(2).getScaleRatio()
									+ " [right]; [base][left] overlay=shortest=1 [tmp1]; [tmp1][middle] overlay=shortest=1:x="
									+ Utils.collageData.get(1).getXPoint()
									+ " [tmp2]; [tmp2][right] overlay=shortest=1:x="
									+ Utils.collageData.get(2).getXPoint(),
							"-map", "3:a", "-c:a", "copy", "-strict",
							"experimental", "-ss", "0", "-t",
							"" + minduration, videoName };
				}
				cmd.ffmpeg(complexCommand);
				break;

			case 5:
				// The second cell is placed by x and the third by y only, so the third overlay
				// keeps x at 0.
				if (!isMusic) {
					complexCommand = new String[] {
							"ffmpeg",
							"-y",
							"-ss",
							"" + Utils.collageData.get(0).getStartTime(),
							"-t",
							"" + minduration,
							"-i",
							Utils.collageData.get(0).getVideoUrl(),
							"-ss",
							"" + Utils.collageData.get(1).getStartTime(),
							"-t",
							"" + minduration,
							"-i",
							Utils.collageData.get(1).getVideoUrl(),
							"-ss",
							"" + Utils.collageData.get(2).getStartTime(),
							"-t",
							"" + minduration,
							"-i",
							Utils.collageData.get(2).getVideoUrl(),
							"-filter_complex",
							"nullsrc=size=" + screenbase + " [base]; [0:v] setpts=PTS-STARTPTS, scale="
									+ Utils.collageData.get(0).getScaleRatio()
									+ " [left]; [1:v] setpts=PTS-STARTPTS, scale="
									+ Utils.collageData.get(1).getScaleRatio()
									+ " [middle]; [2:v] setpts=PTS-STARTPTS, scale="
									+ Utils.collageData.get(2).getScaleRatio()
									+ " [right]; [base][left] overlay=shortest=1 [tmp1]; [tmp1][middle] overlay=shortest=1:x="
									+ Utils.collageData.get(1).getXPoint()
									+ " [tmp2]; [tmp2][right] overlay=shortest=1:y="
									+ Utils.collageData.get(2).getYPoint(),
							"-map", "0:a", "-c:a", "copy", "-strict",
							"experimental", "-ss", "0", "-t",
							"" + minduration, videoName };
				} else {

					complexCommand = new String[] {
							"ffmpeg",
							"-y",
							"-ss",
							"" + Utils.collageData.get(0).getStartTime(),
							"-t",
							"" + minduration,
							"-i",
							Utils.collageData.get(0).getVideoUrl(),
							"-ss",
							"" + Utils.collageData.get(1).getStartTime(),
							"-t",
							"" + minduration,
							"-i",
							Utils.collageData.get(1).getVideoUrl(),
							"-ss",
							"" + Utils.collageData.get(2).getStartTime(),
							"-t",
							"" + minduration,
							"-i",
							Utils.collageData.get(2).getVideoUrl(),
							"-ss",
							"" + (startMusicProgress / 1000),
							"-i",
							mediaUri,
							"-filter_complex",
							"nullsrc=size=" + screenbase + " [base]; [0:v] setpts=PTS-STARTPTS, scale="
									+ Utils.collageData.get(0).getScaleRatio()
									+ " [left]; [1:v] setpts=PTS-STARTPTS, scale="
									+ Utils.collageData.get(1).getScaleRatio()
									+ " [middle]; [2:v] setpts=PTS-STARTPTS, scale="
									+ Utils.collageData.get(2).getScaleRatio()
									+ " [right]; [base][left] overlay=shortest=1 [tmp1]; [tmp1][middle] overlay=shortest=1:x="
									+ Utils.collageData.get(1).getXPoint()
									+ " [tmp2]; [tmp2][right] overlay=shortest=1:y="
									+ Utils.collageData.get(2).getYPoint(),
							"-map", "3:a", "-c:a", "copy", "-strict",
							"experimental", "-ss", "0", "-t",
							"" + minduration, videoName };
				}
				cmd.ffmpeg(complexCommand);
				break;

			case 6:
				// The second cell is placed by y, the third by both x and y.
				if (!isMusic) {
					complexCommand = new String[] {
							"ffmpeg",
							"-y",
							"-ss",
							"" + Utils.collageData.get(0).getStartTime(),
							"-t",
							"" + minduration,
							"-i",
							Utils.collageData.get(0).getVideoUrl(),
							"-ss",
							"" + Utils.collageData.get(1).getStartTime(),
							"-t",
							"" + minduration,
							"-i",
							Utils.collageData.get(1).getVideoUrl(),
							"-ss",
							"" + Utils.collageData.get(2).getStartTime(),
							"-t",
							"" + minduration,
							"-i",
							Utils.collageData.get(2).getVideoUrl(),
							"-filter_complex",
							"nullsrc=size=" + screenbase + " [base]; [0:v] setpts=PTS-STARTPTS, scale="
									+ Utils.collageData.get(0).getScaleRatio()
									+ " [left]; [1:v] setpts=PTS-STARTPTS, scale="
									+ Utils.collageData.get(1).getScaleRatio()
									+ " [middle]; [2:v] setpts=PTS-STARTPTS, scale="
									+ Utils.collageData.get(2).getScaleRatio()
									+ " [right]; [base][left] overlay=shortest=1 [tmp1]; [tmp1][middle] overlay=shortest=1:y="
									+ Utils.collageData.get(1).getYPoint()
									+ " [tmp2]; [tmp2][right] overlay=shortest=1:x="
									+ Utils.collageData.get(2).getXPoint()
									+ ":y="
									+ Utils.collageData.get(2).getYPoint(),
							"-map", "0:a", "-c:a", "copy", "-strict",
							"experimental", "-ss", "0", "-t",
							"" + minduration, videoName };
				} else {

					complexCommand = new String[] {
							"ffmpeg",
							"-y",
							"-ss",
							"" + Utils.collageData.get(0).getStartTime(),
							"-t",
							"" + minduration,
							"-i",
							Utils.collageData.get(0).getVideoUrl(),
							"-ss",
							"" + Utils.collageData.get(1).getStartTime(),
							"-t",
							"" + minduration,
							"-i",
							Utils.collageData.get(1).getVideoUrl(),
							"-ss",
							"" + Utils.collageData.get(2).getStartTime(),
							"-t",
							"" + minduration,
							"-i",
							Utils.collageData.get(2).getVideoUrl(),
							"-ss",
							"" + (startMusicProgress / 1000),
							"-i",
							mediaUri,
							"-filter_complex",
							"nullsrc=size=" + screenbase + " [base]; [0:v] setpts=PTS-STARTPTS, scale="
									+ Utils.collageData.get(0).getScaleRatio()
									+ " [left]; [1:v] setpts=PTS-STARTPTS, scale="
									+ Utils.collageData.get(1).getScaleRatio()
									+ " [middle]; [2:v] setpts=PTS-STARTPTS, scale="
									+ Utils.collageData.get(2).getScaleRatio()
									+ " [right]; [base][left] overlay=shortest=1 [tmp1]; [tmp1][middle] overlay=shortest=1:y="
									+ Utils.collageData.get(1).getYPoint()
									+ " [tmp2]; [tmp2][right] overlay=shortest=1:x="
									+ Utils.collageData.get(2).getXPoint()
									+ ":y="
									+ Utils.collageData.get(2).getYPoint(),
							"-map", "3:a", "-c:a", "copy", "-strict",
							"experimental", "-ss", "0", "-t",
							"" + minduration, videoName };
				}
				cmd.ffmpeg(complexCommand);
				break;

			case 7:
				// The second cell is placed by y, the third by x only, with y left at 0.
				if (!isMusic) {
					complexCommand = new String[] {
							"ffmpeg",
							"-y",
							"-ss",
							"" + Utils.collageData.get(0).getStartTime(),
							"-t",
							"" + minduration,
							"-i",
							Utils.collageData.get(0).getVideoUrl(),
							"-ss",
							"" + Utils.collageData.get(1).getStartTime(),
							"-t",
							"" + minduration,
							"-i",
							Utils.collageData.get(1).getVideoUrl(),
							"-ss",
							"" + Utils.collageData.get(2).getStartTime(),
							"-t",
							"" + minduration,
							"-i",
							Utils.collageData.get(2).getVideoUrl(),
							"-filter_complex",
							"nullsrc=size=" + screenbase + " [base]; [0:v] setpts=PTS-STARTPTS, scale="
									+ Utils.collageData.get(0).getScaleRatio()
									+ " [left]; [1:v] setpts=PTS-STARTPTS, scale="
									+ Utils.collageData.get(1).getScaleRatio()
									+ " [middle]; [2:v] setpts=PTS-STARTPTS, scale="
									+ Utils.collageData.get(2).getScaleRatio()
									+ " [right]; [base][left] overlay=shortest=1 [tmp1]; [tmp1][middle] overlay=shortest=1:y="
									+ Utils.collageData.get(1).getYPoint()
									+ " [tmp2]; [tmp2][right] overlay=shortest=1:x="
									+ Utils.collageData.get(2).getXPoint(),
							"-map", "0:a", "-c:a", "copy", "-strict",
							"experimental", "-ss", "0", "-t",
							"" + minduration, videoName };
				} else {

					complexCommand = new String[] {
							"ffmpeg",
							"-y",
							"-ss",
							"" + Utils.collageData.get(0).getStartTime(),
							"-t",
							"" + minduration,
							"-i",
							Utils.collageData.get(0).getVideoUrl(),
							"-ss",
							"" + Utils.collageData.get(1).getStartTime(),
							"-t",
							"" + minduration,
							"-i",
							Utils.collageData.get(1).getVideoUrl(),
							"-ss",
							"" + Utils.collageData.get(2).getStartTime(),
							"-t",
							"" + minduration,
							"-i",
							Utils.collageData.get(2).getVideoUrl(),
							"-ss",
							"" + (startMusicProgress / 1000),
							"-i",
							mediaUri,
							"-filter_complex",
							"nullsrc=size=" + screenbase + " [base]; [0:v] setpts=PTS-STARTPTS, scale="
									+ Utils.collageData.get(0).getScaleRatio()
									+ " [left]; [1:v] setpts=PTS-STARTPTS, scale="
									+ Utils.collageData.get(1).getScaleRatio()
									+ " [middle]; [2:v] setpts=PTS-STARTPTS, scale="
									+ Utils.collageData.get(2).getScaleRatio()
									+ " [right]; [base][left] overlay=shortest=1 [tmp1]; [tmp1][middle] overlay=shortest=1:y="
									+ Utils.collageData.get(1).getYPoint()
									+ " [tmp2]; [tmp2][right] overlay=shortest=1:x="
									+ Utils.collageData.get(2).getXPoint(),
							"-map", "3:a", "-c:a", "copy", "-strict",
							"experimental", "-ss", "0", "-t",
							"" + minduration, videoName };
				}
				cmd.ffmpeg(complexCommand);
				break;

			case 8:
				// The second cell is placed by x, the third by both x and y.
				if (!isMusic) {
					complexCommand = new String[] {
							"ffmpeg",
							"-y",
							"-ss",
							"" + Utils.collageData.get(0).getStartTime(),
							"-t",
							"" + minduration,
							"-i",
							Utils.collageData.get(0).getVideoUrl(),
							"-ss",
							"" + Utils.collageData.get(1).getStartTime(),
							"-t",
							"" + minduration,
							"-i",
							Utils.collageData.get(1).getVideoUrl(),
							"-ss",
							"" + Utils.collageData.get(2).getStartTime(),
							"-t",
							"" + minduration,
							"-i",
							Utils.collageData.get(2).getVideoUrl(),
							"-filter_complex",
							"nullsrc=size=" + screenbase + " [base]; [0:v] setpts=PTS-STARTPTS, scale="
									+ Utils.collageData.get(0).getScaleRatio()
									+ " [left]; [1:v] setpts=PTS-STARTPTS, scale="
									+ Utils.collageData.get(1).getScaleRatio()
									+ " [middle]; [2:v] setpts=PTS-STARTPTS, scale="
									+ Utils.collageData.get(2).getScaleRatio()
									+ " [right]; [base][left] overlay=shortest=1 [tmp1]; [tmp1][middle] overlay=shortest=1:x="
									+ Utils.collageData.get(1).getXPoint()
									+ " [tmp2]; [tmp2][right] overlay=shortest=1:x="
									+ Utils.collageData.get(2).getXPoint()
									+ ":y="
									+ Utils.collageData.get(2).getYPoint(),
							"-map", "0:a", "-c:a", "copy", "-strict",
							"experimental", "-ss", "0", "-t",
							"" + minduration, videoName };
				} else {

					complexCommand = new String[] {
							"ffmpeg",
							"-y",
							"-ss",
							"" + Utils.collageData.get(0).getStartTime(),
							"-t",
							"" + minduration,
							"-i",
							Utils.collageData.get(0).getVideoUrl(),
							"-ss",
							"" + Utils.collageData.get(1).getStartTime(),
							"-t",
							"" + minduration,
							"-i",
							Utils.collageData.get(1).getVideoUrl(),
							"-ss",
							"" + Utils.collageData.get(2).getStartTime(),
							"-t",
							"" + minduration,
							"-i",
							Utils.collageData.get(2).getVideoUrl(),
							"-ss",
							"" + (startMusicProgress / 1000),
							"-i",
							mediaUri,
							"-filter_complex",
							"nullsrc=size=" + screenbase + " [base]; [0:v] setpts=PTS-STARTPTS, scale="
									+ Utils.collageData.get(0).getScaleRatio()
									+ " [left]; [1:v] setpts=PTS-STARTPTS, scale="
									+ Utils.collageData.get(1).getScaleRatio()
									+ " [middle]; [2:v] setpts=PTS-STARTPTS, scale="
									+ Utils.collageData.get(2).getScaleRatio()
									+ " [right]; [base][left] overlay=shortest=1 [tmp1]; [tmp1][middle] overlay=shortest=1:x="
									+ Utils.collageData.get(1).getXPoint()
									+ " [tmp2]; [tmp2][right] overlay=shortest=1:x="
									+ Utils.collageData.get(2).getXPoint()
									+ ":y="
									+ Utils.collageData.get(2).getYPoint(),
							"-map", "3:a", "-c:a", "copy", "-strict",
							"experimental", "-ss", "0", "-t",
							"" + minduration, videoName };
				}
				cmd.ffmpeg(complexCommand);
				break;

			case 9:
				// Four stacked cells, each after the first placed by its y offset; with music the
				// track is input 4.
				if (!isMusic) {
					complexCommand = new String[] {
							"ffmpeg",
							"-y",
							"-ss",
							"" + Utils.collageData.get(0).getStartTime(),
							"-t",
							"" + minduration,
							"-i",
							Utils.collageData.get(0).getVideoUrl(),
							"-ss",
							"" + Utils.collageData.get(1).getStartTime(),
							"-t",
							"" + minduration,
							"-i",
							Utils.collageData.get(1).getVideoUrl(),
							"-ss",
							"" + Utils.collageData.get(2).getStartTime(),
							"-t",
							"" + minduration,
							"-i",
							Utils.collageData.get(2).getVideoUrl(),
							"-ss",
							"" + Utils.collageData.get(3).getStartTime(),
							"-t",
							"" + minduration,
							"-i",
							Utils.collageData.get(3).getVideoUrl(),
							"-filter_complex",
							"nullsrc=size=" + screenbase + " [base]; [0:v] setpts=PTS-STARTPTS, scale="
									+ Utils.collageData.get(0).getScaleRatio()
									+ " [one]; [1:v] setpts=PTS-STARTPTS, scale="
									+ Utils.collageData.get(1).getScaleRatio()
									+ " [two]; [2:v] setpts=PTS-STARTPTS, scale="
									+ Utils.collageData.get(2).getScaleRatio()
									+ " [three]; [3:v] setpts=PTS-STARTPTS, scale="
									+ Utils.collageData.get(3).getScaleRatio()
									+ " [four]; [base][one] overlay=shortest=1 [tmp1]; [tmp1][two] overlay=shortest=1:y="
									+ Utils.collageData.get(1).getYPoint()
									+ " [tmp2]; [tmp2][three] overlay=shortest=1:y="
									+ Utils.collageData.get(2).getYPoint()
									+ " [tmp3]; [tmp3][four] overlay=shortest=1:y="
									+ Utils.collageData.get(3).getYPoint(),
							"-map", "0:a", "-c:a", "copy", "-strict",
							"experimental", "-ss", "0", "-t",
							"" + minduration, videoName };
				} else {

					complexCommand = new String[] {
							"ffmpeg",
							"-y",
							"-ss",
							"" + Utils.collageData.get(0).getStartTime(),
							"-t",
							"" + minduration,
							"-i",
							Utils.collageData.get(0).getVideoUrl(),
							"-ss",
							"" + Utils.collageData.get(1).getStartTime(),
							"-t",
							"" + minduration,
							"-i",
							Utils.collageData.get(1).getVideoUrl(),
							"-ss",
							"" + Utils.collageData.get(2).getStartTime(),
							"-t",
							"" + minduration,
							"-i",
							Utils.collageData.get(2).getVideoUrl(),
							"-ss",
							"" + Utils.collageData.get(3).getStartTime(),
							"-t",
							"" + minduration,
							"-i",
							Utils.collageData.get(3).getVideoUrl(),
							"-ss",
							"" + (startMusicProgress / 1000),
							"-i",
							mediaUri,
							"-filter_complex",
							"nullsrc=size=" + screenbase + " [base]; [0:v] setpts=PTS-STARTPTS, scale="
									+ Utils.collageData.get(0).getScaleRatio()
									+ " [one]; [1:v] setpts=PTS-STARTPTS, scale="
									+ Utils.collageData.get(1).getScaleRatio()
									+ " [two]; [2:v] setpts=PTS-STARTPTS, scale="
									+ Utils.collageData.get(2).getScaleRatio()
									+ " [three]; [3:v] setpts=PTS-STARTPTS, scale="
									+ Utils.collageData.get(3).getScaleRatio()
									+ " [four]; [base][one] overlay=shortest=1 [tmp1]; [tmp1][two] overlay=shortest=1:y="
									+ Utils.collageData.get(1).getYPoint()
									+ " [tmp2]; [tmp2][three] overlay=shortest=1:y="
									+ Utils.collageData.get(2).getYPoint()
									+ " [tmp3]; [tmp3][four] overlay=shortest=1:y="
									+ Utils.collageData.get(3).getYPoint(),
							"-map", "4:a", "-c:a", "copy", "-strict",
							"experimental", "-ss", "0", "-t",
							"" + minduration, videoName };
				}
				cmd.ffmpeg(complexCommand);
				break;

			case 10:
				// Four cells in a row, each after the first placed by its x offset.
				if (!isMusic) {
					complexCommand = new String[] {
							"ffmpeg",
							"-y",
							"-ss",
							"" + Utils.collageData.get(0).getStartTime(),
							"-t",
							"" + minduration,
							"-i",
							Utils.collageData.get(0).getVideoUrl(),
							"-ss",
							"" + Utils.collageData.get(1).getStartTime(),
							"-t",
							"" + minduration,
							"-i",
							Utils.collageData.get(1).getVideoUrl(),
							"-ss",
							"" + Utils.collageData.get(2).getStartTime(),
							"-t",
							"" + minduration,
							"-i",
							Utils.collageData.get(2).getVideoUrl(),
							"-ss",
							"" + Utils.collageData.get(3).getStartTime(),
							"-t",
							"" + minduration,
							"-i",
							Utils.collageData.get(3).getVideoUrl(),
							"-filter_complex",
							"nullsrc=size=" + screenbase + " [base]; [0:v] setpts=PTS-STARTPTS, scale="
									+ Utils.collageData.get(0).getScaleRatio()
									+ " [one]; [1:v] setpts=PTS-STARTPTS, scale="
									+ Utils.collageData.get(1).getScaleRatio()
									+ " [two]; [2:v] setpts=PTS-STARTPTS, scale="
									+ Utils.collageData.get(2).getScaleRatio()
									+ " [three]; [3:v] setpts=PTS-STARTPTS, scale="
									+ Utils.collageData.get(3).getScaleRatio()
									+ " [four]; [base][one] overlay=shortest=1 [tmp1]; [tmp1][two] overlay=shortest=1:x="
									+ Utils.collageData.get(1).getXPoint()
									+ " [tmp2]; [tmp2][three] overlay=shortest=1:x="
									+ Utils.collageData.get(2).getXPoint()
									+ " [tmp3]; [tmp3][four] overlay=shortest=1:x="
									+ Utils.collageData.get(3).getXPoint(),
							"-map", "0:a", "-c:a", "copy", "-strict",
							"experimental", "-ss", "0", "-t",
							"" + minduration, videoName };
				} else {

					complexCommand = new String[] {
							"ffmpeg",
							"-y",
							"-ss",
							"" + Utils.collageData.get(0).getStartTime(),
							"-t",
							"" + minduration,
							"-i",
							Utils.collageData.get(0).getVideoUrl(),
							"-ss",
							"" + Utils.collageData.get(1).getStartTime(),
							"-t",
							"" + minduration,
							"-i",
							Utils.collageData.get(1).getVideoUrl(),
							"-ss",
							"" + Utils.collageData.get(2).getStartTime(),
							"-t",
							"" + minduration,
							"-i",
							Utils.collageData.get(2).getVideoUrl(),
							"-ss",
							"" + Utils.collageData.get(3).getStartTime(),
							"-t",
							"" + minduration,
							"-i",
							Utils.collageData.get(3).getVideoUrl(),
							"-ss",
							"" + (startMusicProgress / 1000),
							"-i",
							mediaUri,
							"-filter_complex",
							"nullsrc=size=" + screenbase + " [base]; [0:v] setpts=PTS-STARTPTS, scale="
									+ Utils.collageData.get(0).getScaleRatio()
									+ " [one]; [1:v] setpts=PTS-STARTPTS, scale="
									+ Utils.collageData.get(1).getScaleRatio()
									+ " [two]; [2:v] setpts=PTS-STARTPTS, scale="
									+ Utils.collageData.get(2).getScaleRatio()
									+ " [three]; [3:v] setpts=PTS-STARTPTS, scale="
									+ Utils.collageData.get(3).getScaleRatio()
									+ " [four]; [base][one] overlay=shortest=1 [tmp1]; [tmp1][two] overlay=shortest=1:x="
									+ Utils.collageData.get(1).getXPoint()
									+ " [tmp2]; [tmp2][three] overlay=shortest=1:x="
									+ Utils.collageData.get(2).getXPoint()
									+ " [tmp3]; [tmp3][four] overlay=shortest=1:x="
									+ Utils.collageData.get(3).getXPoint(),
							"-map", "4:a", "-c:a", "copy", "-strict",
							"experimental", "-ss", "0", "-t",
							"" + minduration, videoName };
				}
				cmd.ffmpeg(complexCommand);
				break;

			case 11:
				// The second cell is placed at its x offset, the third at its y offset and the
				// fourth at both.
				if (!isMusic) {
					complexCommand = new String[] {
							"ffmpeg",
							"-y",
							"-ss",
							"" + Utils.collageData.get(0).getStartTime(),
							"-t",
							"" + minduration,
							"-i",
							Utils.collageData.get(0).getVideoUrl(),
							"-ss",
							"" + Utils.collageData.get(1).getStartTime(),
							"-t",
							"" + minduration,
							"-i",
							Utils.collageData.get(1).getVideoUrl(),
							"-ss",
							"" + Utils.collageData.get(2).getStartTime(),
							"-t",
							"" + minduration,
							"-i",
							Utils.collageData.get(2).getVideoUrl(),
							"-ss",
							"" + Utils.collageData.get(3).getStartTime(),
							"-t",
							"" + minduration,
							"-i",
							Utils.collageData.get(3).getVideoUrl(),
							"-filter_complex",
							"nullsrc=size=" + screenbase + " [base]; [0:v] setpts=PTS-STARTPTS, scale="
									+ Utils.collageData.get(0).getScaleRatio()
									+ " [one]; [1:v] setpts=PTS-STARTPTS, scale="
									+ Utils.collageData.get(1).getScaleRatio()
									+ " [two]; [2:v] setpts=PTS-STARTPTS, scale="
									+ Utils.collageData.get(2).getScaleRatio()
									+ " [three]; [3:v] setpts=PTS-STARTPTS, scale="
									+ Utils.collageData.get(3).getScaleRatio()
									+ " [four]; [base][one] overlay=shortest=1 [tmp1]; [tmp1][two] overlay=shortest=1:x="
									+ Utils.collageData.get(1).getXPoint()
									+ " [tmp2]; [tmp2][three] overlay=shortest=1:y="
									+ Utils.collageData.get(2).getYPoint()
									+ " [tmp3]; [tmp3][four] overlay=shortest=1:x="
									+ Utils.collageData.get(3).getXPoint()
									+ ":y="
									+ Utils.collageData.get(3).getYPoint(),
							"-map", "0:a", "-c:a", "copy", "-strict",
							"experimental", "-ss", "0", "-t",
							"" + minduration, videoName };
				} else {

					complexCommand = new String[] {
							"ffmpeg",
							"-y",
							"-ss",
							"" + Utils.collageData.get(0).getStartTime(),
							"-t",
							"" + minduration,
							"-i",
							Utils.collageData.get(0).getVideoUrl(),
							"-ss",
							"" + Utils.collageData.get(1).getStartTime(),
							"-t",
							"" + minduration,
							"-i",
							Utils.collageData.get(1).getVideoUrl(),
							"-ss",
							"" + Utils.collageData.get(2).getStartTime(),
							"-t",
							"" + minduration,
							"-i",
							Utils.collageData.get(2).getVideoUrl(),
							"-ss",
							"" + Utils.collageData.get(3).getStartTime(),
							"-t",
							"" + minduration,
							"-i",
							Utils.collageData.get(3).getVideoUrl(),
							"-ss",
							"" + (startMusicProgress / 1000),
							"-i",
							mediaUri,
							"-filter_complex",
							"nullsrc=size=" + screenbase + " [base]; [0:v] setpts=PTS-STARTPTS, scale="
									+ Utils.collageData.get(0).getScaleRatio()
									+ " [one]; [1:v] setpts=PTS-STARTPTS, scale="
									+ Utils.collageData.get(1).getScaleRatio()
									+ " [two]; [2:v] setpts=PTS-STARTPTS, scale="
									+ Utils.collageData.get(2).getScaleRatio()
									+ " [three]; [3:v] setpts=PTS-STARTPTS, scale="
									+ Utils.collageData.get(3).getScaleRatio()
									+ " [four]; [base][one] overlay=shortest=1 [tmp1]; [tmp1][two] overlay=shortest=1:x="
									+ Utils.collageData.get(1).getXPoint()
									+ " [tmp2]; [tmp2][three] overlay=shortest=1:y="
									+ Utils.collageData.get(2).getYPoint()
									+ " [tmp3]; [tmp3][four] overlay=shortest=1:x="
									+ Utils.collageData.get(3).getXPoint()
									+ ":y="
									+ Utils.collageData.get(3).getYPoint(),
							"-map", "4:a", "-c:a", "copy", "-strict",
							"experimental", "-ss", "0", "-t",
							"" + minduration, videoName };
				}
				cmd.ffmpeg(complexCommand);
				break;

			// Positions without a case, including 0, leave complexCommand null and run no command.
			default:
				break;
			}

			// Returns null; onPostExecute does not read its argument.
			return null;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			// Asks the media scanner to index the new file, passing "mkv" as its type, then waits
			// one second before running runnable.
			MediaScannerConnection.scanFile(CollageMakerActivity.this,
					new String[] { videoName }, new String[] { "mkv" }, null);
			// The handler was created with the activity on the UI thread, so runnable runs there.
			handler.postDelayed(runnable, 1000);
		}
	}

	Handler handler = new Handler();
	/**
	 * Closes the progress dialog, opens VideoViewActivity on the output path and then ends the
	 * process with System.exit(0), which also discards static state such as Utils.collageData,
	 * framePosition and isMusic.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			Intent in = new Intent(CollageMakerActivity.this,
					VideoViewActivity.class);
			in.putExtra("videopath", "" + videoName);
			startActivity(in);

			System.exit(0);
			finish();
		}
	};

	/**
	 * onResume adds nothing beyond the superclass call.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {

		// Pauses the preview and lets the screen turn off again before normal back handling.
		if (mPlayer != null && mPlayer.isPlaying()) {
			mPlayer.pause();
		}
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Clears the keep-on flag and releases the media player's resources when the activity is
		// destroyed.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (mPlayer != null) {
			mPlayer.release();
		}
		super.onDestroy();
	}
}
