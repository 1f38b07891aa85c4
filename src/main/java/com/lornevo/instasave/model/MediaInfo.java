package com.lornevo.instasave.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Metadata for one media item. Two instances are equal when their code is equal.
 * For a post being saved the fields hold, under their stored names: code the post id, link the
 * user name, title the caption, thumbnail the avatar, paths the file paths, tags the failed paths,
 * width the file count, height the status, likes and comments the download's progress.
 */
public class MediaInfo {
    private String code;
    private String owner;
    private String link;
    private String title;
    private String thumbnail;
    private int comments;
    private int width;
    private int likes;
    private int height;
    private List<String> tags;
    private List<String> paths;

    public String getAvatarUrl() {
        return thumbnail;
    }

    public void setCaption(String title) {
        this.title = title;
    }

    public void setPostId(String code) {
        this.code = code;
    }

    public String getCaption() {
        return title;
    }

    public void setUserName(String link) {
        this.link = link;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;

        if (other == null || other.getClass() != MediaInfo.class) return false;

        MediaInfo otherMediaInfo = (MediaInfo) other;

        // A null code on this instance throws NullPointerException.
        return this.getPostId().equals(otherMediaInfo.getPostId());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(code);
    }

    public List<String> getFilePaths() {
        return paths;
    }

    public int getFileCount() {
        return width;
    }

    public String getPostId() {
        return code;
    }

    public String getOwner() {
        return owner;
    }

    public String getUserName() {
        return link;
    }

    public int getCommentCount() {
        return comments;
    }

    public void setAvatarUrl(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setFilePaths(List<String> paths) {
        this.paths = paths;
    }

    public void setFileCount(int width) {
        this.width = width;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public int getStatus() {
        return height;
    }

    public void setLikeCount(int likes) {
        this.likes = likes;
    }

    public void setStatus(int height) {
        this.height = height;
    }

    public int getLikeCount() {
        return likes;
    }

    public void setCommentCount(int comments) {
        this.comments = comments;
    }

    public void setFailedPaths(List<String> tags) {
        this.tags = tags;
    }

    public List<String> getFailedPaths() {
        // Never returns null; when no failed paths were set it returns a new empty list, and changes to
        // that list are not kept.
        return this.tags != null ? this.tags : new ArrayList<String>();
    }
}
