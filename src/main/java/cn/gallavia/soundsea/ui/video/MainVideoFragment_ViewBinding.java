/*
 * Binds MainVideoFragment's tab layout and pager from the given view into its fields, and clears
 * them in unbind, which may run only once.
 */
package cn.gallavia.soundsea.ui.video;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.gallavia.soundsea.R;

import com.gallavia.base.widget.xtablayout.XTabLayout;

/**
 * @ClassName: MainVideoFragment_ViewBinding
 */

public class MainVideoFragment_ViewBinding implements Unbinder {
    private MainVideoFragment target;

    public MainVideoFragment_ViewBinding(MainVideoFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is of another type.
        target.mainTab = Utils.findRequiredViewAsType(source, R.id.main_tl, "field 'mainTab'", XTabLayout.class);
        target.mainVP = Utils.findRequiredViewAsType(source, R.id.main_vp, "field 'mainVP'", ViewPager.class);
    }

    @Override
    public void unbind() {
        MainVideoFragment target = this.target;
        // Throws on a second unbind, because the first one cleared target.
        if (target == null){
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mainTab = null;
        target.mainVP = null;
    }
}
