/*
 * A LinearLayout subclass whose four constructors pass their arguments unchanged to LinearLayout,
 * so it can be created in code or inflated from XML, with or without a default style attribute or
 * style resource.
 */
package cn.gallavia.soundsea.ui.customsounds.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

class AnimationLinearLayout extends LinearLayout {

    public AnimationLinearLayout(Context context) {
        super(context);
    }

    public AnimationLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimationLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AnimationLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void addView(View child) {

    }
}
