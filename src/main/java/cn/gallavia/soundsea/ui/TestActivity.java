/*
 * Shows two images with Glide through GlideApp, each using GlideUtil.defaultRequestOption. One
 * image comes from a fixed remote address; the other uses an empty string as its model. onDestroy
 * clears the running flag in StaticObjects after the base class teardown.
 */
package cn.gallavia.soundsea.ui;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;

import cn.gallavia.soundsea.GlideApp;
import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.staticobjs.StaticObjects;
import cn.gallavia.soundsea.ui.base.BaseActivity;
import cn.gallavia.soundsea.utils.GlideUtil;

public class TestActivity extends BaseActivity {
    @BindView(R.id.item_cover_iv)
    ImageView itemImage;

    @BindView(R.id.item_cover_iv2)
    ImageView imageView2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // GlideApp.with(this) ties the request to this activity's lifecycle.
        GlideApp.with(this)
                .load("http://images.example/cover/e6/e3/8be0cef20d38f7cd_b.jpg")
                .apply(GlideUtil.defaultRequestOption())
                .into(itemImage);
        GlideApp.with(this)
          .load("")
          .apply(GlideUtil.defaultRequestOption())
          .into(imageView2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        StaticObjects.setRunning(false);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_test;
    }
}
