package com.lornevo.instasave.model;

/**
 * Describes one media file. All fields are set once in the constructor, and there are no setters.
 * owner is the link the post was found at.
 */
public class MediaFile {
    private String postId;
    private String userName;
    private String caption;
    private String avatarUrl;
    private String mediaUrl;
    private String fileName;
    private String owner;

    /**
     * isVideo is taken as an argument but is not stored anywhere.
     */
    public MediaFile(String postId, String userName, String caption, String avatarUrl, boolean isVideo,
                     String mediaUrl, String fileName, String owner) {
        this.postId = postId;
        this.userName = userName;
        this.caption = caption;
        this.avatarUrl = avatarUrl;
        this.mediaUrl = mediaUrl;
        this.fileName = fileName;
        this.owner = owner;
    }

    public String getCaption() {
        return this.caption;
    }

    public String getFileName() {
        return fileName;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getUserName() {
        return this.userName;
    }

    public String getPostId() {
        return this.postId;
    }

    public String getOwner() {
        return owner;
    }

    public String getAvatarUrl() {
        return this.avatarUrl;
    }
}
