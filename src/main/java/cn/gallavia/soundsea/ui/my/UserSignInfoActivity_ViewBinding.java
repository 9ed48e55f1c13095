/*
 * Binds the activity's signature TextView and wires the back button to OnViewClick; unbind
 * releases both, and only once.
 */
package cn.gallavia.soundsea.ui.my;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gallavia.soundsea.R;

public class UserSignInfoActivity_ViewBinding implements Unbinder {
    private UserSignInfoActivity target;

    /**
     * Back button reference, kept so unbind can clear its listener.
     */
    private View view2131230997;

    public UserSignInfoActivity_ViewBinding(UserSignInfoActivity target) {
        // Activity form: binds against the window's decor view, the root that holds the content
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    public UserSignInfoActivity_ViewBinding(final UserSignInfoActivity target, View source) {
        this.target = target;

        View view;
        target.tv_profile_sign = Utils.findRequiredViewAsType(source, R.id.tv_profile_sign, "field 'tv_profile_sign'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'OnViewClick'");
        view2131230997 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnViewClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        UserSignInfoActivity target = this.target;
        // A second unbind throws because target was already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tv_profile_sign = null;

        view2131230997.setOnClickListener(null);
        view2131230997 = null;
    }
}
