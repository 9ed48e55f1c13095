/*
 * Shows a mix of sounds that play together in the shared CustomSoundsPlayer singleton, as a row of
 * CustomPlayingView tiles in soundsLayout, above a tabbed ViewPager of sound categories. The
 * fragment keeps each tile's controller in playingViewMap, keyed by the song's mid. The presenter
 * fills the row from the saved mix and fills the pager from category lists, on each onResume. The
 * mix is saved again in onDestroyView. Selection events from EventBus add or remove sounds, and
 * player callbacks update the play button and the visible page. The view and presenter are made in
 * onCreateView, before onResume asks the presenter for data.
 */
package cn.gallavia.soundsea.ui.customsounds;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.audioplayer.AudioPlayer;
import cn.gallavia.soundsea.bean.Song;
import cn.gallavia.soundsea.bean.TableClass;
import cn.gallavia.soundsea.staticobjs.StaticObjects;
import cn.gallavia.soundsea.ui.base.BaseFragment;
import cn.gallavia.soundsea.ui.customsounds.player.CustomSoundsPlayer;
import cn.gallavia.soundsea.ui.customsounds.view.CustomPlayingView;
import cn.gallavia.soundsea.ui.player.AudioPlayerSetTimeDialog;

import com.gallavia.base.utils.LogUtil;
import com.gallavia.base.utils.TimeUtil;
import com.gallavia.base.utils.ToastUtil;
import com.gallavia.base.widget.xtablayout.XTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link CustomSoundsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CustomSoundsFragment extends BaseFragment implements
        CustomSoundsView,
        CustomSoundsPlayer.OnCustomSoundsPlayerListener{

    /**
     * These views are filled by CustomSoundsFragment_ViewBinding and set to null by its unbind, so
     * callbacks that may run without a view check them first.
     */
    @BindView(R.id.main_tl)
    XTabLayout mainTab;
    @BindView(R.id.main_vp)
    ViewPager mainVP;
    @BindView(R.id.sounds_layout)
    LinearLayout soundsLayout;
    @BindView(R.id.time_countdown_tv)
    TextView timeCountDownTv;

    @BindView(R.id.play_pause_btn)
    AppCompatImageView playPauseBtn;
    @BindView(R.id.play_setting_btn)
    AppCompatImageButton settingBtn;
    @BindView(R.id.play_set_time_btn)
    AppCompatImageButton setTimeBtn;

    CustomSoundsPresenter mPresenter;
    CustomSoundsAdapter mAdapter;
    /**
     * Maps a song's mid to its tile; each tile's view carries the same mid as its tag, which is
     * how a clicked view finds its entry.
     */
    Map<String,CustomPlayingView> playingViewMap = new HashMap<>();

    public CustomSoundsFragment() {
        // Required empty public constructor
    }

    public static CustomSoundsFragment newInstance() {
        // The argument bundle is empty; newInstance takes no parameters to store.
        CustomSoundsFragment fragment = new CustomSoundsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public int getContentView() {
        return R.layout.frg_main_custom_sounds;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime and unregistered in onDestroy, not per view.
        EventBus.getDefault().register(this);
        // Records whether the shared player already holds sounds; initLastCustomSounds uses it to
        // choose between only drawing the saved mix and also loading it into the player.
        StaticObjects.setCustomPlayerHasSong(!CustomSoundsPlayer.getInstance().isEmpty());
        hasInitLastUI = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Added per view and removed in onDestroyView, so player callbacks reach only a fragment
        // that has views.
        CustomSoundsPlayer.getInstance().addOnPlayEventListener(this);
        mPresenter = new CustomSoundsPresenter(this);
        initView();
        return view;
    }

    private void initView(){
        // The player is a singleton that may already be counting down or playing before this view
        // exists, so the countdown text and button state are copied from it here.
        onTimeCountDown(CustomSoundsPlayer.getInstance().getTimeCount());
        if (playPauseBtn != null) {
            playPauseBtn.setSelected(CustomSoundsPlayer.getInstance().isPlaying());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume; hasInitLastUI keeps a second call from adding the saved tiles to
        // the row twice.
        mPresenter.getLastCustomSounds();
        mPresenter.getTabClass();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // The countdown may have moved on while the fragment was hidden, so the text is read
            // again from the player when it is shown.
            onTimeCountDown(CustomSoundsPlayer.getInstance().getTimeCount());
        }
    }

    @Override
    public void onDestroyView() {
        CustomSoundsPlayer.getInstance().removeOnPlayEventListener(this);
        // Saved before the presenter is destroyed, so the mix stored is what the player held when
        // the view went away.
        mPresenter.saveLastCustomSounds();
        mPresenter.onDestroy();
        // A view made again for this fragment gets its rows and its pager adapter anew.
        hasInitLastUI = false;
        mAdapter = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.play_pause_btn,R.id.play_setting_btn,R.id.play_set_time_btn})
    public void onClick(View v){
        switch (v.getId()) {
            case R.id.play_pause_btn:
                // The button's selected state is not changed here; onAudioStart and onAudioPause
                // set it when the player reports back.
                if (CustomSoundsPlayer.getInstance().isPlaying()) CustomSoundsPlayer.getInstance().pause();
                else CustomSoundsPlayer.getInstance().play();
                break;
            case R.id.play_set_time_btn:
                AudioPlayerSetTimeDialog aptDialog = new AudioPlayerSetTimeDialog(getContext(), StaticObjects.getCustomPlayerCountTime(), new AudioPlayerSetTimeDialog.SetTimeListener() {
                    @Override
                    public void onSetTime(int time) {
                        ToastUtil.toast(getContext(),"设置成功");
                        // The factor 60 turns the dialog's value into seconds, the unit
                        // onTimeCountDown receives: 15 gives 900.
                        CustomSoundsPlayer.getInstance().setCloseTimeCount(60 * time);
                    }
                });
                aptDialog.show();
                break;
            case R.id.play_setting_btn:
                CustomPlayerSetVolumeDialog cpvDialog = new CustomPlayerSetVolumeDialog(getContext(), CustomSoundsPlayer.getInstance().getPlayingSounds(), new CustomPlayerSetVolumeDialog.SetVolumeListener() {
                    @Override
                    public void onSetVolume(Song song, int volume) {
                        // One change reaches the player, the stored per-song volume and the tile's
                        // progress, so all three agree on next open.
                        CustomSoundsPlayer.getInstance().setVolume(song, volume);
                        CustomSoundsPresenter.saveLastVolume(song,volume);
                        CustomPlayingView playingView = playingViewMap.get(song.getMid());
                        if (playingView != null) {
                            playingView.changeProgress(volume);
                        }
                    }
                });
                cpvDialog.show();
                break;
        }
    }

    /**
     * Takes a tile's sound out of the mix. When the player holds one sound or none, it only shows
     * a toast, so this path never empties the mix.
     */
    public void onSoundsClick(final View view) {

        if (CustomSoundsPlayer.getInstance().getPlayingSounds().size() <= 1) {
            ToastUtil.toast(getContext(),R.string.custom_empty_toast);
            return;
        }

        //播放动效
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.custom_playing_diss);
        anim.setFillEnabled(true);
        anim.setFillAfter(true);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) { }

            @Override
            public void onAnimationEnd(final Animation animation) {
                view.clearAnimation();
                view.setVisibility(View.GONE);
                // The removal is posted so the row changes after the animation-end callback has
                // returned rather than during it.
                soundsLayout.post(new Runnable() {
                    @Override public void run() {
                        soundsLayout.removeView(view);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) { }
        });
        view.startAnimation(anim);

        //删除数据和界面
        String mid = (String) view.getTag();
        CustomPlayingView playingView = playingViewMap.get(mid);
        if (playingView != null) {
            CustomSoundsPlayer.getInstance().removeSound(playingView.getSong());
        }

        //更新列表UI
        if (mAdapter != null && mainVP != null) {
            // Only the page on screen is refreshed; other pages refresh when selected, through the
            // listener added in initPageAdapter.
            SoundsItemFragment fragment = mAdapter.getFragmentAt(mainVP.getCurrentItem());
            if (fragment != null) fragment.update();
        }

    }

    @Override
    public void onAudioStart() {
        if (playPauseBtn != null) {
            // Selected marks the playing state; onAudioPause clears it.
            playPauseBtn.setSelected(true);
        }

        //更新列表UI
        if (mAdapter != null && mainVP != null) {
            SoundsItemFragment fragment = mAdapter.getFragmentAt(mainVP.getCurrentItem());
            if (fragment != null) fragment.update();
        }
    }

    @Override
    public void onAudioPause() {
        if (playPauseBtn != null) {
            playPauseBtn.setSelected(false);
        }

        //更新列表UI
        if (mAdapter != null && mainVP != null) {
            SoundsItemFragment fragment = mAdapter.getFragmentAt(mainVP.getCurrentItem());
            if (fragment != null) fragment.update();
        }
    }

    @Override
    public void onTimeCountDown(long time) {
        if (timeCountDownTv == null) return;
        if (timeCountDownTv.getVisibility() != View.VISIBLE) timeCountDownTv.setVisibility(View.VISIBLE);
        if (time == 0) timeCountDownTv.setVisibility(View.GONE);
        timeCountDownTv.setText(TimeUtil.timeFormat(time * 1000));
    }

    @Override
    public void initLastCustomSounds(List<Song> songs) {
        if (songs != null && songs.size() != 0) {
            if (StaticObjects.isCustomPlayerHasSong()) {
                if (!hasInitLastUI) {
                    hasInitLastUI = true;
                    for (Song song : songs) {
                        addPlayingItem(song);
                    }
                }
            } else {
                //初始化流程
                hasInitLastUI = true;
                for (Song song : songs) {
                    StaticObjects.setCustomPlayerHasSong(true);
                    // The third argument is true only when the main AudioPlayer is not playing.
                    CustomSoundsPlayer.getInstance().addSound(song, CustomSoundsPresenter.getLastVolume(song),
                            !AudioPlayer.getInstance().isPlaying());
                    addPlayingItem(song);
                }
            }
        }
    }

    /**
     * 是否初始化代码执行完
     */
    private boolean hasInitLastUI = false;
    int addNum = 0;
    /**
     * Zero width with weight 1 makes tiles share the row equally. After adding, a row of more than
     * three drops its oldest tile at index 0, removing that sound from the player. Adding a fourth
     * sound leaves the last three.
     */
    private void addPlayingItem(Song song) {
        //添加新元素
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT,1);
        CustomPlayingView customPlayingView = new CustomPlayingView(getContext(),song);
        customPlayingView.changeProgress(CustomSoundsPresenter.getLastVolume(song));
        final View view = customPlayingView.getView();
        view.setTag(song.getMid());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSoundsClick(v);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long press, so no click, and no removal, follows it.
                return true;
            }
        });

        soundsLayout.addView(view, lp);
        playingViewMap.put(song.getMid(),customPlayingView);

        if (soundsLayout.getChildCount() > 3) {
            View firstView = soundsLayout.getChildAt(0);
            if (firstView != null) {
                String mid = (String) firstView.getTag();
                if (!TextUtils.isEmpty(mid)) {
                    CustomPlayingView playingView = playingViewMap.get(mid);
                    if (playingView != null) {
                        CustomSoundsPlayer.getInstance().removeSound(playingView.getSong());
                    }
                }
            }
            soundsLayout.removeViewAt(0);
        }



    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCustomSelectEvent(CustomSelectEvent event) {
        final Song song = event.song;
        if (song == null) {
            return;
        }
        boolean add = CustomSoundsPlayer.getInstance().addSound(song,
                CustomSoundsPresenter.getLastVolume(song));

        //UI刷新
        if (add) {
            addPlayingItem(song);
        } else {
            final CustomPlayingView playingView = playingViewMap.get(song.getMid());
            if (playingView != null) {
                //音频存在则移除
                onSoundsClick(playingView.getView());
            }
        }
    }

    @Override
    public void initPageAdapter(List<TableClass> classList) {
        if (classList == null) classList = new ArrayList<>();
        try {
            // 0: scrollable, 1: fixed
            if (classList.size() > 5) {
                mainTab.setTabMode(XTabLayout.MODE_SCROLLABLE);
            } else {
                mainTab.setTabMode(XTabLayout.MODE_FIXED);
            }
            // The adapter and the tab/pager listeners are created only on the first call for each
            // view. Later calls hand the new classes to the adapter and adjust the tab count.
            if (null == mAdapter) {
                mAdapter = new CustomSoundsAdapter(getChildFragmentManager(),classList);
                mainVP.setAdapter(mAdapter);
                mainVP.setOffscreenPageLimit(1);
                mainVP.addOnPageChangeListener(new XTabLayout.TabLayoutOnPageChangeListener(mainTab));
                mainTab.setOnTabSelectedListener(new XTabLayout.ViewPagerOnTabSelectedListener(mainVP));
                // Only the visible page follows the mix, so a page shows it anew when selected.
                mainVP.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        SoundsItemFragment fragment = mAdapter.getFragmentAt(position);
                        if (fragment != null) fragment.update();
                    }
                });
            } else {
                mAdapter.setCategories(classList);
            }
            int newSize = classList.size();
            int oldSize = mainTab.getTabCount();
            int i = oldSize;
            for (; i < newSize; i++) {
                XTabLayout.Tab newTab = mainTab.newTab();
                newTab.setCustomView(R.layout.item_main_tab);
                mainTab.addTab(newTab);
            }
            if (newSize < oldSize) {
                mainTab.resizeTabs(newSize);
            }
            mainTab.setupWithViewPager(mainVP);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d(e.getMessage());
        }
    }
}
