package com.lornevo.instasave.model;

/**
 * Describes one media file. All fields are set once in the constructor, and there are no setters.
 * As PostInfoTask passes them, the fields hold: id the post id, name the user name, url the
 * caption, thumbnail the avatar, type the media's address, extension the file name to save it
 * under, mime the link the post was found at (its owner).
 */
public class MediaFile {
    private String id;
    private String name;
    private String url;
    private String thumbnail;
    private String type;
    private String extension;
    private String mime;

    /**
     * isFavorite is taken as an argument but is not stored anywhere.
     */
    public MediaFile(String id, String name, String url, String thumbnail, boolean isFavorite,
                     String type, String extension, String mime) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.thumbnail = thumbnail;
        this.type = type;
        this.extension = extension;
        this.mime = mime;
    }

    public String getCaption() {
        return this.url;
    }

    public String getFileName() {
        return extension;
    }

    public String getMediaUrl() {
        return type;
    }

    public String getUserName() {
        return this.name;
    }

    public String getPostId() {
        return this.id;
    }

    public String getOwner() {
        return mime;
    }

    public String getAvatarUrl() {
        return this.thumbnail;
    }

    // The key that the download callbacks report under: the post id.
    public String getKey() {
        return this.id;
    }
}
