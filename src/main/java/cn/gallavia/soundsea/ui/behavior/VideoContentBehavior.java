/*
 * Makes a video header collapse and expand as one sibling view in a CoordinatorLayout moves up and
 * down. Dragging the video, the middle author block or the title block changes that sibling's
 * translationY. Each change comes back through onDependentViewChanged, which scales the video from
 * its top centre and moves the overlays, icons and seek bar to follow it. setContentTransY
 * supplies the largest video height and the tap callback, and both limits stay zero until it is
 * called. The child's views are looked up once, on the first change, and setCanMove pauses both
 * the dragging and the relayout.
 */
package cn.gallavia.soundsea.ui.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewConfigurationCompat;

import cn.gallavia.soundsea.App;
import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.widget.DJVideoView;

import com.gallavia.base.utils.DisplayUtil;

/**
 * 需求：
 * 1、监听 {@link DJVideoView} 等视图的Touch事件，获取新的Translation，设置给dependency
 * 2、在onDependentViewChanged中缩放{@link DJVideoView}，调用setScaleX/setScaleY
 * {@link #onDependentViewChanged(CoordinatorLayout, View, View)}
 */
public class VideoContentBehavior extends CoordinatorLayout.Behavior {

    private RelativeLayout rl_seek_bar_container;
    private RelativeLayout rl_author_info;
    private ImageView iv_mv_fullscreen;
    private View view_top_shadow, view_bottom_shadow;
    private DJVideoView dj_mv_view;
    private RelativeLayout rl_author_middle_info;
    private RelativeLayout rl_title_and_desc_container;
    private ImageView iv_play_icon;
    private ImageView iv_replay_icon;
    /**
     * The sibling captured in layoutDependsOn. The touch listener writes its translationY, so
     * drags do nothing until CoordinatorLayout has matched that sibling.
     */
    private View dependency;
    /**
     * Set to the parent's bottom on the first change and whenever contentTransY is clipped. The
     * top author row shows only while the clamped video height equals this value exactly.
     */
    private float screenHeightWithStatusBar = 0;
    /**
     * The video's height at scale 1, which is the screen width × 9/16. For example, a 1080 px wide
     * screen gives 607.5.
     */
    private float fixHeight;
    private boolean canMove = true;

    // contentTransY 依赖view的最大y
    private float contentTransY;
    // 用户中部信息的高度
    private float userInfoMiddleHeight;
    // 播放器进度条的最大y
    private float seekBarMaxTransY;

    private DJVideoView.OnTapListener tapListener;
    private int mTouchSlop;

    public void setCanMove(boolean canMove) {
        this.canMove = canMove;
    }

    /**
     * When maxY is more than twice the screen width, the seek bar stops 56dp short of it. For
     * example, with width 1080, maxY 2400 and density 3, the seek-bar limit is 2232. Otherwise
     * both limits are equal.
     */
    public void setContentTransY(float maxY, DJVideoView.OnTapListener tapListener) {
        this.contentTransY = maxY;
        if (maxY > DisplayUtil.getScreenWidth(App.getInstance()) * 2) {
            seekBarMaxTransY = maxY - DisplayUtil.dp2px(App.getInstance(), 56);
        } else {
            seekBarMaxTransY = maxY;
        }
        this.tapListener = tapListener;
    }

    public VideoContentBehavior(Context context) {
        this(context, null);
    }

    public VideoContentBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // A release on the video counts as a tap only if it lands within this paging slop of the
        // press.
        mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(context));
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        // Only the sibling with id ll_bottom_content counts as a dependency. Keeping a reference
        // to it here is what lets the touch listener move it.
        boolean isBottomContent = dependency.getId() == R.id.ll_bottom_content;
        if (isBottomContent)
            this.dependency = dependency;
        return isBottomContent;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        // Returning false reports that the child was left unchanged.
        if (!canMove)
            return false;

        // Stops the video from growing past the parent. The limit becomes the parent's bottom, and
        // the seek bar is held 56dp above it, whatever setContentTransY chose.
        if (contentTransY > parent.getBottom()) {
            contentTransY = parent.getBottom();
            seekBarMaxTransY = contentTransY - DisplayUtil.dp2px(App.getInstance(), 56);
            screenHeightWithStatusBar = parent.getBottom();
        }
        // Runs on the first call only. It pins the pivot to the top centre so the video grows
        // downward, hooks three views to the drag listener, and sizes the video to full width at
        // 16:9.
        if (dj_mv_view == null) {
            dj_mv_view = child.findViewById(R.id.dj_mv_view);
            dj_mv_view.setPivotY(0);
            dj_mv_view.setPivotX(DisplayUtil.getScreenWidth(App.getInstance()) / 2);
            dj_mv_view.setOnTouchListener(listener);
            fixHeight = DisplayUtil.getScreenWidth(App.getInstance()) * 9 / 16f;
            screenHeightWithStatusBar = parent.getBottom();
            userInfoMiddleHeight = DisplayUtil.dp2px(App.getInstance(), 240);
            ViewGroup.LayoutParams dj_mv_view_params = dj_mv_view.getLayoutParams();
            dj_mv_view_params.width = DisplayUtil.getScreenWidth(App.getInstance());
            dj_mv_view_params.height = (int) fixHeight;
            dj_mv_view.setLayoutParams(dj_mv_view_params);

            rl_author_info = child.findViewById(R.id.rl_author_info);

            rl_author_middle_info = child.findViewById(R.id.rl_author_middle_info);
            rl_title_and_desc_container = child.findViewById(R.id.rl_title_and_desc_container);
            rl_title_and_desc_container.setOnTouchListener(listener);
            rl_author_middle_info.setOnTouchListener(listener);

            view_top_shadow = child.findViewById(R.id.v_top_bg);
            view_bottom_shadow = child.findViewById(R.id.v_bottom_bg);
            iv_mv_fullscreen = child.findViewById(R.id.iv_mv_fullscreen);
            rl_seek_bar_container = child.findViewById(R.id.rl_seek_bar_container);
            iv_play_icon = child.findViewById(R.id.iv_play_icon);
            iv_replay_icon = child.findViewById(R.id.iv_replay_icon);
        }

        // The sibling sits 240dp below the video's bottom edge, so its translation minus 240dp
        // gives the video height, clamped to fixHeight..contentTransY. For example, with
        // translation 1500 and density 3: 1500 − 720 = 780, and 780 / 607.5 gives a scale of about
        // 1.28.
        float decTransY = dependency.getTranslationY() - userInfoMiddleHeight;
        if (decTransY > contentTransY) {
            decTransY = contentTransY;
        } else if (decTransY < fixHeight){
            decTransY = fixHeight;
        }
        dj_mv_view.setScaleX(decTransY / fixHeight);
        dj_mv_view.setScaleY(decTransY / fixHeight);
        rl_author_middle_info.setTranslationY(decTransY - DisplayUtil.dp2px(App.getInstance(), 2));
        // The title block follows the sibling directly and sits 160dp (two thirds of 240dp) above
        // it.
        rl_title_and_desc_container.setTranslationY(dependency.getTranslationY() - userInfoMiddleHeight * 2f / 3);
        rl_author_info.setVisibility(decTransY != screenHeightWithStatusBar ? View.INVISIBLE : View.VISIBLE);
        // Puts each icon's top at (height − 64dp) / 2. With height 780 and density 3, that is (780
        // − 192) / 2 = 294.
        iv_play_icon.setTranslationY((decTransY - DisplayUtil.dp2px(App.getInstance(), 64)) / 2);
        iv_replay_icon.setTranslationY((decTransY - DisplayUtil.dp2px(App.getInstance(), 64)) / 2);

        // Clamps again with the smaller seek-bar limit, so the seek bar and fullscreen button,
        // placed 44dp above this height, stop short of the parent's bottom.
        if (decTransY > seekBarMaxTransY) {
            decTransY = seekBarMaxTransY;
        } else if (decTransY < fixHeight) {
            decTransY = fixHeight;
        }
        iv_mv_fullscreen.setTranslationY(decTransY - DisplayUtil.dp2px(App.getInstance(), 44));
        rl_seek_bar_container.setTranslationY(decTransY - DisplayUtil.dp2px(App.getInstance(), 44));

        return true;
    }

    /**
     * 监听Touch事件，获取新的translationY,设置为{@link this#dependency}的TransY
     */
    private View.OnTouchListener listener = new View.OnTouchListener() {
        private float downX, downY, originTranslationY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (dependency == null) return true;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    originTranslationY = dependency.getTranslationY();
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    float transY;
                    // Moves the sibling by the raw vertical distance from the press. The result is
                    // bounded to fixHeight..contentTransY + 240dp, and that upper bound is the
                    // translation at which the video reaches its largest height.
                    transY = event.getRawY() - downY + originTranslationY;
                    if (transY < fixHeight) {
                        transY = fixHeight;
                    }
                    if (transY > contentTransY + userInfoMiddleHeight) {
                        transY = contentTransY + userInfoMiddleHeight;
                    }
                    if (canMove)
                        dependency.setTranslationY(transY);
                    // 移动距离小于阈值时视为点击视频
                    if (v == dj_mv_view) {
                        // Uses the straight-line distance from the press. For example, 3 px across
                        // and 4 px down gives 5. A cancel counts too, and the tap fires even while
                        // movement is paused.
                        if (tapListener != null && (Math.sqrt(Math.pow(event.getRawX() - downX, 2) + Math.pow(event.getRawY() - downY, 2)) < mTouchSlop)) {
                            tapListener.onTap();
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    transY = event.getRawY() - downY + originTranslationY;
                    if (transY < fixHeight) {
                        transY = fixHeight;
                    }
                    if (transY > contentTransY + userInfoMiddleHeight) {
                        transY = contentTransY + userInfoMiddleHeight;
                    }
                    if (canMove)
                        dependency.setTranslationY(transY);
                    break;
                default:
                    break;
            }
            // Consuming every action keeps the whole gesture, so these views never run their own
            // click handling.
            return true;
        }
    };
}
