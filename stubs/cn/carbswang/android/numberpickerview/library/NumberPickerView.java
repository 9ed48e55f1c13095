/*
 * Stand-in for NumberPickerView (cn.carbswang.android.numberpickerview.library), written for this
 * project. A scrolling wheel of displayed values between a min and max index, built on the
 * platform's android.widget.NumberPicker (setDisplayedValues, setMinValue, setMaxValue, setValue,
 * getValue); like the original it is picked by scrolling only, not typed into. Takes the standard
 * android: layout attributes; no own attributes.
 */
package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

public class NumberPickerView extends NumberPicker {

    public NumberPickerView(Context context) {
        super(context);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public NumberPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }
}
