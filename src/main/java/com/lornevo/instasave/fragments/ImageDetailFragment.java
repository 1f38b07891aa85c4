/*
 * Shows a single image in a fragment: the layout is inflated and, when arguments were supplied,
 * the URL stored under "media_path" is loaded into its ImageView through GlideHelper.
 */
package com.lornevo.instasave.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lornevo.instasave.helper.GlideHelper;
import com.saveinstagram.test.R;

public class ImageDetailFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_image, container, false);
        ImageView imageView = root.findViewById(R.id.iv_image_detail);
        // Without arguments the ImageView is left empty and nothing is loaded.
        if (getArguments() != null) {
            String url = getArguments().getString("media_path");
            GlideHelper.with(this).load(url).into(imageView);
        }
        return root;
    }
}
