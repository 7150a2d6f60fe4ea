package com.EvneNia.VideoCollage.frameselection.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.EvneNia.VideoCollage.R;
import com.EvneNia.VideoCollage.adapter.FrameListAdapter;

/**
 * Offers the six frame layouts numbered 3 to 8.
 */
public class ThreeFrameFragment extends Fragment {
    GridView gvFrame;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public ThreeFrameFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The layout must hold the grid with id gvFrame that FindByID looks up.
        View rootView = inflater.inflate(R.layout.fragment_one, container,
                false);
        FindByID(rootView);
        int[] r = {R.drawable.box4, R.drawable.box5, R.drawable.box6,
                R.drawable.box7, R.drawable.box8, R.drawable.box9};
        // The drawables and the frame numbers pair up by index: box4 opens frame 3 and so on up
        // to box9, which opens frame 8.
        FrameListAdapter adapter = new FrameListAdapter(getActivity(), r, new int[]{3, 4, 5, 6, 7, 8});

        gvFrame.setAdapter(adapter);
        return rootView;
    }

    private void FindByID(View rootView) {
        gvFrame = (GridView) rootView.findViewById(R.id.gvFrame);
        // Two columns, so the six layouts show as three rows of two.
        gvFrame.setNumColumns(2);
    }
}
