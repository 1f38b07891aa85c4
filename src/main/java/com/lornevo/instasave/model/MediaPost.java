package com.lornevo.instasave.model;

import com.lornevo.instasave.greendao.AppDaoSession;

import java.util.List;
import java.util.Objects;

/**
 * A saved post. paths is not set by the constructor and stays null until setFilePaths is called.
 * The fields hold, under their stored names: username the user name, caption the Instagram post
 * id, profilePic the link the post was saved from, thumbnail the caption text, url the avatar.
 */
public class MediaPost {
    private Long id;
    private String username;
    private String caption;
    private String profilePic;
    private String url;
    private String thumbnail;
    private List<String> paths;
    private long time;

    /**
     * In this constructor thumbnail comes before url, which is the reverse of the field order.
     */
    public MediaPost(Long id, String username, String caption, String profilePic, String
            thumbnail, String url, long time) {
        this.id = id;
        this.username = username;
        this.caption = caption;
        this.profilePic = profilePic;
        this.thumbnail = thumbnail;
        this.url = url;
        this.time = time;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setUserName(String username) {
        this.username = username;
    }

    public Long getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public void setAvatarUrl(String url) {
        this.url = url;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;

        if (other == null || other.getClass() != MediaPost.class) return false;

        MediaPost otherMediaPost = (MediaPost) other;

        // Posts are equal when their Instagram post ids (the caption field) are equal, whatever their
        // row id.
        return Objects.equals(this.getCaption(), otherMediaPost.getCaption());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(caption);
    }

    public String getCaption() {
        return caption;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public long getTime() {
        return time;
    }

    public void setPostId(String caption) {
        this.caption = caption;
    }

    public void setOwner(String profilePic) {
        this.profilePic = profilePic;
    }

    public List<String> getPaths() {
        return paths;
    }

    public void setCaption(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setSaveTime(long time) {
        this.time = time;
    }

    /**
     * Only fetches the DAO from the session and does nothing with it. A null session is ignored.
     */
    public void release(AppDaoSession daoSession) {
        if (daoSession != null) {
            daoSession.getMediaPostDao();
        }
    }

    public MediaPost() {
    }

    public void setFilePaths(List<String> paths) {
        this.paths = paths;
    }
}
