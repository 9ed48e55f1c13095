/*
 * ImageSpan that sets the line's font metrics from the drawable's height and draws the drawable
 * centered between the line's top and bottom.
 */
package cn.gallavia.soundsea.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import cn.gallavia.soundsea.App;

public class VerticalImageSpan extends ImageSpan {
    public VerticalImageSpan(Drawable d) {
        super(d);
    }

    public VerticalImageSpan(Context context, int id) {
        // The passed context is ignored; the drawable is loaded through the application instance.
        super(App.getInstance(), id);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            //字体，背景的高度
            int fontHeightPaint = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;
            // Example: a 40-pixel drawable with a 20-pixel font gives ascent -25 and descent 15,
            // so the line spans exactly the drawable's 40 pixels, centered 5 pixels above the
            // baseline.
            int offset = drHeight / 2 - fontHeightPaint / 4;
            fm.ascent = -(drHeight / 2 + fontHeightPaint / 4);
            fm.descent = offset;
            //对齐最上面
            fm.top = fm.ascent;
            fm.bottom = offset;
        }
        // The bounds' right edge is used as the span's width.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable d = getDrawable();
        canvas.save();
        // Example: top 0, bottom 50 and a drawable bottom of 40 move the canvas down 5.
        int transY = (bottom - top - d.getBounds().bottom) / 2 + top;//垂直居中
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }
}
