/*
 * Binds one mixed list of native ads, in-progress downloads and saved posts to RecyclerView rows.
 * getItemViewType splits items into two view types by whether they are ads, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder picks a binder by the item's class. The list
 * reference is stored as given, so the caller changes it and notifies the adapter. Download and
 * post rows share one holder type and switch between progress bar and thumbnail on every bind.
 */
package com.lornevo.instasave.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.lornevo.instasave.activity.PreviewActivity;
import com.lornevo.instasave.greendao.PostCache;
import com.lornevo.instasave.helper.GlideHelper;
import com.lornevo.instasave.model.MediaInfo;
import com.lornevo.instasave.model.MediaPost;
import com.saveinstagram.test.R;

import java.util.List;

/**
 * Home's rows: a MediaInfo still downloading (with its progress), a saved MediaPost (its first file
 * as a thumbnail; a tap opens it in the preview) and the native ad.
 */
public class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Downloads and posts share TYPE_MEDIA because both use the item_media row layout.
     */
    private static final int TYPE_MEDIA = 0;
    private static final int TYPE_AD = 1;

    private final Context context;
    private final List<Object> items;

    public MediaAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) instanceof UnifiedNativeAd ? TYPE_AD : TYPE_MEDIA;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_AD) {
            return new AdHolder(inflater.inflate(R.layout.item_ad, parent, false));
        }
        return new MediaHolder(inflater.inflate(R.layout.item_media, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        if (item instanceof UnifiedNativeAd) {
            ((AdHolder) holder).headline.setText(((UnifiedNativeAd) item).getHeadline());
        } else if (item instanceof MediaInfo) {
            bindDownload((MediaHolder) holder, (MediaInfo) item);
        } else {
            // Any item that is neither an ad nor a MediaInfo is cast to MediaPost, so the list may
            // hold only these three kinds.
            bindPost((MediaHolder) holder, (MediaPost) item);
        }
    }

    private void bindDownload(MediaHolder holder, MediaInfo info) {
        holder.userName.setText(info.getUserName());
        holder.caption.setText(info.getCaption());
        GlideHelper.with(context).load(info.getAvatarUrl()).into(holder.avatar);
        // A recycled holder may last have shown a post, so both views get their visibility set on
        // every bind.
        holder.thumbnail.setVisibility(View.GONE);
        holder.progress.setVisibility(View.VISIBLE);
        // Overall percent across the post's files: each finished file counts 100, plus the current
        // file's percent, divided by the file count with integer division. With 3 files and the
        // second (position 1) at 50%, this gives (100 + 50) / 3 = 50.
        holder.progress.setProgress((info.getFilePosition() * 100 + info.getFileProgress()) / info.getFileCount());
        // Removes the preview listener a post may have left on this recycled row, so a download
        // row does nothing when tapped.
        holder.itemView.setOnClickListener(null);
    }

    private void bindPost(MediaHolder holder, final MediaPost post) {
        holder.userName.setText(post.getUserName());
        holder.caption.setText(post.getCaption());
        GlideHelper.with(context).load(post.getAvatarUrl()).into(holder.avatar);
        holder.progress.setVisibility(View.GONE);
        holder.thumbnail.setVisibility(View.VISIBLE);
        List<String> paths = PostCache.getInstance().getChildPaths(post.getId());
        // The paths come from PostCache, which skips files no longer on disk; when none remain,
        // null is passed to Glide instead of indexing an empty list.
        GlideHelper.with(context).load(paths.isEmpty() ? null : paths.get(0)).into(holder.thumbnail);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PreviewActivity.class);
                // The preview gets the database row id as a string under the key media_post_id,
                // and request code 4 identifies the result when it returns.
                intent.putExtra("media_post_id", String.valueOf(post.getId()));
                ((Activity) context).startActivityForResult(intent, 4);
            }
        });
    }

    static class MediaHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView userName;
        final TextView caption;
        final ImageView thumbnail;
        final ProgressBar progress;

        MediaHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.item_avatar);
            userName = view.findViewById(R.id.item_user);
            caption = view.findViewById(R.id.item_caption);
            thumbnail = view.findViewById(R.id.item_thumbnail);
            progress = view.findViewById(R.id.item_progress);
        }
    }

    static class AdHolder extends RecyclerView.ViewHolder {
        final TextView headline;

        AdHolder(View view) {
            super(view);
            headline = view.findViewById(R.id.ad_headline);
        }
    }
}
