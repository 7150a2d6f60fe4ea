/*
 * Takes the collage file's path from the "videopath" extra, points the view at it and starts
 * playback when the activity is created, with no controls of its own.
 */
package com.EvneNia.VideoCollage;

import android.app.Activity;
import android.os.Bundle;

import com.EvneNia.VideoCollage.object.CustomVideoView;

/**
 * Plays the finished collage whose path comes as "videopath".
 */
public class VideoViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoview_layout);

        CustomVideoView videoView = (CustomVideoView) findViewById(R.id.vvCollage);
        videoView.setVideoPath(getIntent().getStringExtra("videopath"));
        videoView.start();
    }
}
