package cn.gallavia.soundsea.utils;

import cn.gallavia.soundsea.R;

import com.bumptech.glide.request.RequestOptions;

public class GlideUtil {

    /**
     * Glide 默认配置
     * 1. centerCrop: 压缩并缩放图片保持纵横比不变，以适应ImageView尺寸，图片居中裁剪，连接ImageView的2边或是上下两边
     * 2. placeholder: 占位图
     * 3. error: 加载失败图
     *
     * @return Glide的默认RequestOptions
     */
    public static RequestOptions defaultRequestOption() {
        // Each call returns a new instance, so a caller can change it without affecting others.
        return new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.ic_default)
                .error(R.drawable.ic_default);
    }

    /**
     * Glide 默认配置
     * 1. centerInside: 图片完整显示在ImageView内
     * 2. placeholder: 占位图
     * 3. error: 加载失败图
     *
     * @return Glide的RequestOptions
     */
    public static RequestOptions defaultRequestOptionInside() {
        return new RequestOptions()
                .centerInside()
                .placeholder(R.drawable.ic_default)
                .error(R.drawable.ic_default);
    }

    /**
     * Glide 配置, 无占位图
     * 1. centerCrop: 压缩并缩放图片保持纵横比不变，以适应ImageView尺寸，图片居中裁剪，连接ImageView的2边或是上下两边
     *
     * @return Glide的RequestOptions
     */
    public static RequestOptions defaultRequestOptionNoDefault() {
        // No placeholder or error drawable, so the view keeps its previous content while loading
        // and on failure.
        return new RequestOptions()
                .centerCrop();
    }

    /**
     * Glide 广告配置,
     * 1. centerCrop: 压缩并缩放图片保持纵横比不变，以适应ImageView尺寸，图片居中裁剪，连接ImageView的2边或是上下两边
     *
     * @return Glide的广告RequestOptions
     */
    public static RequestOptions adRequestOption() {
        // Same settings as defaultRequestOptionNoDefault, kept apart so ad images can be changed
        // on their own.
        return new RequestOptions()
                .centerCrop();
    }
}
