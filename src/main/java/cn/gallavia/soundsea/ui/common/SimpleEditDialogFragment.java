/*
 * Shows a small dialog that edits one string and returns it through a callback. newInstance stores
 * a SimpleEditDialogParams in the arguments, and onCreate reads it back or uses empty defaults.
 * onCreateView then fills the title, save text, hint, length limit and current content from it.
 * The result reaches a caller only through the three-argument show, because the listener is held
 * only in a field. A save click checks the text against params.isEmpty, then calls onSave and
 * dismisses.
 */
package cn.gallavia.soundsea.ui.common;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.gallavia.soundsea.R;

import com.gallavia.base.utils.ToastUtil;

import java.io.Serializable;

/**
 * One-line editor dialog: a title, the save text on the right and an input prefilled with the
 * current value. Save hands the text to the OnEditListener and closes the dialog.
 */
public class SimpleEditDialogFragment extends DialogFragment {
    /**
     * Key under which the params are kept in the arguments bundle.
     */
    private static final String PARAM_EDIT_PARAMS = "param_edit_params";

    @BindView(R.id.edit_title_tv)
    TextView titleTv;
    @BindView(R.id.edit_content_et)
    EditText contentEt;
    @BindView(R.id.edit_save_tv)
    TextView saveTv;

    private SimpleEditDialogParams params;
    private OnEditListener onEditListener;
    private Unbinder unbinder;

    public static SimpleEditDialogFragment newInstance(SimpleEditDialogParams params) {
        SimpleEditDialogFragment fragment = new SimpleEditDialogFragment();
        Bundle args = new Bundle();
        // The params go into the arguments as a Serializable, so onCreate can read them back.
        args.putSerializable(PARAM_EDIT_PARAMS, params);
        fragment.setArguments(args);
        return fragment;
    }

    public void show(FragmentManager manager, String tag, OnEditListener listener) {
        // The listener is set before the dialog is shown, so it is in place before the save view
        // can be clicked.
        onEditListener = listener;
        show(manager, tag);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE removes the dialog's own title bar, leaving titleTv as the only title;
        // theme 0 picks the default theme for that style.
        setStyle(STYLE_NO_TITLE, 0);
        if (getArguments() != null) {
            params = (SimpleEditDialogParams) getArguments().getSerializable(PARAM_EDIT_PARAMS);
        }
        // Missing arguments or a null entry fall back to default params: no title, isEmpty true
        // and max 0.
        if (params == null) {
            params = new SimpleEditDialogParams();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_simple_edit, container, false);
        unbinder = ButterKnife.bind(this, view);
        titleTv.setText(params.title);
        saveTv.setText(params.rightText);
        contentEt.setHint(params.hint);
        // The filter must be set before the text, so a longer stored value is cut to max.
        if (params.max > 0) {
            contentEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(params.max)});
        }
        contentEt.setText(params.content);
        // The length is read back from the field, not from params.content, so the index stays
        // valid after the filter shortens the text or when content is null.
        contentEt.setSelection(contentEt.getText().length());
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @OnClick(R.id.edit_save_tv)
    void onSaveClick() {
        String editStr = contentEt.getText().toString();
        // An empty or whitespace-only value is refused only when isEmpty(false) was set. The text
        // passed on keeps its spaces, so " a " is saved as typed.
        if (!params.isEmpty && TextUtils.isEmpty(editStr.trim())) {
            ToastUtil.toast(getContext(), "内容不能为空");
            return;
        }
        if (onEditListener != null) {
            onEditListener.onSave(editStr);
        }
        // The dialog closes after a save even when no listener is set.
        dismiss();
    }

    /**
     * isEmpty is true by default, so an empty value is accepted unless isEmpty(false) is set.
     * max 0 means no length limit.
     */
    public static class SimpleEditDialogParams implements Serializable {
        private String content;
        private String title;
        private String hint;
        private String rightText;
        private boolean isEmpty = true;
        private int max;

        public SimpleEditDialogParams content(String content) {
            this.content = content;
            return this;
        }

        public SimpleEditDialogParams title(String title) {
            this.title = title;
            return this;
        }

        public SimpleEditDialogParams hint(String hint) {
            this.hint = hint;
            return this;
        }

        public SimpleEditDialogParams rightText(String rightText) {
            this.rightText = rightText;
            return this;
        }

        public SimpleEditDialogParams isEmpty(boolean isEmpty) {
            this.isEmpty = isEmpty;
            return this;
        }

        public SimpleEditDialogParams max(int max) {
            this.max = max;
            return this;
        }
    }

    public interface OnEditListener {
        void onSave(String editStr);
    }
}
