/*
 * Shows a user's signature in a scrollable text view on its own screen, closing at once when the
 * text is empty.
 */
package cn.gallavia.soundsea.ui.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.ui.base.BaseSwipeBackActivity;

public class UserSignInfoActivity extends BaseSwipeBackActivity {


    @BindView(R.id.tv_profile_sign)
    TextView tv_profile_sign;

    private String sign;

    @Override
    public int getContentView() {
        return R.layout.activity_user_sign_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // sign comes from the extra put by open. An empty or missing value ends the activity
        // before any view is touched.
        sign = getIntentBundleString(savedInstanceState, "sign");
        if (TextUtils.isEmpty(sign)) {
            finish();
            return;
        }
        tv_profile_sign.setText(sign);
        // ScrollingMovementMethod lets the TextView scroll text that is taller than the view.
        tv_profile_sign.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @OnClick(R.id.iv_back)
    public void OnViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }


    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because callers may pass a non-activity context, as the
     * fragment does with App.getInstance().
     */
    public static void open(Context context, String sign) {

        Intent intent = new Intent(context, UserSignInfoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("sign", sign);
        context.startActivity(intent);
    }


}
