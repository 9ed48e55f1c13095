/*
 * Main screen with four tabs (home, video, custom sounds and me), each a fragment kept in
 * main_frame under its class name as tag. A nav click or a MessageChangePage event first marks the
 * selected nav view through setNavSelected, then calls changeFragment. changeFragment adds a
 * fragment on its first visit and afterwards only hides and shows it, recording preTag and
 * preNavId, which are saved and restored across recreation. Listeners on AudioPlayer and
 * CustomSoundsPlayer toggle two wave views, and NotifyManager drives the red dot on the me tab.
 * The listener and EventBus registrations made in onCreate are removed in onDestroy.
 */
package cn.gallavia.soundsea.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.gallavia.soundsea.App;
import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.audioplayer.AudioPlayer;
import cn.gallavia.soundsea.audioplayer.OnAudioPlayerListener;
import cn.gallavia.soundsea.bean.Song;
import cn.gallavia.soundsea.bean.User;
import cn.gallavia.soundsea.events.MessageChangePage;
import cn.gallavia.soundsea.events.NotifyEventMessage;
import cn.gallavia.soundsea.manager.IsFavoriteManager;
import cn.gallavia.soundsea.manager.NotifyManager;
import cn.gallavia.soundsea.net.resp.RespBody;
import cn.gallavia.soundsea.staticobjs.StaticObjects;
import cn.gallavia.soundsea.ui.base.BaseActivity;
import cn.gallavia.soundsea.ui.customsounds.CustomSoundsFragment;
import cn.gallavia.soundsea.ui.customsounds.player.CustomSoundsPlayer;
import cn.gallavia.soundsea.ui.floatplayer.FloatPlayView;
import cn.gallavia.soundsea.ui.home.MainHomeFragment;
import cn.gallavia.soundsea.ui.my.MainMePageFragment;
import cn.gallavia.soundsea.ui.video.MainVideoFragment;
import cn.gallavia.soundsea.utils.SessionUtil;
import cn.gallavia.soundsea.widget.SongWaveView;

import com.gallavia.base.utils.ClickUtils;
import com.gallavia.base.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements NotifyManager.RedPointListener {

    @BindView(R.id.nav_home_rb)
    TextView navHomeRB;
    @BindView(R.id.nav_video_rb)
    TextView navVideoRB;
    @BindView(R.id.nav_custom_rb)
    TextView navCustomRB;
    @BindView(R.id.nav_me_rb)
    TextView navMeRB;
    @BindView(R.id.float_player_sleep)
    FloatPlayView mFloatPlayer;
    @BindView(R.id.float_player_sound)
    FloatPlayView mSoundFloatPlayer;
    @BindView(R.id.custom_wave_view)
    SongWaveView customWaveView;
    @BindView(R.id.sleep_wave_view)
    SongWaveView sleepWaveView;
    @BindView(R.id.iv_mine_red_dot)
    ImageView iv_mine_red_dot;

    private FragmentManager fragmentManager;
    /**
     * Starts empty, a tag no fragment is added under. The first changeFragment call therefore
     * finds no previous fragment to hide.
     */
    private String preTag = "";
    /**
     * Id of the selected nav view. setNavSelected writes it and onSaveInstanceState saves it.
     */
    private int preNavId = 0;
    /**
     * Starts empty, so the first session seen in onResume with a non-empty uid triggers a
     * favorites load.
     */
    String currentUid = "";

    /**
     * On start, updateCustomWaveView recomputes the custom-sounds wave for the current tab. On
     * pause, the wave is hidden whatever tab is shown.
     */
    private CustomSoundsPlayer.OnCustomSoundsPlayerListener customAudioEvent = new CustomSoundsPlayer.OnCustomSoundsPlayerListener(){

        @Override
        public void onAudioStart() {
            updateCustomWaveView(preTag);
        }

        @Override
        public void onAudioPause() {
            customWaveView.setVisibility(View.GONE);
        }

        @Override
        public void onTimeCountDown(long count) {

        }
    };

    /**
     * Only start and pause do anything here. Start recomputes the sleep wave for the current tab,
     * and pause hides it.
     */
    private OnAudioPlayerListener audioPlayerListener = new OnAudioPlayerListener() {
        @Override
        public void onAudioChange(Song music) {

        }

        @Override
        public void onAudioProgress(long current, long total) {

        }

        @Override
        public void onTimeCountDown(long progress) {

        }

        @Override
        public void onAudioLoading(boolean isLoading) {

        }

        @Override
        public void onAudioStart() {
            updateSleepWaveStatus(preTag);
        }

        @Override
        public void onAudioPause() {
            sleepWaveView.setVisibility(View.GONE);
        }

        @Override
        public void onAudioBufferingUpdate(int percent) {

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        CustomSoundsPlayer.getInstance().addOnPlayEventListener(customAudioEvent);
        AudioPlayer.getInstance().addOnPlayEventListener(audioPlayerListener);
        // The running flag is set while this screen exists and cleared again in onDestroy.
        StaticObjects.setRunning(true);
        NotifyManager.getInstance().registerListener(this);
        NotifyManager.getInstance().init(mSubscriptions);
        fragmentManager = getSupportFragmentManager();
        String tag = MainHomeFragment.class.getName();
        int navId = R.id.nav_home_rb;
        // After recreation, the saved tag and nav id replace the home defaults. Because preTag
        // then equals tag, changeFragment returns early without a transaction, so the screen keeps
        // whatever fragments the FragmentManager restored. Only the wave views, float players and
        // nav selection are updated.
        if (savedInstanceState != null) {
            preTag = savedInstanceState.getString("pretag", tag);
            navId = savedInstanceState.getInt("preNavId", R.id.nav_home_rb);
            preNavId = navId;
            tag = preTag;
        }
        changeFragment(tag);
        changeNavUI(navId);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The keys pretag and preNavId must match the ones onCreate reads back.
        super.onSaveInstanceState(outState);
        outState.putString("pretag", preTag);
        outState.putInt("preNavId", preNavId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CustomSoundsPlayer.getInstance().removeOnPlayEventListener(customAudioEvent);
        AudioPlayer.getInstance().removeOnPlayEventListener(audioPlayerListener);
        EventBus.getDefault().unregister(this);
        StaticObjects.setRunning(false);
        NotifyManager.getInstance().unRegisterListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        User user = SessionUtil.getSession(this);
        // Favorites are fetched only when the uid differs from the last one seen. With no session,
        // currentUid keeps its previous value.
        if (user != null) {
            // A null uid never equals currentUid, so it counts as a change, as does any uid after it.
            boolean isChangeUser = (currentUid == null || !currentUid.equals(user.getUid()));
            currentUid = user.getUid();
            if (isChangeUser) {
                IsFavoriteManager.getInstance().loadShortFavoriteSheetFromServer(user.getSig(),null,null,null);
            }
        }
        // On every resume, the latest message info NotifyManager holds is applied to the red dot
        // again.
        if(NotifyManager.getInstance().getMessageInfo() != null)
            updateRedPoint(NotifyManager.getInstance().getMessageInfo());
    }

    @Override
    public int getContentView() {
        return R.layout.activity_main;
    }

    /**
     * The custom wave shows only while the custom sounds player is playing and another tab is
     * selected. Example: playing while on the video tab shows it; switching to the custom tab
     * hides it.
     */
    private void updateCustomWaveView(String newTag) {
        if (newTag.equals(CustomSoundsFragment.class.getName())
                || !CustomSoundsPlayer.getInstance().isPlaying()) {
            customWaveView.setVisibility(View.GONE);
        } else {
            customWaveView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same rule for the sleep wave, using AudioPlayer and the home tab. Playing audio shows the
     * wave on the video, custom or me tab and hides it on home.
     */
    private void updateSleepWaveStatus(String newTag) {
        if (newTag.equals(MainHomeFragment.class.getName())
                || !AudioPlayer.getInstance().isPlaying()) {
            sleepWaveView.setVisibility(View.GONE);
        } else {
            sleepWaveView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Waves and float players are updated even when the tab does not change. Home shows only the
     * sleep float player, the other three tabs hide both, and any other tag leaves them as they
     * were.
     */
    private Fragment changeFragment(String newTag) {
        updateSleepWaveStatus(newTag);
        updateCustomWaveView(newTag);
        if (newTag.equals(MainHomeFragment.class.getName())) {
            mFloatPlayer.setShow(true);
            mSoundFloatPlayer.setShow(false);
        } else if (newTag.equals(CustomSoundsFragment.class.getName())
                || newTag.equals(MainVideoFragment.class.getName())
                || newTag.equals(MainMePageFragment.class.getName())) {
            mFloatPlayer.setShow(false);
            mSoundFloatPlayer.setShow(false);
        }
        // Reselecting the current tab ends here, with no transaction and preTag unchanged.
        if (preTag.equals(newTag)) {
            return fragmentManager.findFragmentByTag(newTag);
        }
        Fragment newFragment = fragmentManager.findFragmentByTag(newTag);
        Fragment preFragment = fragmentManager.findFragmentByTag(preTag);
        if (newFragment == null) {
            if (newTag.equals(MainHomeFragment.class.getName())) {
                newFragment = MainHomeFragment.newInstance();
            } else if (newTag.equals(CustomSoundsFragment.class.getName())) {
                newFragment = CustomSoundsFragment.newInstance();
            } else if (newTag.equals(MainVideoFragment.class.getName())) {
                newFragment = MainVideoFragment.newInstance("from_main", null);
            } else if (newTag.equals(MainMePageFragment.class.getName())) {
                newFragment = MainMePageFragment.newInstance();
            }
            // On a first visit the new fragment is added, and any previous fragment is hidden in
            // the same transaction. executePendingTransactions commits this at once, so the
            // fragment is attached before it is marked user-visible.
            if (preFragment == null) {
                // commitAllowingStateLoss lets a switch go through even after the state has been
                // saved; that transaction is then missing from the saved state.
                fragmentManager.beginTransaction().add(R.id.main_frame, newFragment, newTag).commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
                newFragment.setUserVisibleHint(true);
            } else {
                preFragment.setUserVisibleHint(false);
                fragmentManager.beginTransaction().add(R.id.main_frame, newFragment, newTag).hide(preFragment).commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
                newFragment.setUserVisibleHint(true);
            }
        } else {
            // On a revisit, the kept fragment is only shown (and the previous one hidden), and the
            // commit is left asynchronous. Fragments are never removed here, so each one keeps its
            // state across tab switches.
            if (preFragment == null) {
                fragmentManager.beginTransaction().show(newFragment).commitAllowingStateLoss();
                newFragment.setUserVisibleHint(true);
            } else {
                preFragment.setUserVisibleHint(false);
                fragmentManager.beginTransaction().hide(preFragment).show(newFragment).commitAllowingStateLoss();
                newFragment.setUserVisibleHint(true);
            }
        }
        // Recorded only after a real switch, so the next call hides this fragment.
        preTag = newTag;
        return newFragment;
    }

    private void changeNavUI(int newNavId) {
        setNavSelected(newNavId);
    }

    /**
     * For each of the four known ids, exactly one nav view ends up selected. Any other id still
     * updates preNavId but changes no selection.
     */
    private void setNavSelected(int newNavId) {
        preNavId = newNavId;
        switch (newNavId) {
            case R.id.nav_home_rb:
                navHomeRB.setSelected(true);
                navVideoRB.setSelected(false);
                navCustomRB.setSelected(false);
                navMeRB.setSelected(false);
                break;
            case R.id.nav_video_rb:
                navHomeRB.setSelected(false);
                navVideoRB.setSelected(true);
                navCustomRB.setSelected(false);
                navMeRB.setSelected(false);
                break;
            case R.id.nav_custom_rb:
                navHomeRB.setSelected(false);
                navVideoRB.setSelected(false);
                navCustomRB.setSelected(true);
                navMeRB.setSelected(false);
                break;
            case R.id.nav_me_rb:
                navHomeRB.setSelected(false);
                navVideoRB.setSelected(false);
                navCustomRB.setSelected(false);
                navMeRB.setSelected(true);
                break;
        }
    }

    @OnClick({R.id.nav_home_rb, R.id.nav_video_rb, R.id.nav_custom_rb, R.id.nav_me_rb})
    public void onClick(View view) {
        // A click that ClickUtils.isFastClick(500) reports as fast is dropped before any state
        // changes.
        if(ClickUtils.isFastClick(500))
            return;
        // Each case selects the nav view first and then switches the fragment, so preNavId and
        // preTag change together.
        switch (view.getId()) {
            case R.id.nav_home_rb:
                changeNavUI(view.getId());
                changeFragment(MainHomeFragment.class.getName());
                break;
            case R.id.nav_video_rb:
                changeNavUI(view.getId());
                changeFragment(MainVideoFragment.class.getName());
                break;
            case R.id.nav_custom_rb:
                changeNavUI(view.getId());
                changeFragment(CustomSoundsFragment.class.getName());
                break;
            case R.id.nav_me_rb:
                changeNavUI(view.getId());
                changeFragment(MainMePageFragment.class.getName());
                break;

        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyMessage(NotifyEventMessage message) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangePage(MessageChangePage message) {
        // Any nonzero index switches to the custom sounds tab. A null message or index 0 is
        // ignored.
        if (message != null && message.index != 0) {
            changeNavUI(R.id.nav_custom_rb);
            changeFragment(CustomSoundsFragment.class.getName());
        }
    }

    /**
     * Set by the first back press and reset 5000 ms later.
     */
    private boolean canExit = false;

    @Override
    public void onBackPressed() {
        // The first press arms canExit, shows a toast and posts a reset on navMeRB. A second press
        // inside the window runs the default back handling. Example: presses at 0 s and 3 s exit;
        // presses at 0 s and 6 s only show the toast twice.
        if (!canExit) {
            canExit = true;
            navMeRB.postDelayed(new Runnable() {
                @Override
                public void run() {
                    canExit = false;
                }
            }, 5 * 1000);
            ToastUtil.toast(App.getInstance(), "再按一次退出声海");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void updateRedPoint(RespBody.UpdateMessageInfoResult.UpdateMessageInfo info) {
        // The binding's unbind sets this field to null, and a call that comes after that does
        // nothing.
        if (iv_mine_red_dot == null)
            return;
        // Any positive song_reply count shows the dot. Zero or less hides it as INVISIBLE, which
        // keeps its layout space.
        iv_mine_red_dot.setVisibility(info.getSong_reply() > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
