/*
 * Hosts MessageCommentFragment in main_frame under the title 评论 and handles leaving the screen.
 * The back arrow simply finishes. The back key and the toolbar home item first call judgeGoBack,
 * then continue with the default handling. open starts the screen from any activity.
 */
package cn.gallavia.soundsea.ui.comment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.ui.MainActivity;
import cn.gallavia.soundsea.ui.base.BaseSwipeBackActivity;

public class DJReplyActivity extends BaseSwipeBackActivity {

    @BindView(R.id.main_frame)
    FrameLayout mainFrame;

    @OnClick({R.id.iv_back})
    public void onClick(View view) {
        // Only iv_back is routed here; any other id does nothing.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("评论");
        // replace puts a new fragment instance into main_frame, removing whatever was there.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_frame,MessageCommentFragment.newInstance()).commit();
    }

    @Override
    public int getContentView() {
        return R.layout.dj_activity_upload_song;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                judgeGoBack();
                break;
            default:
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back leaves through judgeGoBack; every key then goes on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            judgeGoBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void judgeGoBack() {
        // Acts only when this is the last activity in its task. It then opens MainActivity with
        // FLAG_ACTIVITY_CLEAR_TOP, so leaving lands on the main screen instead of ending the task.
        if (isTaskRoot()) {
            startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }

    public static void open(Activity activity) {
        Intent intent = new Intent(activity,DJReplyActivity.class);
        activity.startActivity(intent);
    }
}
