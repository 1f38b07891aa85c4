package com.lornevo.instasave.helper;

import android.content.Context;
import android.graphics.Bitmap;

import c.a.a.l;
import c.a.a.m;

import com.bumptech.glide.load.g;
import com.bumptech.glide.load.h;
import com.bumptech.glide.load.n.j;

/**
 * Unchecked casts to the raw builder type are safe only while super returns this or a same-class
 * clone. Every builder AppRequestManager creates is an AppRequestBuilder.
 */
@SuppressWarnings("unchecked")
public class AppRequestBuilder<TranscodeType> extends l<TranscodeType> implements Cloneable {

    /**
     * Package-private, so instances come only from AppRequestManager.a(Class) in this package.
     * That is what keeps the casts in the manager valid.
     */
    AppRequestBuilder(c.a.a.e glide, m requestManager, Class<TranscodeType> cls, Context context) {
        super(glide, requestManager, cls, context);
    }

    @Override
    public AppRequestBuilder<TranscodeType> C() {
        return (AppRequestBuilder) super.C();
    }

    @Override
    public AppRequestBuilder<TranscodeType> D() {
        return (AppRequestBuilder) super.D();
    }

    @Override
    public AppRequestBuilder<TranscodeType> E() {
        return (AppRequestBuilder) super.E();
    }

    @Override
    public AppRequestBuilder<TranscodeType> b(boolean flag) {
        return (AppRequestBuilder) super.b(flag);
    }

    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        return (AppRequestBuilder) super.clone();
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(float value) {
        return (AppRequestBuilder) super.a(value);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(j strategy) {
        return (AppRequestBuilder) super.a(strategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(c.a.a.j priority) {
        return (AppRequestBuilder) super.a(priority);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(boolean flag) {
        return (AppRequestBuilder) super.a(flag);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(int width, int height) {
        return (AppRequestBuilder) super.a(width, height);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(g key) {
        return (AppRequestBuilder) super.a(key);
    }

    @Override
    public <Y> AppRequestBuilder<TranscodeType> a(h<Y> option, Y value) {
        return (AppRequestBuilder) super.a(option, value);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(Class<?> cls) {
        return (AppRequestBuilder) super.a(cls);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(com.bumptech.glide.load.p.c.j strategy) {
        return (AppRequestBuilder) super.a(strategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(com.bumptech.glide.load.l<Bitmap> transformation) {
        return (AppRequestBuilder) super.a(transformation);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(c.a.a.s.a_2<?> options) {
        return (AppRequestBuilder) super.a(options);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(c.a.a.s.e<TranscodeType> listener) {
        super.a(listener);
        return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(Object obj) {
        super.a(obj);
        return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(String str) {
        super.a(str);
        return this;
    }
}
