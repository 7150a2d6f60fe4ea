/*
 * Exercises the collage screen for a chosen frame number: the cells it creates, and adding,
 * cancelling and clearing clips. The static helpers open and addClip are also used by the
 * trimming, music and processing tests, so changes to them affect those tests too. setUp empties
 * the shared Utils.collageData and installs fresh test media before each test, so one test's cells
 * and media store rows don't reach the next. The assertions read the screen's own fields, such as
 * btnFrameAdd and btnFrameClear, and the cells' stored values rather than pixels.
 */
package com.EvneNia.VideoCollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.EvneNia.VideoCollage.object.CollageData;
import com.EvneNia.VideoCollage.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The collage screen: the chosen frame's cells, adding and clearing clips.
 */
@RunWith(RobolectricTestRunner.class)
public class CollageMakerActivityTest {

    @Before
    public void setUp() throws Exception {
        // The cell list is static and outlives each activity, so it is emptied first or earlier
        // cells would stay in it.
        Utils.collageData.clear();
        // Gives the test a new temporary folder and an empty media store before any clip, song or
        // gallery Uri is made.
        TestMedia.install();
    }

    /**
     * Passes the frame number as "position", as the launcher does, and runs the activity's
     * lifecycle through to visible.
     */
    static CollageMakerActivity open(int frame) {
        Intent intent = new Intent().putExtra("position", frame);
        return Robolectric.buildActivity(CollageMakerActivity.class, intent).setup().get();
    }

    /**
     * Joins every cell as scale@x,y with spaces between, for example "160X160@1,1 160X160@161,1".
     */
    private static String cells() {
        StringBuilder out = new StringBuilder();
        for (CollageData cell : Utils.collageData) {
            out.append(cell.getScaleRatio()).append('@').append(cell.getXPoint()).append(',')
                    .append(cell.getYPoint()).append(' ');
        }
        return out.toString().trim();
    }

    @Test
    public void opensOneCellForEachCellOfTheFrame() {
        open(11);
        // Frame 11 opens a 2 by 2 grid of 160X160 cells whose origins differ by 160 in each
        // direction, starting at 1,1.
        assertEquals("160X160@1,1 160X160@161,1 160X160@1,161 160X160@161,161", cells());

        // Columns: frame 7 is a column of two cells beside a column of one.
        Utils.collageData.clear();
        open(7);
        assertEquals("160X160@1,1 160X160@1,161 160X320@161,1", cells());
    }

    /** Picks a clip for a cell from the gallery and returns what the screen starts next. */
    static Intent addClip(CollageMakerActivity activity, int cell, String path) {
        activity.btnFrameAdd.get(cell).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("video/*", pick.getType());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(TestMedia.inGallery(path)));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void addingAClipKeepsItsPathAndOpensTheTrimmer() throws Exception {
        // Cell 1 of frame 1 is the 160X320 cell checked at the end of this test.
        CollageMakerActivity activity = open(1);
        String path = TestMedia.clip("a", 2);

        Intent edit = addClip(activity, 1, path);

        assertEquals(EditVideoActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(path, edit.getStringExtra("videopath"));
        assertEquals(1, edit.getIntExtra("frmpos", -1));
        assertEquals(path, Utils.collageData.get(1).getVideoUrl());
        // After a clip is added, the cell's add button is hidden and its clear button shown.
        assertEquals(View.GONE, activity.btnFrameAdd.get(1).getVisibility());
        assertEquals(View.VISIBLE, activity.btnFrameClear.get(1).getVisibility());
        assertEquals("160X320", Utils.collageData.get(1).getScaleRatio());
    }

    @Test
    public void cancelledPickAndClearLeaveOnlyThatCellEmpty() throws Exception {
        CollageMakerActivity activity = open(4);
        String path = TestMedia.clip("a", 2);
        addClip(activity, 0, path);
        addClip(activity, 1, path);

        activity.btnFrameAdd.get(2).performClick();
        // A cancelled pick comes back with no data, and the cell is expected to stay empty with
        // its add button still visible.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        assertNull(Utils.collageData.get(2).getVideoUrl());
        assertEquals(View.VISIBLE, activity.btnFrameAdd.get(2).getVisibility());

        activity.btnFrameClear.get(0).performClick();
        assertNull(Utils.collageData.get(0).getVideoUrl());
        assertEquals(View.VISIBLE, activity.btnFrameAdd.get(0).getVisibility());
        assertEquals(View.GONE, activity.btnFrameClear.get(0).getVisibility());
        // Clearing cell 0 leaves cell 1's clip in place.
        assertEquals(path, Utils.collageData.get(1).getVideoUrl());
    }

    @Test
    public void doneWithAnEmptyCellStartsNothing() throws Exception {
        CollageMakerActivity activity = open(1);
        addClip(activity, 0, TestMedia.clip("a", 2));
        // Drops the trimmer started by addClip, so the null check below only sees what Done
        // starts.
        shadowOf(activity).clearNextStartedActivities();

        activity.btnDone.performClick();

        assertEquals("Please add Video first...", ShadowToast.getTextOfLatestToast());
        // No progress dialog is created when a cell has no clip.
        assertNull(activity.pd);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
