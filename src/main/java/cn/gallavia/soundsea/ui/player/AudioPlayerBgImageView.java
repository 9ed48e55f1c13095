/*
 * Shows a player background: a small image at once, then a larger bitmap preloaded at 1.2 times
 * the screen size, under an endless pan-and-zoom animation. The constructors build and start the
 * animation, and displayImage loads both images and restarts it from its first phase. The single
 * AnimatorSet field is shared state: its end listener restarts it, pause and resume act on it, and
 * destroy removes the listener and clears it, so displayImage, pause and resume belong before
 * destroy. Image loading is skipped while the hosting Activity is finishing or destroyed.
 */
package cn.gallavia.soundsea.ui.player;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.animation.Animation;

import androidx.appcompat.widget.AppCompatImageView;

import cn.gallavia.soundsea.GlideApp;

import com.gallavia.base.utils.ActivityUtil;
import com.gallavia.base.utils.DisplayUtil;
import com.gallavia.base.utils.LogUtil;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 *
 * 音频播放页面的背景Image
 */
public class AudioPlayerBgImageView extends AppCompatImageView {

    /**
     * Owned by this view. Built once in initAnimation() and replayed by beginAnimation();
     * destroy() sets it to null.
     */
    AnimatorSet animatorSet = null;

    /**
     * Every constructor starts the animation right away, even before an image is set.
     */
    public AudioPlayerBgImageView(Context context) {
        super(context);
        init();
    }

    public AudioPlayerBgImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AudioPlayerBgImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        initAnimation();
    }

    /**
     * There are three phases: zoom to 1.2x while moving left and down, then slide right at the
     * same zoom and vertical offset, then zoom back while returning to the origin. Offsets are 10%
     * of the screen. For example, on 1080x1920, x goes 0 to -108 to +108 to 0, while y goes 0 to
     * +192, holds, then returns to 0.
     */
    private void initAnimation() {
        float bgMoveDistanceX = (float)(DisplayUtil.getScreenWidth(getContext())*0.1);
        float bgMoveDistanceY = (float)(DisplayUtil.getScreenHeight(getContext())*0.1);

        ObjectAnimator enlargeBgWidth      = ObjectAnimator.ofFloat(this, "scaleX", 1f, 1.2f);
        ObjectAnimator enlargeBgHeight     = ObjectAnimator.ofFloat(this, "scaleY", 1f, 1.2f);
        ObjectAnimator shrinkBgWidth       = ObjectAnimator.ofFloat(this, "scaleX", 1.2f, 1f);
        ObjectAnimator shrinkBgHeight      = ObjectAnimator.ofFloat(this, "scaleY", 1.2f, 1f);

        ObjectAnimator fromZeroMoveLeft    = ObjectAnimator.ofFloat(this, "translationX", 0, -1*bgMoveDistanceX );
        ObjectAnimator fromZeroMoveUp      = ObjectAnimator.ofFloat(this, "translationY", 0, bgMoveDistanceY);
        ObjectAnimator continueMoveLeft    = ObjectAnimator.ofFloat(this, "translationX", -1*bgMoveDistanceX, bgMoveDistanceX);
        ObjectAnimator continueMoveUp      = ObjectAnimator.ofFloat(this, "translationY", bgMoveDistanceY, bgMoveDistanceY);

        ObjectAnimator fromMoveToZeroX      =ObjectAnimator.ofFloat(this, "translationX", bgMoveDistanceX, 0);
        ObjectAnimator fromMoveToZeroY      =ObjectAnimator.ofFloat(this, "translationY", bgMoveDistanceY, 0);

        //第一个动画集合
        AnimatorSet animatorSet1 = new AnimatorSet();
        animatorSet1.playTogether(enlargeBgWidth, enlargeBgHeight,fromZeroMoveLeft,fromZeroMoveUp);

        //第二个动画集合
        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.playTogether(continueMoveLeft,continueMoveUp);

        //第三个动画集合
        AnimatorSet animatorSet3 = new AnimatorSet();
        animatorSet3.playTogether(shrinkBgWidth,shrinkBgHeight,fromMoveToZeroX,fromMoveToZeroY);

        //顺序执行集合,1,2,3
        AnimatorSet animatorSet1_2 = new AnimatorSet();
        animatorSet1_2.play(animatorSet1).before(animatorSet2);

        animatorSet = new AnimatorSet();
        animatorSet.play(animatorSet1_2).before(animatorSet3);
        // On an AnimatorSet, setDuration applies to every child, so each phase takes 15 s and one
        // loop takes about 45 s.
        animatorSet.setDuration(15000);
        animatorSet.start();

        // Each finished pass restarts the set, which makes the loop endless. Adding the listener
        // just after start() still catches the first pass's end.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (animatorSet != null) {
                    animatorSet.start();
                }
            }
        });
    }

    /**
     * A context with no resolvable Activity counts as alive.
     */
    private boolean isActivityDestroy() {
        boolean isDestroyed = false;
        Activity activity = ActivityUtil.findActivity(getContext());
        if(null!=activity) {
            isDestroyed = activity.isDestroyed() || activity.isFinishing();
        }
        return isDestroyed;
    }

    /**
     * Preloads into Glide at 1.2x the screen width and height, the same factor as the animation's
     * zoom, e.g. 1296x2304 on 1080x1920. The listener, not a view target, puts the bitmap on this
     * view.
     */
    private void loadBigImage(String imgUrl) {
        if (isActivityDestroy()) {
            return;
        }
        GlideApp.with(this)
                .asBitmap()
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // False lets Glide finish its usual failure handling, and the small image
                        // stays shown.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        LogUtil.d("load bitmap: "+resource.getWidth()+" x "+resource.getHeight());
                        // Checked again because the Activity may close while the request runs.
                        // True marks the bitmap as handled here.
                        if (!isActivityDestroy()) {
                            setImageBitmap(resource);
                            return true;
                        }
                        return false;
                    }

                })
                .load(imgUrl)
                .preload((int)(DisplayUtil.getScreenWidth(getContext())*1.2), (int) (DisplayUtil.getScreenHeight(getContext())*1.2));

    }

    public void displayImage(String smallImgUrl, String bigImgUrl){
        if (isActivityDestroy()) {
            return;
        }

        // The small image shows immediately, and the large one replaces it when ready.
        GlideApp.with(this).load(smallImgUrl).into(this);
        loadBigImage(bigImgUrl);
        beginAnimation();
    }

    private void beginAnimation() {
        // Cancelling first makes start() replay from phase one rather than continue the current
        // pass.
        animatorSet.cancel();
        animatorSet.start();
    }

    public void pause() {
        if (animatorSet.isRunning()) {
            animatorSet.pause();
        }
    }

    public void resume() {
        if (animatorSet.isPaused()) {
            animatorSet.resume();
        }
    }

    public void destroy() {
        // clearAnimation only affects view Animations; the property animators are stopped by the
        // cancel below.
        clearAnimation();
        // Without its listener the cancel does not start the loop again.
        animatorSet.removeAllListeners();
        animatorSet.cancel();
        animatorSet = null;
    }

    /**
     * Empty start and repeat callbacks leave subclasses to supply only onAnimationEnd. As a
     * non-static inner class, it needs an enclosing view instance.
     */
    public abstract class SimpleAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

}
