package com.lornevo.instasave.callbacks;

import com.lornevo.instasave.model.MediaFile;

import java.util.List;

/**
 * Receives the files that PostInfoTask found behind a link, or null when the link gave no media.
 */
public interface PostsCallback {
    void onPostsLoaded(List<MediaFile> dataList, String urlStr);
}
