package com.lornevo.instasave.helper;

import android.graphics.Bitmap;

import c.a.a.s.f;

import com.bumptech.glide.load.g;
import com.bumptech.glide.load.h;
import com.bumptech.glide.load.l;
import com.bumptech.glide.load.n.j;

/**
 * Each override only narrows the return type, so chained option calls keep the AppRequestOptions
 * type. The casts hold only while super returns this or a copy of the same runtime class.
 * AppRequestManager relies on that class to accept the options without wrapping them.
 */
public final class AppRequestOptions extends f implements Cloneable {

    @Override
    public AppRequestOptions B() {
        super.B();
        return this;
    }

    @Override
    public AppRequestOptions C() {
        return (AppRequestOptions) super.C();
    }

    @Override
    public AppRequestOptions D() {
        return (AppRequestOptions) super.D();
    }

    @Override
    public AppRequestOptions E() {
        return (AppRequestOptions) super.E();
    }

    @Override
    public AppRequestOptions b(boolean flag) {
        return (AppRequestOptions) super.b(flag);
    }

    @Override
    public AppRequestOptions clone() {
        return (AppRequestOptions) super.clone();
    }

    @Override
    public AppRequestOptions a(float value) {
        return (AppRequestOptions) super.a(value);
    }

    @Override
    public AppRequestOptions a(j strategy) {
        return (AppRequestOptions) super.a(strategy);
    }

    @Override
    public AppRequestOptions a(c.a.a.j priority) {
        return (AppRequestOptions) super.a(priority);
    }

    @Override
    public AppRequestOptions a(boolean flag) {
        return (AppRequestOptions) super.a(flag);
    }

    @Override
    public AppRequestOptions a(int width, int height) {
        return (AppRequestOptions) super.a(width, height);
    }

    @Override
    public AppRequestOptions a(g key) {
        return (AppRequestOptions) super.a(key);
    }

    @Override
    public <Y> AppRequestOptions a(h<Y> option, Y value) {
        return (AppRequestOptions) super.a(option, value);
    }

    @Override
    public AppRequestOptions a(Class<?> cls) {
        return (AppRequestOptions) super.a(cls);
    }

    @Override
    public AppRequestOptions a(com.bumptech.glide.load.p.c.j strategy) {
        return (AppRequestOptions) super.a(strategy);
    }

    @Override
    public AppRequestOptions a(l<Bitmap> transformation) {
        return (AppRequestOptions) super.a(transformation);
    }

    @Override
    public AppRequestOptions a(c.a.a.s.a_2<?> options) {
        return (AppRequestOptions) super.a(options);
    }

    @Override
    public AppRequestOptions a() {
        return (AppRequestOptions) super.a();
    }
}
