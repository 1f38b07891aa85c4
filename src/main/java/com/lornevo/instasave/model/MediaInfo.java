package com.lornevo.instasave.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Metadata for one post being saved. Two instances are equal when their post id is equal.
 * filePosition and fileProgress are the download's progress: the position of the file it is on
 * and the percentage of that file that has arrived.
 */
public class MediaInfo {
    private String postId;
    private String sourceUrl;
    private String userName;
    private String caption;
    private String avatarUrl;
    private int fileProgress;
    private int fileCount;
    private int filePosition;
    private int status;
    private List<String> failedPaths;
    private List<String> filePaths;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getCaption() {
        return caption;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;

        if (other == null || other.getClass() != MediaInfo.class) return false;

        MediaInfo otherMediaInfo = (MediaInfo) other;

        // A null post id on this instance throws NullPointerException.
        return this.getPostId().equals(otherMediaInfo.getPostId());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(postId);
    }

    public List<String> getFilePaths() {
        return filePaths;
    }

    public int getFileCount() {
        return fileCount;
    }

    public String getPostId() {
        return postId;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getUserName() {
        return userName;
    }

    public int getFileProgress() {
        return fileProgress;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setFilePaths(List<String> filePaths) {
        this.filePaths = filePaths;
    }

    public void setFileCount(int fileCount) {
        this.fileCount = fileCount;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setFilePosition(int filePosition) {
        this.filePosition = filePosition;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getFilePosition() {
        return filePosition;
    }

    public void setFileProgress(int fileProgress) {
        this.fileProgress = fileProgress;
    }

    public void setFailedPaths(List<String> failedPaths) {
        this.failedPaths = failedPaths;
    }

    public List<String> getFailedPaths() {
        // Never returns null; when none were set it returns a new empty list, and changes to
        // that list are not kept.
        return this.failedPaths != null ? this.failedPaths : new ArrayList<String>();
    }
}
