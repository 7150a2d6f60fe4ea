/*
 * Backs a grid of frame thumbnails. res holds the drawable ids shown in order, and pos holds the
 * matching code for each one. Each cell's click listener empties the shared Utils.collageData
 * list, then hands the code at the same index to the hosting CollageFrameSelectionActivity through
 * CallIntent. Because of that cast, the adapter only works inside that activity.
 */
package com.EvneNia.VideoCollage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.EvneNia.VideoCollage.CollageFrameSelectionActivity;
import com.EvneNia.VideoCollage.R;
import com.EvneNia.VideoCollage.utils.Utils;

public class FrameListAdapter extends BaseAdapter {
    Context mContext;
    LayoutInflater inflater;
    int[] res = null;
    /**
     * Parallel to res: pos[i] is the code for res[i], so pos needs at least as many entries as res
     * or a click on a later cell goes out of bounds.
     */
    int[] pos = null;

    public FrameListAdapter(Context context, int[] gridres, int[] p) {
        super();
        this.mContext = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        res = gridres;
        this.pos = p;
    }

    @Override
    public int getCount() {
        return res.length;
    }

    @Override
    public Object getItem(int position) {
        return res[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertview, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        if (convertview == null) {
            convertview = inflater.inflate(R.layout.row_gridframe_adapter,
                    null);
            holder.ivGridFrame = (ImageView) convertview
                    .findViewById(R.id.ivGridFrame);
            convertview.setTag(holder);
        } else {
            // A recycled view already carries its ImageView in the tag set when it was first
            // inflated, so the lookup is skipped.
            holder = (ViewHolder) convertview.getTag();
        }
        holder.ivGridFrame.setImageResource(res[position]);
        holder.ivGridFrame.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Emptied before the callback so clips from an earlier pick are not carried into
                // the call.
                Utils.collageData.clear();

                ((CollageFrameSelectionActivity) mContext).CallIntent(pos[position]);
            }
        });
        return convertview;
    }

    class ViewHolder {
        ImageView ivGridFrame;
    }
}
