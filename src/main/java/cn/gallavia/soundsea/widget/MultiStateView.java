package cn.gallavia.soundsea.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Shows its content child, or in place of it a message: state 0 is the content, 1 an error (or
 * login prompt), 2 empty. Tapping the message asks the OnRetryListener to load again.
 */
public class MultiStateView extends FrameLayout {
    public static final int VIEW_STATE_CONTENT = 0;

    private TextView stateTv;
    private OnRetryListener onRetryListener;

    public MultiStateView(Context context) {
        this(context, null);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        stateTv = new TextView(context);
        stateTv.setGravity(Gravity.CENTER);
        stateTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        stateTv.setTextColor(Color.parseColor("#FF707070"));
        stateTv.setVisibility(GONE);
        stateTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRetryListener != null) {
                    onRetryListener.onRetry();
                }
            }
        });
        // The content is hidden whenever the message shows, so their order does not matter.
        addView(stateTv, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setViewState(int state) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != stateTv) {
                child.setVisibility(state == VIEW_STATE_CONTENT ? VISIBLE : INVISIBLE);
            }
        }
        stateTv.setVisibility(state == VIEW_STATE_CONTENT ? GONE : VISIBLE);
    }

    /**
     * Sets the message of the current state.
     */
    public void setStateMessage(String message) {
        stateTv.setText(message);
    }

    /**
     * Switches to the given state and shows the message there.
     */
    public void setStateMessage(int state, String message) {
        setViewState(state);
        setStateMessage(message);
    }

    public void setOnRetryListener(OnRetryListener listener) {
        onRetryListener = listener;
    }

    public interface OnRetryListener {
        void onRetry();
    }
}
