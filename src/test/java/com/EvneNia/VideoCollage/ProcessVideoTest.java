/*
 * Checks that Done on a full frame makes a real collage and that the viewer plays it. It runs the
 * ffmpeg and ffprobe programs of the machine running the tests, through TestMedia.run. setUp makes
 * AsyncTask work run at once on the calling thread, so the collage file exists once the looper has
 * been idled after Done. make fills each cell with the same 3 s clip trimmed as the trimmer would,
 * can add music, then probes the result. assertCollage checks the size, the audio codec and a
 * length of about 2 s. The viewer test catches the process exit that follows the viewer being
 * started.
 */
package com.EvneNia.VideoCollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.VideoView;

import com.EvneNia.VideoCollage.object.CollageData;
import com.EvneNia.VideoCollage.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.security.Permission;
import java.time.Duration;

/**
 * Done on a full frame runs ffmpeg, and the viewer plays the collage it made.
 */
@RunWith(RobolectricTestRunner.class)
public class ProcessVideoTest {

    @Before
    public void setUp() throws Exception {
        Utils.collageData.clear();
        CollageMakerActivity.isMusic = false;
        TestMedia.install();
        // The collage is made before Done's click returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        // Removes the security manager installed by the viewer test so it does not reach later
        // tests.
        System.setSecurityManager(null);
    }

    /**
     * Fills every cell of frame with a 3 s clip trimmed as the trimmer leaves it, the second cell
     * to 2 s, optionally picks music, taps Done and returns what ffprobe says of the collage.
     */
    private String make(CollageMakerActivity collage, boolean music) throws Exception {
        String clip = TestMedia.clip("clip", 3);
        for (int i = 0; i < Utils.collageData.size(); i++) {
            CollageMakerActivityTest.addClip(collage, i, clip);
            CollageData cell = Utils.collageData.get(i);
            // Cell 1 keeps 2 s from its first second on and every other cell keeps the whole 3 s.
            // The test expects the collage to last about 2 s, as long as its shortest cell.
            cell.setStartTime(i == 1 ? "1" : "0");
            cell.setDurationTime(i == 1 ? 2 : 3);
        }
        if (music) {
            TestMedia.song("Song", 10);
            MusicTest.pickSong(collage, "Song");
            // From the song's fifth second on, where its tone starts.
            collage.seekAudio.setProgress(5000);
            collage.onStopTrackingTouch(collage.seekAudio);
        }
        collage.btnDone.performClick();
        // Runs the work posted to the main looper once the collage task has finished.
        shadowOf(Looper.getMainLooper()).idle();

        File video = new File(collage.videoName);
        // The collage is expected in a folder named VideoCollage, as COLLAGE_ followed by digits
        // and .mkv.
        assertEquals("VideoCollage", video.getParentFile().getName());
        assertTrue(video.getName().matches("COLLAGE_\\d+\\.mkv"));
        return TestMedia.run("ffprobe", "-v", "error", "-show_entries",
                "stream=codec_type,codec_name,width,height:format=duration", "-of", "compact",
                collage.videoName);
    }

    private static void assertCollage(String probe, String sound) {
        // The frames tested are expected to give a 320 by 320 video.
        assertTrue(probe, probe.contains("codec_type=video|width=320|height=320"));
        assertTrue(probe, probe.contains("codec_name=" + sound + "|codec_type=audio"));
        // Takes the number after "duration=" in the probe output.
        double seconds = Double.parseDouble(probe.replaceAll("(?s).*duration=([0-9.]+).*", "$1"));
        assertEquals(probe, 2.0, seconds, 0.2);
    }

    @Test
    public void framesOfTwoThreeAndFourClipsWithTheClipsSound() throws Exception {
        // Frames 1, 5 and 11 with no music must keep the clips' AAC sound.
        for (int frame : new int[] {1, 5, 11}) {
            Utils.collageData.clear();
            assertCollage(make(CollageMakerActivityTest.open(frame), false), "aac");
        }
    }

    @Test
    public void framesOfTwoThreeAndFourClipsWithMusic() throws Exception {
        // Frames 2, 8 and 9 with music must carry an MP3 track; the mean volume must be above -20
        // dB, which holds only if the music starts at the song's tone.
        for (int frame : new int[] {2, 8, 9}) {
            Utils.collageData.clear();
            CollageMakerActivity collage = CollageMakerActivityTest.open(frame);
            assertCollage(make(collage, true), "mp3");
            String volume = TestMedia.run("ffmpeg", "-i", collage.videoName, "-af", "volumedetect",
                    "-f", "null", "-");
            double mean = Double.parseDouble(volume.replaceAll("(?s).*mean_volume: (-?[0-9.]+) dB.*", "$1"));
            assertTrue(volume, mean > -20);
        }
    }

    @Test
    public void theViewerPlaysTheCollage() throws Exception {
        CollageMakerActivity collage = CollageMakerActivityTest.open(1);
        make(collage, false);
        shadowOf(collage).clearNextStartedActivities();
        // The runnable ends the process once the viewer is started; the test's JVM stays.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            // Runs delayed main-looper work for up to a second, which includes starting the viewer
            // and then the exit.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        } catch (SecurityException expected) {
            // The exit is expected with status 0.
            assertEquals("exit 0", expected.getMessage());
        }

        Intent viewer = shadowOf(collage).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(collage.videoName, viewer.getStringExtra("videopath"));
        VideoViewActivity player = Robolectric.buildActivity(VideoViewActivity.class, viewer)
                .setup().get();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.vvCollage));
        assertEquals(collage.videoName, video.getVideoPath());
        // START means playback was started on the collage's path.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}
