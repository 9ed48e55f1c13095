/*
 * Screen that shows a MainVideoFragment for one HomeDataItem passed in the launching intent. It
 * adds back and search buttons around the fragment. The item travels as a Serializable extra under
 * PARAM_HOME_DATA_INFO, and open is the helper that puts it there.
 */
package cn.gallavia.soundsea.ui.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import cn.gallavia.soundsea.App;
import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.bean.HomeDataItem;
import cn.gallavia.soundsea.ui.base.BaseActivity;

public class VideoListActivity extends BaseActivity {
    /**
     * Extra key shared by open, which writes the item, and onCreate, which reads it back.
     */
    public static final String PARAM_HOME_DATA_INFO = "param_home_data_info";

    private HomeDataItem dataItem;

    @Override
    public int getContentView() {
        return R.layout.activity_video;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataItem = (HomeDataItem) getIntentBundleSerializable(savedInstanceState, PARAM_HOME_DATA_INFO);
        // commitNow makes the fragment present before onCreate returns, and loss of state is
        // accepted. A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.sleep_frame, MainVideoFragment.newInstance(MainVideoFragment.FROM_VIDEO_LIST, dataItem))
                    .commitNowAllowingStateLoss();
        }
    }

    /**
     * Back closes this screen; search opens the video search screen.
     */
    @OnClick({R.id.iv_back, R.id.iv_search})
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        } else if (view.getId() == R.id.iv_search) {
            // The search screen is started from the application instance rather than from this
            // activity.
            BaseActivity.open(App.getInstance(), SearchVideoActivity.class);
        }
    }

    /**
     * Does nothing when item is null, so this screen is not started without its data. clazz lets a
     * caller launch any activity class with the item stored under the same key.
     */
    public static void open(Activity activity, Class clazz, HomeDataItem item) {
        if (item == null) {
            return;
        }
        Intent intent = new Intent(activity, clazz);
        intent.putExtra(PARAM_HOME_DATA_INFO, item);
        activity.startActivity(intent);
    }
}
