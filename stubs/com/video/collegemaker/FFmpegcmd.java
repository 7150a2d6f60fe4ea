// Replacement for the native FFmpeg binding: runs the same command line with the machine's ffmpeg
// program and waits for it to end. ffmpeg's own messages go to this process's output.
package com.video.collegemaker;

import java.io.IOException;
import java.io.UncheckedIOException;

public class FFmpegcmd {

    /**
     * Runs args, a whole ffmpeg command line whose first item is "ffmpeg", and returns its exit
     * code.
     */
    public int ffmpeg(String[] args) {
        try {
            return new ProcessBuilder(args).inheritIO().start().waitFor();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return -1;
        }
    }
}
