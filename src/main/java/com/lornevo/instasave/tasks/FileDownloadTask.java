/*
 * Downloads one media file on a background thread into HomeActivity.saveDir under the item's file
 * name, streaming it in 10 KB chunks. After each chunk it publishes a percentage, which
 * onProgressUpdate forwards on the main thread to the ItemCallback together with the post id and
 * the list position given to the constructor. onPostExecute then reports success or failure to the
 * same callback. Connections, input and output streams are closed in a finally block on both the
 * success and the failure path.
 */
package com.lornevo.instasave.tasks;

import android.os.AsyncTask;

import com.lornevo.instasave.activity.HomeActivity;
import com.lornevo.instasave.callbacks.ItemCallback;
import com.lornevo.instasave.model.MediaFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloadTask extends AsyncTask<Void, Integer, Boolean> {
    private int position;
    private ItemCallback listener;
    private MediaFile mediaItem;
    private long downloadedBytes;
    private long totalBytes;

    public FileDownloadTask(MediaFile mediaItem, int position, ItemCallback listener) {
        this.position = position;
        this.listener = listener;
        this.mediaItem = mediaItem;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        HttpURLConnection urlConnection = null;
        try {
            // Missing directories are created first so the FileOutputStream can open; if opening
            // still fails, control jumps to the catch and the task returns false.
            File dir = new File(HomeActivity.saveDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, mediaItem.getFileName());
            fileOutputStream = new FileOutputStream(file);
            URL url = new URL(mediaItem.getMediaUrl());
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(10000);
            inputStream = urlConnection.getInputStream();
            downloadedBytes = 0;
            // getContentLength gives -1 when the server sends no length, which makes
            // updateProgress report 0 for the whole download.
            totalBytes = urlConnection.getContentLength();
            byte[] buffer = new byte[1024 * 10];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, length);
                publishProgress(updateProgress(length));
            }
            // Any exception, including the IOException that getInputStream throws for an HTTP
            // error status, skips this return and ends in false after the finally block.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        return false;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Runs on the main thread; values[0] is the single percentage handed to publishProgress.
        listener.onItemUpdated(mediaItem.getPostId(), position, values[0]);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        listener.onItemToggled(mediaItem.getPostId(), position, success);
    }

    // Adds the bytes just written and returns the downloaded percentage.
    private synchronized int updateProgress(int bytes) {
        downloadedBytes += bytes;
        // Multiplying before dividing keeps the long arithmetic exact enough: 5,120 of 20,480
        // bytes gives 512,000 / 20,480 = 25.
        return totalBytes > 0 ? (int) (downloadedBytes * 100 / totalBytes) : 0;
    }
}
