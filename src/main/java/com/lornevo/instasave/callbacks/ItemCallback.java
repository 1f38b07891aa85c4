package com.lornevo.instasave.callbacks;

/**
 * Receives FileDownloadTask's reports, keyed by the post id of the file's post.
 */
public interface ItemCallback {
    /**
     * Progress: likeCount is the position of the file in its post, commentCount the percentage of
     * it downloaded so far.
     */
    void onItemUpdated(String owner, int likeCount, int commentCount);

    /**
     * The file at position is finished: done when it was written, false when it failed.
     */
    void onItemToggled(String owner, int position, boolean done);
}
