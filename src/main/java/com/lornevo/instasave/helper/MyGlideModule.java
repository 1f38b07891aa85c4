/*
 * Declares an AppGlideModule that overrides nothing, so Glide's default setup applies.
 */
package com.lornevo.instasave.helper;

import com.bumptech.glide.module.AppGlideModule;

public class MyGlideModule extends AppGlideModule {
}
