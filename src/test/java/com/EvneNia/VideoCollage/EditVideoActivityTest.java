/*
 * Tests trimming a cell's clip the way the app reaches it. setUp opens frame 1, adds a 6 s clip to
 * cell 0 and keeps the trimmer intent that the collage screen starts. trim runs the trimmer, lets
 * the test act on it, presses Back if the trimmer is still open, and passes the trimmer's result
 * back to the collage screen, so each test can check both the cell data and the screen. One test
 * builds the trimmer on its own so that its result never reaches the collage screen.
 */
package com.EvneNia.VideoCollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.EvneNia.VideoCollage.object.CollageData;
import com.EvneNia.VideoCollage.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Consumer;

/**
 * Trimming a cell's clip, started from the collage screen as the app starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class EditVideoActivityTest {

    CollageMakerActivity collage;
    Intent editIntent;

    @Before
    public void setUp() throws Exception {
        Utils.collageData.clear();
        TestMedia.install();
        collage = CollageMakerActivityTest.open(1);
        editIntent = CollageMakerActivityTest.addClip(collage, 0, TestMedia.clip("six", 6));
    }

    /** Runs the trimmer, lets test act on it, and hands its result back to the collage screen. */
    private EditVideoActivity trim(Consumer<EditVideoActivity> test) {
        ActivityController<EditVideoActivity> controller =
                Robolectric.buildActivity(EditVideoActivity.class, editIntent).setup();
        EditVideoActivity edit = controller.get();
        test.accept(edit);
        // After Done the trimmer is already finishing; otherwise Back ends it with
        // RESULT_CANCELED, as the user leaving without Done would.
        if (!edit.isFinishing()) {
            edit.onBackPressed();
        }
        shadowOf(collage).receiveResult(editIntent, shadowOf(edit).getResultCode(),
                shadowOf(edit).getResultIntent());
        return edit;
    }

    @Test
    public void doneKeepsTheChosenStartAndLength() {
        EditVideoActivity edit = trim(e -> {
            // The 6 s clip gives a range of 0 to 6 and an end label of 00:06.
            assertEquals(6, e.seekEnd.getMax());
            assertEquals("End 00:06", e.tvEndTime.getText().toString());
            e.seekStart.setProgress(2);
            // Start 2 and end 5 are expected to store "2" and a length of 3.
            e.seekEnd.setProgress(5);
            e.btnDone.performClick();
        });

        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals(0, shadowOf(edit).getResultIntent().getIntExtra("frmpos", -1));
        CollageData cell = Utils.collageData.get(0);
        assertEquals("2", cell.getStartTime());
        assertEquals(3, cell.getDurationTime());
        // After RESULT_OK the collage screen is expected to show a bitmap thumbnail in the cell,
        // taken from the frame TestMedia registered for the clip.
        assertTrue(collage.ivFrame.get(0).getDrawable() instanceof BitmapDrawable);
        assertEquals(View.VISIBLE, collage.btnFrameClear.get(0).getVisibility());
    }

    @Test
    public void doneUntouchedKeepsTheWholeClip() {
        // With the bars untouched the range stays 0 to 6, so the whole clip is kept.
        trim(e -> e.btnDone.performClick());

        assertEquals("0", Utils.collageData.get(0).getStartTime());
        assertEquals(6, Utils.collageData.get(0).getDurationTime());
    }

    @Test
    public void anEndBeforeTheStartIsRefused() {
        // Built without trim so that nothing is handed back to the collage screen and the cell's
        // start stays unset.
        EditVideoActivity edit = Robolectric.buildActivity(EditVideoActivity.class, editIntent)
                .setup().get();
        edit.seekStart.setProgress(4);
        edit.seekEnd.setProgress(4);
        edit.btnDone.performClick();

        assertEquals("End must be after start", ShadowToast.getTextOfLatestToast());
        assertTrue(!edit.isFinishing());
        assertNull(Utils.collageData.get(0).getStartTime());
    }

    @Test
    public void backDropsTheClip() {
        // The action does nothing, so trim presses Back, the result is RESULT_CANCELED and the
        // collage screen empties the cell again.
        EditVideoActivity edit = trim(e -> {
        });

        assertEquals(Activity.RESULT_CANCELED, shadowOf(edit).getResultCode());
        assertNull(Utils.collageData.get(0).getVideoUrl());
        assertEquals(View.VISIBLE, collage.btnFrameAdd.get(0).getVisibility());
    }
}
