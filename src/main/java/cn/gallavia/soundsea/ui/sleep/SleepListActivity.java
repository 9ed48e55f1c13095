/*
 * Screen for one home data item. It reads the item from its launch intent or saved state, shows
 * the item's title, and hosts a MainSleepFragment for it in the sleep_frame container. open starts
 * it with the item as an extra, and the back button closes it.
 */
package cn.gallavia.soundsea.ui.sleep;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.bean.HomeDataItem;
import cn.gallavia.soundsea.ui.base.BaseActivity;

/**
 * 催眠歌曲二级列表
 */
public class SleepListActivity extends BaseActivity {


    @BindView(R.id.tv_title)
    TextView tv_title;

    public static final String PARAM_HOME_DATA_INFO = "param_home_data_info";
    private HomeDataItem dataItem;

    @Override
    public int getContentView() {
        return R.layout.activity_sleep;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without an item there is nothing to show, so the activity finishes before touching the
        // title or adding the fragment.
        dataItem = (HomeDataItem) getIntentBundleSerializable(savedInstanceState, PARAM_HOME_DATA_INFO);
        if (dataItem == null) {
            finish();
            return;
        }

        tv_title.setText(dataItem.getTitle());

        // commitNowAllowingStateLoss runs the add right away and does not throw if state was
        // already saved. A recreated activity keeps the fragment its manager restored.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.sleep_frame, MainSleepFragment.newInstance(dataItem)).commitNowAllowingStateLoss();
        }
    }

    @OnClick({R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * clz lets the caller choose the activity class to start; a null item starts nothing.
     */
    public static void open(Activity activity, Class<?> clz, HomeDataItem dataItem) {
        if (dataItem == null) return;
        Intent intent = new Intent(activity, clz);
        intent.putExtra(PARAM_HOME_DATA_INFO, dataItem);
        activity.startActivity(intent);
    }
}
