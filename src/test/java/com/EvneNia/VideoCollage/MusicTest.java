/*
 * Tests background music: picking a song from the device's audio list and the music row of the
 * collage screen. pickSong drives the real picker activity against songs that TestMedia added to
 * the media store, then passes the picker's result back to the collage screen. setUp resets the
 * static music flag on CollageMakerActivity along with the cell list, since both outlive any one
 * activity. The tests cover a picked song with seeking, playing, pausing and clearing, a cancelled
 * pick, and a new collage screen after one that had music.
 */
package com.EvneNia.VideoCollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.EvneNia.VideoCollage.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Background music: picking a song from the device's list and the music row of the collage screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicTest {

    @Before
    public void setUp() throws Exception {
        Utils.collageData.clear();
        CollageMakerActivity.isMusic = false;
        TestMedia.install();
    }

    /** Taps Add Music, picks the song titled title from the list and returns the result. */
    static void pickSong(CollageMakerActivity collage, String title) {
        // The title must be among the listed rows, since the loop below only stops on a match.
        collage.btnAddMusic.performClick();
        Intent pick = shadowOf(collage).getNextStartedActivityForResult().intent;
        RingdroidSelectActivity list = Robolectric.buildActivity(RingdroidSelectActivity.class, pick)
                .setup().get();
        ListView view = list.getListView();
        int row = 0;
        while (!title.equals(((TextView) view.getChildAt(row)).getText().toString())) {
            row++;
        }
        // Row is passed as both the position and the id, which is how a tap on that row is
        // delivered.
        view.performItemClick(view.getChildAt(row), row, row);
        assertTrue(list.isFinishing());
        // Passes the picker's result and data to the collage screen, as the app would after the
        // picker finishes.
        shadowOf(collage).receiveResult(pick, shadowOf(list).getResultCode(),
                shadowOf(list).getResultIntent());
    }

    @Test
    public void pickedSongFillsTheMusicRow() throws Exception {
        TestMedia.song("Rain", 3);
        // A 125 s song gives an end label of 02:05; "Rain" is added first so that the search has
        // to skip a row.
        String song = TestMedia.song("Sunrise", 125);
        CollageMakerActivity collage = CollageMakerActivityTest.open(1);

        pickSong(collage, "Sunrise");

        assertTrue(CollageMakerActivity.isMusic);
        assertEquals(song, CollageMakerActivity.mediaUri);
        assertEquals("Sunrise", collage.tvAudioName.getText().toString());
        assertEquals("02:05", collage.tvEndAudio.getText().toString());
        assertEquals(View.GONE, collage.btnAddMusic.getVisibility());
        assertEquals(View.VISIBLE, collage.rlSelctedMusic.getVisibility());

        // The music seek bar works in milliseconds: 62000 gives "01:02" and becomes the start
        // offset. onStopTrackingTouch is called by hand because setProgress alone does not call
        // it.
        collage.seekAudio.setProgress(62000);
        collage.onStopTrackingTouch(collage.seekAudio);
        assertEquals("01:02", collage.tvStartAudio.getText().toString());
        assertEquals(62000, collage.startMusicProgress);

        // The play button toggles: the first tap starts the player and the second pauses it.
        collage.btnPlayMusic.performClick();
        assertTrue(collage.mPlayer.isPlaying());
        collage.btnPlayMusic.performClick();
        assertFalse(collage.mPlayer.isPlaying());

        collage.btnClearMusic.performClick();
        assertFalse(CollageMakerActivity.isMusic);
        assertEquals(View.VISIBLE, collage.btnAddMusic.getVisibility());
        assertEquals(View.GONE, collage.rlSelctedMusic.getVisibility());
    }

    @Test
    public void cancelledPickLeavesNoMusic() throws Exception {
        TestMedia.song("Rain", 3);
        CollageMakerActivity collage = CollageMakerActivityTest.open(1);
        collage.btnAddMusic.performClick();
        Intent pick = shadowOf(collage).getNextStartedActivityForResult().intent;
        RingdroidSelectActivity list = Robolectric.buildActivity(RingdroidSelectActivity.class, pick)
                .setup().get();

        // Back ends the picker with RESULT_CANCELED and no data, which the collage screen must
        // ignore.
        list.onBackPressed();
        shadowOf(collage).receiveResult(pick, shadowOf(list).getResultCode(),
                shadowOf(list).getResultIntent());

        assertEquals(Activity.RESULT_CANCELED, shadowOf(list).getResultCode());
        assertFalse(CollageMakerActivity.isMusic);
        assertEquals(View.VISIBLE, collage.btnAddMusic.getVisibility());
        assertEquals(View.GONE, collage.rlSelctedMusic.getVisibility());
    }

    @Test
    public void aNewCollageScreenHasNoMusicFromTheLastOne() throws Exception {
        TestMedia.song("Rain", 3);
        CollageMakerActivity first = CollageMakerActivityTest.open(1);
        pickSong(first, "Rain");
        // Leaving the first screen must not leave the static music flag set for the next screen.
        first.onBackPressed();

        Utils.collageData.clear();
        CollageMakerActivity next = CollageMakerActivityTest.open(1);

        assertEquals(View.VISIBLE, next.btnAddMusic.getVisibility());
        assertFalse(CollageMakerActivity.isMusic);
    }
}
