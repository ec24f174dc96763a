/*
 * Groups one linear entry's duration, kept as an unparsed string, with its TrackingEvents,
 * VideoClicks and MediaFiles objects. Every field starts null and changes only through its setter,
 * so a reader must null-check each getter's result before using it.
 */
package com.vallavan.lib.leto.api.ad.vast;

public class Linear {
    private String duration;
    private TrackingEvents trackingEvents;
    private VideoClicks videoClicks;
    private MediaFiles mediaFiles;

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public TrackingEvents getTrackingEvents() {
        return trackingEvents;
    }

    public void setTrackingEvents(TrackingEvents trackingEvents) {
        this.trackingEvents = trackingEvents;
    }

    public VideoClicks getVideoClicks() {
        return videoClicks;
    }

    public void setVideoClicks(VideoClicks videoClicks) {
        this.videoClicks = videoClicks;
    }

    public MediaFiles getMediaFiles() {
        return mediaFiles;
    }

    public void setMediaFiles(MediaFiles mediaFiles) {
        this.mediaFiles = mediaFiles;
    }

}
