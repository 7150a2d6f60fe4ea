/*
 * Makes real media for tests and tells Robolectric's empty media store and media framework about
 * it. install resets the rows, makes a new temporary folder and registers this class as the
 * provider for the media store authority, so queries for media Uris reach query below. clip and
 * song make files with ffmpeg, then register their duration, size, first frame or player info with
 * Robolectric's shadows. Rows live in a static map keyed by Uri string, holding both whole tables
 * and single items. run starts an external program and returns its output, throwing if the program
 * fails.
 */
package com.EvneNia.VideoCollage;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Test media: real clips and songs made with ffmpeg, and the device's media store and media
 * framework that Robolectric leaves empty, told about them.
 */
public class TestMedia extends ContentProvider {

    /**
     * Every query returns these three columns whatever projection it asks for; the app's audio
     * query uses the same _id, title and data names.
     */
    private static final String[] COLUMNS = {MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.DATA};
    /**
     * Keyed by Uri string: a table's key holds every row added to it, and each item's key holds
     * only that item's row.
     */
    private static final Map<String, List<Object[]>> rows = new HashMap<>();
    private static File dir;

    /** Registers the media store; call once a test, before the app queries it. */
    public static void install() throws IOException {
        rows.clear();
        dir = Files.createTempDirectory("media").toFile();
        // Registering under MediaStore.AUTHORITY routes the app's gallery and audio queries to
        // this class.
        Robolectric.setupContentProvider(TestMedia.class, MediaStore.AUTHORITY);
    }

    /** A clip of the given length with a test picture and a 440 Hz tone in AAC. */
    public static String clip(String name, int seconds) throws Exception {
        String path = new File(dir, name + ".mp4").getPath();
        run("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i",
                "testsrc=size=160x120:rate=25:duration=" + seconds, "-f", "lavfi", "-i",
                "sine=frequency=440:duration=" + seconds, "-c:v", "mpeg4", "-c:a", "aac", path);
        // The duration is a millisecond string, 3 s giving "3000", which the trimmer turns back
        // into whole seconds. The size and the blank first frame match the 160x120 test picture.
        ShadowMediaMetadataRetriever.addMetadata(path,
                MediaMetadataRetriever.METADATA_KEY_DURATION, "" + seconds * 1000);
        ShadowMediaMetadataRetriever.addMetadata(path,
                MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "160");
        ShadowMediaMetadataRetriever.addMetadata(path,
                MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "120");
        ShadowMediaMetadataRetriever.addFrame(path, 0,
                Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888));
        return path;
    }

    /** The gallery's Uri for a clip. */
    public static Uri inGallery(String path) {
        return add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, path, path);
    }

    /**
     * A song in MP3, silent for its first half and a 1000 Hz tone after, that the media store lists
     * and the media player can play.
     */
    public static String song(String title, int seconds) throws Exception {
        String path = new File(dir, title + ".mp3").getPath();
        // The expression gives 0 before half the length and a 1000 Hz sine after; the commas are
        // escaped with backslashes so ffmpeg's filter parser keeps them inside the expression. A
        // 10 s song turns on at 5.0 s.
        run("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "aevalsrc=if(lt(t\\,"
                + seconds / 2.0 + ")\\,0\\,sin(2*PI*1000*t)):d=" + seconds, "-c:a", "libmp3lame", path);
        // Lets Robolectric's media player prepare and play the path, with the length in
        // milliseconds and a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path),
                new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
        add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, title, path);
        return path;
    }

    private static Uri add(Uri table, String title, String path) {
        List<Object[]> list = rows.computeIfAbsent(table.toString(), k -> new ArrayList<>());
        // The id is one more than the number of rows under all keys, item keys included, so ids
        // never repeat: the first add gets 1 and a second add to the same table gets 3.
        long id = rows.values().stream().mapToInt(List::size).sum() + 1;
        list.add(new Object[] {id, title, path});
        Uri item = Uri.withAppendedPath(table, "" + id);
        // A query for the single item's Uri, such as a picked gallery Uri, returns just that row.
        rows.put(item.toString(), List.<Object[]>of(new Object[] {id, title, path}));
        return item;
    }

    /** Runs a program and returns what it printed; fails if it fails. */
    public static String run(String... command) throws Exception {
        // Error output is merged into standard output so a failure message includes ffmpeg's
        // errors, and the output is read fully before waitFor so the program can't stall on a full
        // pipe.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        StringBuilder out = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(process.getInputStream()))) {
            for (String line; (line = reader.readLine()) != null; ) {
                out.append(line).append('\n');
            }
        }
        if (process.waitFor() != 0) {
            throw new IOException(Arrays.toString(command) + " failed: " + out);
        }
        return out.toString();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args,
            String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        // An unknown Uri gives an empty cursor. Selection and sort order are ignored, so rows come
        // back in the order they were added.
        for (Object[] row : rows.getOrDefault(uri.toString(), List.of())) {
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * The remaining overrides are required by ContentProvider; insert returns null and delete and
     * update report 0 rows.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
