package com.lornevo.instasave.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Metadata for one media item. Two instances are equal when their code is equal.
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

    public String getThumbnail() {
        return thumbnail;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setLink(String link) {
        this.link = link;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;

        if (other == null || other.getClass() != MediaInfo.class) return false;

        MediaInfo otherMediaInfo = (MediaInfo) other;

        // A null code on this instance throws NullPointerException. hashCode is not overridden, so
        // equal instances can land in different hash buckets.
        return this.getCode().equals(otherMediaInfo.getCode());
    }

    public List<String> getPaths() {
        return paths;
    }

    public int getWidth() {
        return width;
    }

    public String getCode() {
        return code;
    }

    public String getOwner() {
        return owner;
    }

    public String getLink() {
        return link;
    }

    public int getComments() {
        return comments;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setPaths(List<String> paths) {
        this.paths = paths;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public int getHeight() {
        return height;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getLikes() {
        return likes;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public List<String> getTags() {
        // Never returns null; when no tags were set it returns a new empty list, and changes to
        // that list are not kept.
        return this.tags != null ? this.tags : new ArrayList<String>();
    }
}
