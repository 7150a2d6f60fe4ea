/*
 * Holds the settings of one collage clip: a video URL, a start time, an integer duration, a scale
 * ratio, and x and y points. Every value except the duration is kept as a string.
 */
package com.EvneNia.VideoCollage.object;

public class CollageData {


    private String videoUrl;
    /**
     * The setters store values as given, with no parsing or checks; unset string fields stay null
     * and durationTime stays 0.
     */
    private String startTime;
    private int durationTime;
    private String scaleRatio;
    private String xPoint;
    private String yPoint;

    public void setVideoUrl(String videourl) {
        this.videoUrl = videourl;

    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setStartTime(String starttime) {

        this.startTime = starttime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setDurationTime(int durationtime) {
        this.durationTime = durationtime;
    }

    public int getDurationTime() {
        return durationTime;
    }

    public void setScaleRatio(String scaleratio) {
        this.scaleRatio = scaleratio;
    }

    public String getScaleRatio() {
        return scaleRatio;
    }

    public void setXPoint(String xpoint) {
        this.xPoint = xpoint;
    }

    public String getXPoint() {
        return xPoint;
    }

    public void setYPoint(String ypoint) {
        this.yPoint = ypoint;
    }

    public String getYPoint() {
        return yPoint;
    }


}
