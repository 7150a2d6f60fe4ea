/*
 * Lists the audio files in the external media store, sorted by title, with one text row per file.
 * The adapter is given the cursor from the query and shows only the title column. A tap reads the
 * path and title from that row, returns them as RESULT_OK and finishes; Back returns
 * RESULT_CANCELED with no data.
 */
package com.EvneNia.VideoCollage;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

/**
 * Lists the device's audio files by title. A tap returns the file's path as the result's data and
 * its title as "audioname".
 */
public class RingdroidSelectActivity extends ListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The _ID column is requested because a cursor adapter needs an "_id" column; DATA holds
        // the file path that a tap returns.
        Cursor cursor = getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Audio.Media._ID,
                        MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media.DATA }, null, null,
                MediaStore.Audio.Media.TITLE);
        setListAdapter(new SimpleCursorAdapter(this,
                android.R.layout.simple_list_item_1, cursor,
                new String[] { MediaStore.Audio.Media.TITLE },
                new int[] { android.R.id.text1 }, 0));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // A cursor adapter's getItem returns its cursor moved to that position, so the reads below
        // come from the tapped row.
        Cursor cursor = (Cursor) getListAdapter().getItem(position);
        Intent result = new Intent();
        result.setData(Uri.parse(cursor.getString(cursor
                .getColumnIndex(MediaStore.Audio.Media.DATA))));
        result.putExtra("audioname", cursor.getString(cursor
                .getColumnIndex(MediaStore.Audio.Media.TITLE)));
        setResult(RESULT_OK, result);
        finish();
    }
}
