/*
 * Shows three frame thumbnails in a two-column grid and maps them, in order, to the codes 9, 10
 * and 11 that FrameListAdapter passes to the activity on a tap.
 */
package com.EvneNia.VideoCollage.frameselection.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.EvneNia.VideoCollage.R;
import com.EvneNia.VideoCollage.adapter.FrameListAdapter;

public class FourFrameFragment extends Fragment {
    GridView gvFrame;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public FourFrameFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_one, container,
                false);
        FindByID(rootView);
        int[] r = {R.drawable.box10, R.drawable.box11, R.drawable.box12};
        // Example: tapping the third tile (position 2) passes 11.
        FrameListAdapter adapter = new FrameListAdapter(getActivity(), r, new int[]{9, 10, 11});

        gvFrame.setAdapter(adapter);
        return rootView;
    }

    private void FindByID(View rootView) {
        gvFrame = (GridView) rootView.findViewById(R.id.gvFrame);
        gvFrame.setNumColumns(2);
    }
}
