/*
 * Reads a file path from the intent that started it and shows it in one image view, animated when
 * the path ends in ".gif". Two buttons share one click handler, and only the select button sets a
 * result before the activity closes.
 */
package cn.gallavia.soundsea.keyboard;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.gallavia.soundsea.GlideApp;
import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.ui.base.BaseActivity;

/**
 * 预览选中的图片/GIF (PARAM_PATH)。确定时返回 RESULT_OK 和 select=true，取消或返回键不带结果。
 */
public class GIfAndImagePreviewActivity extends BaseActivity {

    public static final String PARAM_PATH = "PARAM_PATH";
    public static final String RESULT_SELECT = "select";

    @BindView(R.id.iv_preview)
    ImageView iv_preview;

    @Override
    public int getContentView() {
        return R.layout.dj_activity_gif_and_image_preview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra(PARAM_PATH);
        // Covers both a missing extra (null) and an empty string; the activity closes with no
        // result, so the caller gets RESULT_CANCELED.
        if (TextUtils.isEmpty(path)) {
            finish();
            return;
        }
        // The suffix check is case-sensitive, so a path ending in ".GIF" goes through the default
        // load.
        if (path.endsWith(".gif")) {
            GlideApp.with(this).asGif().load(path).into(iv_preview);
        } else {
            GlideApp.with(this).load(path).into(iv_preview);
        }
    }

    @OnClick({R.id.tv_preview_cancel, R.id.tv_preview_select})
    public void onClick(View view) {
        // Any other view, meaning cancel, skips setResult and only finishes.
        if (view.getId() == R.id.tv_preview_select) {
            Intent data = new Intent();
            data.putExtra(RESULT_SELECT, true);
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
