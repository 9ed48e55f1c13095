/*
 * Shows the feedback screen: a long press on the tv_weixin text copies the weixin_num string
 * resource to the clipboard and shows a toast, and the back button finishes the activity.
 */
package cn.gallavia.soundsea.ui.settings;

import android.content.ClipboardManager;
import android.view.View;

import butterknife.OnClick;
import butterknife.OnLongClick;

import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.ui.base.BaseSwipeBackActivity;

import com.gallavia.base.utils.ToastUtil;

public class FeedbackActivity extends BaseSwipeBackActivity {

    @OnLongClick({R.id.tv_weixin})
    public boolean onViewLongClick(View view) {
        switch (view.getId()) {
            case R.id.tv_weixin:
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                cm.setText(getString(R.string.weixin_num));
                ToastUtil.toast(getActivity(), "已复制到剪切板");
                break;

        }
        // Returning true consumes the long press, so no ordinary click is performed after it.
        return true;
    }

    @OnClick({R.id.iv_back})
    public void onViewClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_feedback;
    }
}
