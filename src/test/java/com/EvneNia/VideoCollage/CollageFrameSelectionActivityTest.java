/*
 * Runs the launcher under Robolectric from the app's manifest. The first test checks how many
 * frame thumbnails each of the three sections shows and lays out. It then checks that a tap clears
 * the shared cell list and opens the collage screen with the tapped frame's number. The second
 * test checks that the manifest's application class is PreferenceManager and that its stored
 * values start at their defaults and keep what is set.
 */
package com.EvneNia.VideoCollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.EvneNia.VideoCollage.object.CollageData;
import com.EvneNia.VideoCollage.utils.PreferenceManager;
import com.EvneNia.VideoCollage.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app from its manifest: the launcher shows the frame picker.
 */
@RunWith(RobolectricTestRunner.class)
public class CollageFrameSelectionActivityTest {

    @Test
    public void showsTheFramesAndOpensTheTappedOne() {
        CollageFrameSelectionActivity activity = Robolectric
                .buildActivity(CollageFrameSelectionActivity.class).setup().get();

        int[] sections = {R.id.flTwoFrame, R.id.flThreeFrame, R.id.flFourFrame};
        // Expected thumbnails per section, in the order of sections: 2 in the two-cell section, 6
        // in the three-cell one and 3 in the four-cell one. Both the adapter count and the child
        // count are checked, so every thumbnail has to be laid out, not just counted.
        int[] counts = {2, 6, 3};
        for (int i = 0; i < sections.length; i++) {
            GridView grid = (GridView) activity.findViewById(sections[i]).findViewById(R.id.gvFrame);
            assertEquals(counts[i], grid.getAdapter().getCount());
            assertEquals(counts[i], grid.getChildCount());
            // i + 2 is the section's cell count, from 2 to 4.
            System.out.println("frame picker section " + (i + 2) + " cells: "
                    + grid.getChildCount() + " thumbnails shown");
        }

        // A leftover cell is added so the assertion below shows that the tap empties the shared
        // list before the collage screen opens.
        Utils.collageData.add(new CollageData());
        GridView four = (GridView) activity.findViewById(R.id.flFourFrame).findViewById(R.id.gvFrame);
        // The third thumbnail of the four-cell section, which the test expects to open frame 11.
        four.getChildAt(2).findViewById(R.id.ivGridFrame).performClick();

        assertTrue(Utils.collageData.isEmpty());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CollageMakerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(11, started.getIntExtra("position", 0));
    }

    @Test
    public void preferencesWorkOnceTheManifestNamesTheApplication() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof PreferenceManager);
        // "0" is what the version holds before anything is set.
        assertEquals("0", PreferenceManager.getVersion());
        PreferenceManager.setVersion("2.1");
        assertEquals("2.1", PreferenceManager.getVersion());
        assertEquals(false, PreferenceManager.getRateYes());
        PreferenceManager.setRateYes(true);
        assertEquals(true, PreferenceManager.getRateYes());
    }
}
