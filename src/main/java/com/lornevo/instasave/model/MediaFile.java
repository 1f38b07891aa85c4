package com.lornevo.instasave.model;

/**
 * Describes one media file. All fields are set once in the constructor, and there are no setters.
 * sourceUrl is the link the post was found at.
 */
public class MediaFile {
    private String postId;
    private String userName;
    private String caption;
    private String avatarUrl;
    private String mediaUrl;
    private String fileName;
    private String sourceUrl;

    /**
     * isVideo is taken as an argument but is not stored anywhere.
     */
    public MediaFile(String postId, String userName, String caption, String avatarUrl, boolean isVideo,
                     String mediaUrl, String fileName, String sourceUrl) {
        this.postId = postId;
        this.userName = userName;
        this.caption = caption;
        this.avatarUrl = avatarUrl;
        this.mediaUrl = mediaUrl;
        this.fileName = fileName;
        this.sourceUrl = sourceUrl;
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

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getAvatarUrl() {
        return this.avatarUrl;
    }
}
