/*
 * Drag state lives in the fields between touch events. ACTION_DOWN records the raw start point,
 * and each ACTION_MOVE turns the offset into translation, scale and parent background alpha.
 * ACTION_UP or ACTION_CANCEL then either hands the final values to OnExitListener or animates
 * back, and in both cases resets the fields for the next gesture.
 */
package cn.gallavia.soundsea.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Picture that can be dragged away. Once enable() is called it follows the finger; dragging down
 * shrinks it and fades the parent's background. Released more than a fifth of its height below the
 * start it reports onExit, otherwise it springs back.
 */
public class DragPhotoView extends AppCompatImageView {

    /**
     * This is the floor for the shrink factor, and so for the parent background alpha: 0.5 gives
     * (int) 127.5 = 127.
     */
    private static final float MIN_SCALE = 0.5f;

    private boolean dragEnabled = false;
    private float downX, downY;
    private float translateX, translateY;
    private float scale = 1f;
    private OnExitListener onExitListener;

    public DragPhotoView(Context context) {
        super(context);
    }

    public DragPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void enable() {
        dragEnabled = true;
    }

    public void setOnExitListener(OnExitListener listener) {
        onExitListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before enable() the view behaves as a plain image view.
        if (!dragEnabled) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because this view's own translation moves under
                // the finger, so view-relative coordinates would shift during the drag.
                downX = event.getRawX();
                downY = event.getRawY();
                // Stops a running spring-back so that it does not fight the translation set by the
                // next moves.
                animate().cancel();
                break;
            case MotionEvent.ACTION_MOVE:
                translateX = event.getRawX() - downX;
                translateY = event.getRawY() - downY;
                // Only a downward drag shrinks the picture: half its height down gives MIN_SCALE.
                scale = translateY > 0 ? Math.max(MIN_SCALE, 1 - translateY / getHeight()) : 1f;
                setTranslationX(translateX);
                setTranslationY(translateY);
                setScaleX(scale);
                setScaleY(scale);
                // The background alpha follows the scale: 200 px down on a 1000 px tall view gives
                // scale 0.8 and alpha (int) 204.
                setParentBackgroundAlpha(scale);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On a 1000 px tall view the drag must end more than 200 px down. Without a
                // listener the view always springs back.
                if (translateY > getHeight() / 5f && onExitListener != null) {
                    // The view is left at its dragged position and scale, and the listener gets
                    // these values to run its own exit. The scale is passed in both the alpha and
                    // the scale slots.
                    onExitListener.onExit(this, translateX, translateY, scale, scale);
                } else {
                    animate().translationX(0).translationY(0).scaleX(1f).scaleY(1f).setDuration(200).start();
                    setParentBackgroundAlpha(1f);
                }
                // Resetting here means a later tap with no ACTION_MOVE does not reuse the last
                // offset.
                translateX = 0;
                translateY = 0;
                scale = 1f;
                break;
        }
        // Consuming every event while enabled keeps the whole gesture coming to this view.
        return true;
    }

    private void setParentBackgroundAlpha(float alpha) {
        if (getParent() instanceof View) {
            Drawable background = ((View) getParent()).getBackground();
            if (background != null) {
                // mutate() keeps the alpha change from reaching other views that share the
                // drawable's state.
                background.mutate().setAlpha((int) (alpha * 255));
            }
        }
    }

    public interface OnExitListener {
        void onExit(DragPhotoView view, float startX, float startY, float alpha, float scale);
    }
}
