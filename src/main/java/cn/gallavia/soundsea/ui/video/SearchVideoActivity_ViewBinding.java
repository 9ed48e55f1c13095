/*
 * Finds each of SearchVideoActivity's bound views in a source view, casts it to its declared type
 * and stores it in the activity's field. Three views, the cancel text, the clear-text icon and the
 * clear-history icon, get a debouncing listener that forwards to the activity's onClick. Those
 * three views are also kept in this object's fields, so unbind can detach their listeners after it
 * sets every activity field to null. unbind may run only once.
 */
package cn.gallavia.soundsea.ui.video;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.widget.FlowLayout;
import cn.gallavia.soundsea.widget.SwitchFlowLayout;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SearchVideoActivity_ViewBinding implements Unbinder {
    private SearchVideoActivity target;

    /**
     * Holds the clear-history icon. It has no activity field, so this is the only reference unbind
     * can use.
     */
    private View view2131231001;

    /**
     * Holds the cancel text view, so that unbind can remove its listener.
     */
    private View view2131231336;

    /**
     * Holds the clear-text icon, so that unbind can remove its listener.
     */
    private View view2131231008;

    /**
     * Uses the window's decor view as the root, so every lookup searches the whole window.
     */
    public SearchVideoActivity_ViewBinding(SearchVideoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SearchVideoActivity_ViewBinding(final SearchVideoActivity target, View source) {
        this.target = target;

        View view;
        target.rl_root_container = Utils.findRequiredViewAsType(source, R.id.rl_root_container, "field 'rl_root_container'", RelativeLayout.class);
        target.et_search_content = Utils.findRequiredViewAsType(source, R.id.et_search_content, "field 'et_search_content'", EditText.class);
        // One lookup serves both the field and the click listener. If the view is missing, the
        // lookup fails with this description.
        view = Utils.findRequiredView(source, R.id.tv_search_cancel, "field 'tv_search_cancel' and method 'onClick'");
        target.tv_search_cancel = Utils.castView(view, R.id.tv_search_cancel, "field 'tv_search_cancel'", TextView.class);
        view2131231336 = view;
        // The debouncing listener drops rapid repeat clicks before passing a click to the
        // activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.rl_search_local = Utils.findRequiredViewAsType(source, R.id.rl_search_local, "field 'rl_search_local'", RelativeLayout.class);
        target.fl_local_container = Utils.findRequiredViewAsType(source, R.id.fl_local_container, "field 'fl_local_container'", SwitchFlowLayout.class);
        target.fl_hot_container = Utils.findRequiredViewAsType(source, R.id.fl_hot_container, "field 'fl_hot_container'", FlowLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_et_clear, "field 'iv_et_clear' and method 'onClick'");
        target.iv_et_clear = Utils.castView(view, R.id.iv_et_clear, "field 'iv_et_clear'", ImageView.class);
        view2131231008 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ll_search_history = Utils.findRequiredViewAsType(source, R.id.ll_search_history, "field 'll_search_history'", LinearLayout.class);
        target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refresh_layout'", SmartRefreshLayout.class);
        target.rv_search_lesson = Utils.findRequiredViewAsType(source, R.id.rv_search_lesson, "field 'rv_search_lesson'", RecyclerView.class);
        target.rl_empty = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'rl_empty'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_clear_local, "method 'onClick'");
        view2131231001 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        SearchVideoActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rl_root_container = null;
        target.et_search_content = null;
        target.tv_search_cancel = null;
        target.rl_search_local = null;
        target.fl_local_container = null;
        target.fl_hot_container = null;
        target.iv_et_clear = null;
        target.ll_search_history = null;
        target.refresh_layout = null;
        target.rv_search_lesson = null;
        target.rl_empty = null;

        // Removing the listeners stops the views from calling back into the released activity.
        view2131231336.setOnClickListener(null);
        view2131231336 = null;
        view2131231008.setOnClickListener(null);
        view2131231008 = null;
        view2131231001.setOnClickListener(null);
        view2131231001 = null;
    }
}
