/*
 * Each load first tries to size the view from the resolution string. The outcome is handed to
 * ResizeTarget, which sizes the view from the decoded drawable only when the string could not be
 * used. Pictures and GIFs share resize, and the placeholder shows until the load finishes.
 */
package cn.gallavia.soundsea.utils;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.gallavia.base.utils.DisplayUtil;

import cn.gallavia.soundsea.App;
import cn.gallavia.soundsea.GlideApp;
import cn.gallavia.soundsea.R;

/**
 * Comment pictures and GIFs: the ImageView is sized by the picture's proportions, from the
 * resolution "WxH" when given, else from the loaded picture, the way the comment page sizes video
 * covers. A picture of width/height 1/3 or less is a long picture: it gets a fixed 368dp height
 * and the long-picture tag is shown.
 */
public class DJUtils {

    public static void loadPicWithResize(String url, ImageView iv, ImageView longTag) {
        loadPicWithResize(url, iv, longTag, null);
    }

    public static void loadPicWithResize(String url, ImageView iv, ImageView longTag, String resolution) {
        // Sizing before the load gives the placeholder the final size when a resolution is known.
        boolean sized = resizeByResolution(iv, longTag, resolution);
        GlideApp.with(App.getInstance()).load(url)
                .placeholder(R.drawable.dj_res_place_holder)
                .into(new ResizeTarget<Drawable>(iv, longTag, sized));
    }

    public static void loadGifWithResize(String url, ImageView iv, ImageView longTag) {
        loadGifWithResize(url, iv, longTag, null);
    }

    public static void loadGifWithResize(String url, ImageView iv, ImageView longTag, String resolution) {
        boolean sized = resizeByResolution(iv, longTag, resolution);
        GlideApp.with(App.getInstance()).asGif().load(url)
                .placeholder(R.drawable.dj_res_place_holder)
                .into(new ResizeTarget<GifDrawable>(iv, longTag, sized));
    }

    /**
     * False when resolution is not "WxH" with both sides positive.
     */
    private static boolean resizeByResolution(ImageView iv, ImageView longTag, String resolution) {
        if (TextUtils.isEmpty(resolution)) {
            return false;
        }
        // "1080x1920" splits into two parts; an uppercase "X" gives one part and fails.
        // Non-numeric parts end in the NumberFormatException branch.
        String[] array = resolution.split("x");
        if (array.length != 2) {
            return false;
        }
        try {
            int width = Integer.parseInt(array[0].trim());
            int height = Integer.parseInt(array[1].trim());
            if (width <= 0 || height <= 0) {
                return false;
            }
            resize(iv, longTag, width, height);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static void resize(ImageView iv, ImageView longTag, int width, int height) {
        // For example, 300x1200 gives 0.25, which is at most 1/3, so the picture is long: 368dp
        // high and 92dp wide. 1600x900 gives 1.78: width is screen width minus 84dp, height is
        // width / 1.78. Square and portrait pictures that are not long also get 368dp height.
        float ratio = width / (height * 1.0f);
        boolean isLong = ratio <= 1 / 3f;
        ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
        if (layoutParams == null) {
            // When the view has no layout params yet, new ones are created and attached by
            // setLayoutParams below.
            layoutParams = new ViewGroup.LayoutParams(0, 0);
        }
        if (!isLong && width > height) {
            layoutParams.width = DisplayUtil.getScreenWidth(App.getInstance()) - DisplayUtil.dp2px(App.getInstance(), 84);
            layoutParams.height = (int) (layoutParams.width / ratio);
        } else {
            layoutParams.height = DisplayUtil.dp2px(App.getInstance(), 368);
            layoutParams.width = (int) (layoutParams.height * ratio);
        }
        iv.setLayoutParams(layoutParams);
        if (longTag != null) {
            // INVISIBLE rather than GONE keeps the tag's layout space for non-long pictures.
            longTag.setVisibility(isLong ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Sizes the view from the loaded picture unless the resolution already did.
     */
    private static class ResizeTarget<T extends Drawable> extends ImageViewTarget<T> {
        private final ImageView longTag;
        private final boolean sized;

        ResizeTarget(ImageView view, ImageView longTag, boolean sized) {
            super(view);
            this.longTag = longTag;
            this.sized = sized;
        }

        @Override
        protected void setResource(@Nullable T resource) {
            // Skipped when the resolution already sized the view or the drawable reports no
            // positive intrinsic size; the view then keeps its current size.
            if (!sized && resource != null && resource.getIntrinsicWidth() > 0 && resource.getIntrinsicHeight() > 0) {
                resize(view, longTag, resource.getIntrinsicWidth(), resource.getIntrinsicHeight());
            }
            // A null resource clears the image.
            view.setImageDrawable(resource);
        }
    }
}
