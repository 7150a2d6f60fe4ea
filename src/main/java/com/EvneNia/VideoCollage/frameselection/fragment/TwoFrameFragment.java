/*
 * Shows two frame thumbnails side by side in a two-column grid and maps them, in order, to the
 * codes 1 and 2 that FrameListAdapter passes to the activity on a tap.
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

public class TwoFrameFragment extends Fragment {

    GridView gvFrame;

    /**
     * Kept public and empty so the framework can recreate the fragment.
     */
    public TwoFrameFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_one, container,
                false);
        FindByID(rootView);

        int[] r = {R.drawable.box2, R.drawable.box3};
        FrameListAdapter adapter = new FrameListAdapter(getActivity(), r, new int[]{1, 2});
        gvFrame.setAdapter(adapter);
        return rootView;
    }


    private void FindByID(View rootView) {
        gvFrame = (GridView) rootView.findViewById(R.id.gvFrame);
        gvFrame.setNumColumns(2);

    }
}
