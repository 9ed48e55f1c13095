/*
 * Binds VideoActivity's three views by id and sends clicks on the quality label and the more
 * button to VideoActivity.onClick through debouncing listeners. unbind clears the fields and the
 * listeners, and it throws if it is called a second time.
 */
package cn.gallavia.soundsea.ui.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.ui.video.view.CustomSimpleVideoLayout;

public class VideoActivity_ViewBinding implements Unbinder {

    private VideoActivity target;

    private View qualityClickView;
    private View moreClickView;

    /**
     * Binds against the activity's decor view, so every id is looked up in the whole window.
     */
    public VideoActivity_ViewBinding(VideoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * findRequiredView throws when an id is absent from source, so all three ids must exist in the
     * inflated layout.
     */
    public VideoActivity_ViewBinding(final VideoActivity target, View source) {
        this.target = target;

        target.custom_video_layout = Utils.findRequiredViewAsType(source, R.id.custom_video_layout, "field 'custom_video_layout'", CustomSimpleVideoLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_mv_quality, "field 'tv_mv_quality' and method 'onClick'");
        target.tv_mv_quality = Utils.castView(view, R.id.tv_mv_quality, "field 'tv_mv_quality'", TextView.class);
        // Kept so that unbind can detach the listener later.
        qualityClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_mv_more, "field 'iv_mv_more' and method 'onClick'");
        target.iv_mv_more = Utils.castView(view, R.id.iv_mv_more, "field 'iv_mv_more'", ImageView.class);
        moreClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        VideoActivity target = this.target;
        // The cleared target marks a finished unbind, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.custom_video_layout = null;
        target.tv_mv_quality = null;
        target.iv_mv_more = null;

        qualityClickView.setOnClickListener(null);
        qualityClickView = null;
        moreClickView.setOnClickListener(null);
        moreClickView = null;

    }

}
