package com.lornevo.instasave.model;

/**
 * One saved file of a post: its path and the row id of its post, as boxed values, so any of them
 * can be null.
 */
public class PostRef {
    private Long id;
    private Long postId;
    private String path;

    public PostRef(Long id, String path, Long postId) {
        this.id = id;
        this.path = path;
        this.postId = postId;
    }

    public Long getId() {
        return id;
    }

    public Long getPostId() {
        return postId;
    }

    public String getPath() {
        return path;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPostId(Long postId) {
        this.postId = postId;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public PostRef() {
    }
}
