/*
 * onMeasure and onLayout walk the visible children with the same wrapping rule, so both passes
 * break lines at the same chips. A child starts a new line only when the current line already
 * holds something and the child would reach past the inner width. setViews rebuilds the children
 * as chips from createChip, and the next layout pass places them.
 */
package cn.gallavia.soundsea.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallavia.base.utils.DisplayUtil;

import java.util.List;

/**
 * Lays its children out left to right and wraps to a new line when a child does not fit.
 * setViews fills it with one word chip per text.
 */
public class FlowLayout extends ViewGroup {

    /**
     * Gap between chips, both across and between lines.
     */
    protected int spacing;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 10 dp is converted once; at density 3 this is 30 px.
        spacing = DisplayUtil.dp2px(context, 10);
    }

    /**
     * Replaces the chips with the given words. A tap on a chip reports its word.
     */
    public void setViews(List<String> words, final OnItemClickListener listener) {
        // Old chips are removed first, so a null list leaves the layout empty instead of keeping
        // stale words.
        removeAllViews();
        if (words == null) return;
        for (final String word : words) {
            TextView chip = createChip(word);
            chip.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each chip captures the listener of this call; with a null listener the chips
                    // are clickable but report nothing.
                    if (listener != null) {
                        listener.onItemClick(word);
                    }
                }
            });
            addView(chip);
        }
    }

    protected TextView createChip(String word) {
        TextView chip = new TextView(getContext());
        int horizontal = DisplayUtil.dp2px(getContext(), 12);
        int vertical = DisplayUtil.dp2px(getContext(), 6);
        chip.setPadding(horizontal, vertical, horizontal, vertical);
        chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        chip.setTextColor(Color.parseColor("#FF707070"));
        // Keeps each word on one row inside its chip.
        chip.setSingleLine(true);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#FFF2F2F2"));
        background.setCornerRadius(DisplayUtil.dp2px(getContext(), 15));
        chip.setBackground(background);
        chip.setText(word);
        return chip;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This is the inner width left for chips; subtracting the padding makes it match the
        // maxRight test in onLayout.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // Children are measured against this layout's own specs, and measureChild takes the
            // padding off.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            // The lineWidth > 0 test keeps an over-wide child on an empty line instead of wrapping
            // before it. Example: with an inner width of 300, chips of 120 and 150 and spacing 30,
            // lineWidth is 150 after the first chip, and 150 + 150 = 300 is not more than 300, so
            // the second chip stays on that line.
            if (lineWidth > 0 && lineWidth + childWidth > maxWidth) {
                height += lineHeight + spacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            // Spacing is added after every chip, including the last on a line. The wrap test does
            // not add it for the new chip, so a chip may end flush with the right edge.
            lineWidth += childWidth + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // Adds the last line, which the loop never closed; with no visible children only the
        // padding remains.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // The width always takes the full spec size, while resolveSize keeps the height within the
        // parent's limit.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int childWidth = child.getMeasuredWidth();
            // The rule is the same as in onMeasure: left past the padding means the line already
            // holds a chip.
            if (left > getPaddingLeft() && left + childWidth > maxRight) {
                left = getPaddingLeft();
                top += lineHeight + spacing;
                lineHeight = 0;
            }
            // Chips are top-aligned within a line; a shorter chip is not centred against a taller
            // one.
            child.layout(left, top, left + childWidth, top + child.getMeasuredHeight());
            left += childWidth + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(String text);
    }
}
