package com.EvneNia.VideoCollage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.EvneNia.VideoCollage.frameselection.fragment.FourFrameFragment;
import com.EvneNia.VideoCollage.frameselection.fragment.ThreeFrameFragment;
import com.EvneNia.VideoCollage.frameselection.fragment.TwoFrameFragment;

/**
 * Launcher: shows the frame layouts of two, three and four cells. A tap on one opens the collage
 * screen for that frame.
 */
public class CollageFrameSelectionActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frameselection_layout);

        // Only on a fresh start. After recreation the fragment manager restores the three
        // fragments itself, and adding them again would stack a second copy in each container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.flTwoFrame, new TwoFrameFragment())
                    .add(R.id.flThreeFrame, new ThreeFrameFragment())
                    .add(R.id.flFourFrame, new FourFrameFragment())
                    .commit();
        }
    }

    // Called by FrameListAdapter with the tapped frame's number.
    public void CallIntent(int position) {
        // The frame number goes as the "position" extra, the key the collage screen is opened
        // with.
        Intent in = new Intent(this, CollageMakerActivity.class);
        in.putExtra("position", position);
        startActivity(in);
    }
}
