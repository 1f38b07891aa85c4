/*
 * Plays one video, whose path arrives under "media_path" in the arguments, inside a VideoView
 * whose playback follows the visibility hint that setUserVisibleHint receives. The hint can arrive
 * before or after onCreateView, so it is stored in isVisibleToUser. If the view already exists,
 * playback starts at once. Otherwise onCreateView starts it once the view is built. onResume and
 * onPause restart and pause the player around lifecycle changes, and onDestroyView suspends it.
 */
package com.lornevo.instasave.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.saveinstagram.test.R;

public class VideoDetailFragment extends Fragment {

    private VideoView videoView;
    /**
     * Last value passed to setUserVisibleHint; onCreateView and onResume read it to decide whether
     * playback should run.
     */
    private boolean isVisibleToUser;
    private String mediaPath;

    @SuppressLint("ClickableViewAccessibility")
    private void playVideo(String url) {
        videoView.setVideoPath(url);
        videoView.start();
        videoView.requestFocus();
        // Each finger lift toggles between pause and play; returning true consumes every touch
        // event, so the VideoView's own touch handling never runs.
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (videoView.isPlaying())
                        videoView.pause();
                    else {
                        videoView.start();
                    }
                }
                return true;
            }
        });
    }

    // Releases the player's resources.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (videoView != null)
            videoView.suspend();
    }

    @Override
    public void onPause() {
        super.onPause();
        videoView.pause();
    }

    // Resumes playback only while the page is shown.
    @Override
    public void onResume() {
        super.onResume();
        if (isVisibleToUser)
            videoView.start();
    }

    // Plays the video when the page becomes visible and pauses it otherwise.
    @Override
    public void setUserVisibleHint(boolean isVisible) {
        if (isVisible) {
            // Before onCreateView the view is still null, so only the flag is recorded; otherwise
            // playVideo sets the path again, which restarts the clip from the beginning.
            if (videoView != null)
                playVideo(mediaPath);
            isVisibleToUser = true;
        } else {
            if (videoView != null && videoView.isPlaying())
                videoView.pause();
            isVisibleToUser = false;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_video, container, false);
        videoView = root.findViewById(R.id.iv_video_detail);
        if (getArguments() != null) {
            mediaPath = getArguments().getString("media_path");
        }
        // Covers a hint that arrived before the view existed.
        if (isVisibleToUser) {
            playVideo(mediaPath);
        }
        return root;
    }
}
