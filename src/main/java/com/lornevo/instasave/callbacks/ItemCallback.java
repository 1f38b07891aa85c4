package com.lornevo.instasave.callbacks;

/**
 * Receives FileDownloadTask's reports, keyed by the post id of the file's post.
 */
public interface ItemCallback {
    /**
     * Progress: position is the position of the file in its post, progress the percentage of it
     * downloaded so far.
     */
    void onItemUpdated(String postId, int position, int progress);

    /**
     * The file at position is finished: done when it was written, false when it failed.
     */
    void onItemToggled(String postId, int position, boolean done);
}
