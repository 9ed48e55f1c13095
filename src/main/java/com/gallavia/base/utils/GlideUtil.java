/*
 * Builds preset Glide RequestOptions, each as a new object. The presets differ in crop mode and in
 * whether ic_default is shown as the placeholder and error image.
 */
package com.gallavia.base.utils;

import com.gallavia.base.R;
import com.bumptech.glide.request.RequestOptions;

public class GlideUtil {

    /**
     * 默认配图使用缺省处理
     */
    public static RequestOptions defaultRequestOption() {
        return new RequestOptions().centerCrop().placeholder(R.drawable.ic_default).error(R.drawable.ic_default);
    }

    public static RequestOptions defaultRequestOptionInside() {
        // centerInside fits the whole image inside the view without cropping.
        return new RequestOptions().centerInside().placeholder(R.drawable.ic_default).error(R.drawable.ic_default);
    }

    public static RequestOptions defaultRequestOptionNoDefault() {
        // Uses centerCrop only, with no placeholder or error drawable set.
        return new RequestOptions().centerCrop();
    }

    public static RequestOptions adRequestOption() {
        return new RequestOptions().centerCrop();
    }
}
