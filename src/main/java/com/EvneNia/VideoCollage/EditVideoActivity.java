/*
 * Lets the user trim the clip of one collage cell. onCreate reads the clip path and the cell index
 * from the launching intent. It sizes both seek bars to the clip's length in whole seconds, starts
 * the preview and keeps the start and end labels current as the bars move. Done checks that the
 * end is after the start, writes the start and length into that cell of the shared
 * Utils.collageData, and returns RESULT_OK with the cell index.
 */
package com.EvneNia.VideoCollage;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.EvneNia.VideoCollage.object.CustomVideoView;
import com.EvneNia.VideoCollage.utils.Utils;

import java.io.IOException;

/**
 * Trims the clip of one collage cell: the user picks a start and an end in whole seconds. Done
 * stores the start and the trimmed length in that cell of Utils.collageData; Back leaves it
 * untrimmed and returns RESULT_CANCELED.
 */
public class EditVideoActivity extends Activity implements OnSeekBarChangeListener {

    CustomVideoView videoView;
    SeekBar seekStart, seekEnd;
    TextView tvStartTime, tvEndTime;
    Button btnDone;
    /**
     * Replaced in onCreate by the "frmpos" extra, or 0 without one; it indexes Utils.collageData,
     * so that list must already hold this cell before Done is tapped.
     */
    int framePosition = 0;

    OnClickListener onclickDone = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int start = seekStart.getProgress();
            int end = seekEnd.getProgress();
            // Equal values are refused too: start 4 and end 4 show the toast, keep the activity
            // open and write nothing to the cell.
            if (end <= start) {
                Toast.makeText(getApplicationContext(),
                        "End must be after start", Toast.LENGTH_SHORT).show();
                return;
            }
            // The start is kept as a decimal string and the length as an int difference, so start
            // 2 and end 5 store "2" and 3.
            Utils.collageData.get(framePosition).setStartTime("" + start);
            Utils.collageData.get(framePosition).setDurationTime(end - start);
            Intent result = new Intent();
            // Echoes the cell index so the caller can tell which cell the result belongs to.
            result.putExtra("frmpos", framePosition);
            setResult(RESULT_OK, result);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editvideo_layout);

        String videoPath = getIntent().getStringExtra("videopath");
        framePosition = getIntent().getIntExtra("frmpos", 0);

        videoView = (CustomVideoView) findViewById(R.id.vvEditVideo);
        seekStart = (SeekBar) findViewById(R.id.sbStartTime);
        seekEnd = (SeekBar) findViewById(R.id.sbEndTime);
        tvStartTime = (TextView) findViewById(R.id.tvStartTime);
        tvEndTime = (TextView) findViewById(R.id.tvEndTime);
        btnDone = (Button) findViewById(R.id.btnEditDone);
        btnDone.setOnClickListener(onclickDone);

        // The clip's length in whole seconds is the range of both seek bars.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(videoPath);
        // The retriever reports the duration in milliseconds as a string, and integer division
        // drops the part below a second, so 6500 ms becomes a 6 s range.
        int seconds = Integer.parseInt(retriever.extractMetadata(
                MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
        // The catch is needed because release declares IOException here; the duration has already
        // been read, so a failure is only printed.
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Each step of either bar is one second, so a 6 s clip gives both bars the range 0 to 6.
        seekStart.setMax(seconds);
        seekEnd.setMax(seconds);
        seekStart.setOnSeekBarChangeListener(this);
        seekEnd.setOnSeekBarChangeListener(this);
        seekStart.setProgress(0);
        seekEnd.setProgress(seconds);
        // Called directly because setProgress fires no change callback when the value stays the
        // same, as for the start bar already at 0.
        showTimes();

        videoView.setVideoPath(videoPath);
        videoView.start();
    }

    private void showTimes() {
        // Progress is in seconds and is widened to milliseconds as a long for formatTimeUnit; a 6
        // s end shows as "End 00:06".
        tvStartTime.setText("Start "
                + CollageMakerActivity.formatTimeUnit(seekStart.getProgress() * 1000L));
        tvEndTime.setText("End "
                + CollageMakerActivity.formatTimeUnit(seekEnd.getProgress() * 1000L));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        showTimes();
        // Only the start bar moves the preview, and seekTo takes milliseconds, so progress 2 seeks
        // to 2000.
        if (seekBar == seekStart) {
            videoView.seekTo(progress * 1000);
        }
    }

    /**
     * Required by the listener interface; the labels and the preview are updated in
     * onProgressChanged instead.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
