package com.lornevo.instasave.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import c.a.a.m;
import c.a.a.s.f;

import com.bumptech.glide.manager.h;
import com.bumptech.glide.manager.l;

public class AppRequestManager extends m {

    public AppRequestManager(c.a.a.e glide, h lifecycle, l treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public <ResourceType> AppRequestBuilder<ResourceType> a(Class<ResourceType> cls) {
        return new AppRequestBuilder<>(a, this, cls, b);
    }

    @Override
    public AppRequestBuilder<Bitmap> b() {
        return (AppRequestBuilder) super.b();
    }

    @Override
    public AppRequestBuilder<Drawable> c() {
        return (AppRequestBuilder) super.c();
    }

    public AppRequestBuilder<Drawable> loadUrl(String str) {
        // Calls super.a(String), which builds through a(Class) above, so the cast holds.
        return (AppRequestBuilder) super.a(str);
    }

    @Override
    protected void a(f options) {
        if (options instanceof AppRequestOptions) {
            super.a(options);
        } else {
            super.a(new AppRequestOptions().a(options));
        }
    }
}
