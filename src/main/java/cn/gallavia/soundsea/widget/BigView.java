package cn.gallavia.soundsea.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

/**
 * 长图查看. The picture fills the view's width at its own aspect ratio and scrolls vertically.
 */
public class BigView extends ScrollView {

    private ImageView imageView;

    public BigView(Context context) {
        this(context, null);
    }

    public BigView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows the picture from its top.
     */
    public void setImage(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
        scrollTo(0, 0);
    }
}
