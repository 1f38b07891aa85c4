package com.lornevo.instasave.model;

/**
 * Holds a post's id, caption and time as boxed values, so any of them can be null.
 */
public class PostRef {
    private Long id;
    private Long time;
    private String caption;

    public PostRef(Long id, String caption, Long time) {
        this.id = id;
        this.caption = caption;
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public Long getTime() {
        return time;
    }

    public String getCaption() {
        return caption;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public PostRef() {
    }
}
