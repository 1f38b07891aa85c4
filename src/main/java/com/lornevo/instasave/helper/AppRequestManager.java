/*
 * Replaces Glide's request manager so that the builders it creates are AppRequestBuilders and the
 * options it stores are AppRequestOptions. asBitmap, asDrawable and loadUrl go through the
 * superclass, which builds via as(Class) here, so their casts hold.
 */
package com.lornevo.instasave.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class AppRequestManager extends RequestManager {

    public AppRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public <ResourceType> AppRequestBuilder<ResourceType> as(Class<ResourceType> cls) {
        // Builds the app builder directly from the inherited glide and context fields, with this
        // manager as its owner.
        return new AppRequestBuilder<>(glide, this, cls, context);
    }

    @Override
    public AppRequestBuilder<Bitmap> asBitmap() {
        return (AppRequestBuilder) super.asBitmap();
    }

    @Override
    public AppRequestBuilder<Drawable> asDrawable() {
        return (AppRequestBuilder) super.asDrawable();
    }

    public AppRequestBuilder<Drawable> loadUrl(String str) {
        // Calls super.load(String), which builds through as(Class) above, so the cast holds.
        return (AppRequestBuilder) super.load(str);
    }

    @Override
    protected void setRequestOptions(RequestOptions options) {
        // Options that are already AppRequestOptions are stored as they are. Any other set is
        // copied into a new AppRequestOptions via apply, so the stored options always have the app
        // type.
        if (options instanceof AppRequestOptions) {
            super.setRequestOptions(options);
        } else {
            super.setRequestOptions(new AppRequestOptions().apply(options));
        }
    }
}
