package com.lornevo.instasave.model;

import com.lornevo.instasave.greendao.AppDaoSession;

import java.util.List;
import java.util.Objects;

/**
 * A saved post. filePaths is not set by the constructor and stays null until setFilePaths is
 * called. postId is the Instagram post id, sourceUrl the link the post was saved from.
 */
public class MediaPost {
    private Long id;
    private String userName;
    private String postId;
    private String sourceUrl;
    private String avatarUrl;
    private String caption;
    private List<String> filePaths;
    private long saveTime;

    /**
     * In this constructor caption comes before avatarUrl, which is the reverse of the field order.
     */
    public MediaPost(Long id, String userName, String postId, String sourceUrl, String
            caption, String avatarUrl, long saveTime) {
        this.id = id;
        this.userName = userName;
        this.postId = postId;
        this.sourceUrl = sourceUrl;
        this.caption = caption;
        this.avatarUrl = avatarUrl;
        this.saveTime = saveTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Long getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;

        if (other == null || other.getClass() != MediaPost.class) return false;

        MediaPost otherMediaPost = (MediaPost) other;

        // Posts are equal when their Instagram post ids are equal, whatever their row id.
        return Objects.equals(this.getPostId(), otherMediaPost.getPostId());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(postId);
    }

    public String getPostId() {
        return postId;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getCaption() {
        return caption;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public List<String> getFilePaths() {
        return filePaths;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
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

    public void setFilePaths(List<String> filePaths) {
        this.filePaths = filePaths;
    }
}
