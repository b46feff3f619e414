/*
 * A plain mutable record of one video. Every field is a String, null until its setter runs, and
 * nothing checks or converts the values. It does not override equals or hashCode, so list lookups
 * such as indexOf in SearchActivity match only the same object.
 */
package com.draravo.videoplayer.ModelClass;

/**
 * One row of the media store. FolderAdapter keeps the bucket display name in videoArtist.
 * Duration (milliseconds) and size (bytes) are kept as the numeric text the cursor gives.
 */
public class VideoModel {

    /**
     * Each getter returns the stored reference as it is, so an unset field comes back as null and
     * callers must allow for that.
     */
    private String videoName, videoPath, videoArtist, videoThumbnail, videoDuration, videoSize, videoQuality;

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoArtist() {
        return videoArtist;
    }

    public void setVideoArtist(String videoArtist) {
        this.videoArtist = videoArtist;
    }

    public String getVideoThumbnail() {
        return videoThumbnail;
    }

    public void setVideoThumbnail(String videoThumbnail) {
        this.videoThumbnail = videoThumbnail;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    public String getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }

    public String getVideoQuality() {
        return videoQuality;
    }

    public void setVideoQuality(String videoQuality) {
        this.videoQuality = videoQuality;
    }
}
