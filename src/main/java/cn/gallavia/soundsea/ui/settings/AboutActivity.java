/*
 * Shows the about screen: onCreate writes a fixed version string into the bound version text once
 * the base class has run, and a click on the back button ends the activity.
 */
package cn.gallavia.soundsea.ui.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.ui.base.BaseSwipeBackActivity;

public class AboutActivity extends BaseSwipeBackActivity {

    @BindView(R.id.about_version)
    TextView versionTxt;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The version shown is the literal passed here; it is not read from the installed package.
        versionTxt.setText(String.format("当前版本号：%s", "1.1.2"));
    }

    @OnClick({R.id.iv_back})
    public void onViewClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }


    @Override
    public int getContentView() {
        return R.layout.activity_about;
    }
}
