/*
 * Shows the player's current song list as a horizontal strip in a bottom sheet, and plays
 * whichever song is tapped. The constructor builds everything: it inflates the translucent or
 * plain layout, binds the strip and its backdrop, copies AudioPlayer's list and marks the playing
 * song. show() then opens the sheet and scrolls to that song, and updateSelectSong moves the mark
 * later. Dismissal reports onClose to the listener and empties the local list.
 */
package cn.gallavia.soundsea.ui.floatplayer;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.audioplayer.AudioPlayer;
import cn.gallavia.soundsea.bean.Song;

import com.gallavia.base.utils.LogUtil;
import com.gallavia.base.utils.SPUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

public class SongPlayListDialog {
    @BindView(R.id.dialog_main_rv)
    RecyclerView mainRv;
    @BindView(R.id.bottom_dialog_layout)
    ViewGroup bottomDialogLayout;
    private BottomSheetDialog mBottomSheetDialog;

    private Context mContext = null;

    private List<Song> mSongList = new ArrayList<>();
    private SongPlayListHorizonAdapter mAdapter;

    private PlayListDialogListener playListDialogListener;
    private boolean isTranslucent = false;

    public SongPlayListDialog(Context context, PlayListDialogListener playListDialogListener, boolean isTranslucent) {
        this.mContext = context;
        this.playListDialogListener = playListDialogListener;
        this.isTranslucent = isTranslucent;
        initView();
    }

    /**
     * The constructor flag picks the layout, and both layouts must contain dialog_main_rv and
     * bottom_dialog_layout for binding to succeed.
     */
    private int getContentView() {
        if (isTranslucent) {
            return R.layout.dialog_song_play_list_translucent;
        } else {
            return R.layout.dialog_song_play_list;
        }
    }

    private void initView() {

        View view = LayoutInflater.from(mContext).inflate(getContentView(), null);
        ButterKnife.bind(this, view);

        // The adapter shares mSongList, so filling that list below and then calling
        // notifyDataSetChanged is what populates the strip.
        mAdapter = new SongPlayListHorizonAdapter(mSongList);

        mBottomSheetDialog = new BottomSheetDialog(mContext);

        mainRv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        mainRv.setAdapter(mAdapter);

        mAdapter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(Song audio) {
                LogUtil.d("onClick: " + audio);
                // Tapped songs go to AudioPlayer, and the selection mark moves only when the owner
                // later calls updateSelectSong.
                AudioPlayer.getInstance().addAndPlay(audio);
            }
        });

        mBottomSheetDialog.setContentView(view);

        // This must follow setContentView, because before that the inflated view has no parent,
        // and the parent is the sheet container that carries the behavior.
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) view.getParent());

        behavior.setPeekHeight(mContext.getResources().getDimensionPixelSize(R.dimen.dj_base_play_list_dialog_height));

        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (playListDialogListener != null) {
                    playListDialogListener.onClose();
                }
                // Runs after onClose, so the owner drops its reference before the list is emptied.
                onDestroy();
            }
        });

        bottomDialogLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });

        // Clearing the sheet container's background lets the layout's own background show through.
        View bottomSheetInternal = mBottomSheetDialog.getWindow()
                .findViewById(R.id.design_bottom_sheet);

        if (bottomSheetInternal != null) {
            bottomSheetInternal.setBackgroundResource(android.R.color.transparent);
        }

        List<Song> songList = AudioPlayer.getInstance().getPlayerSongList();
        Song playingMusic = AudioPlayer.getInstance().getCurrentMusic();

        // With no list the sheet still opens, but the strip stays empty and nothing is selected.
        if (songList == null) return;

        int selectPosition = -1;
        if (playingMusic != null) {
            // indexOf relies on Song.equals and yields -1 when the playing song is not in the
            // list.
            selectPosition = songList.indexOf(playingMusic);
        }

        mSongList.clear();
        mSongList.addAll(songList);
        mAdapter.setSelectPosition(selectPosition);

        mAdapter.notifyDataSetChanged();


    }

    //显示弹窗并滚动到当前选中的歌曲
    public SongPlayListDialog show() {
        if (mBottomSheetDialog != null) {
            mBottomSheetDialog.show();
            // The stored flag is read before it is set to true, so only the first show ever finds
            // it false.
            boolean isScroll = (boolean) SPUtils.get(mContext, "SL_PLAYLIST_DIALOG_SCROLL", false);
            SPUtils.put(mContext, "SL_PLAYLIST_DIALOG_SCROLL", true);

            //首次打开时列表可能尚未渲染完成, 所以延迟更久并平滑滚动
            scrollToPosition(!isScroll, isScroll ? 100 : 400);
        }
        return this;
    }

    /**
     * 更新当前选中的歌曲
     */
    public void updateSelectSong(Song audio) {
        if (audio == null) return;
        // A song that is not in the list passes -1 as the selection.
        int index = mSongList.indexOf(audio);
        mAdapter.setSelectPosition(index);
        scrollToPosition(false, 200);
    }

    private void scrollToPosition(final boolean smooth, int delayMillis) {
        mainRv.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The scroll runs after a delay, so the bound fields are checked again before use.
                if (mainRv == null || mAdapter == null) return;
                if (smooth) {
                    // Targets two positions past the selection. For example, selection 5 scrolls
                    // to 7, and no selection (-1) scrolls to 1.
                    mainRv.smoothScrollToPosition(mAdapter.getSelectPosition() + 2);
                } else {
                    mainRv.scrollToPosition(mAdapter.getSelectPosition() + 2);
                }
            }
        }, delayMillis);

    }

    public void onDestroy() {
        // Called from the dismiss listener, after which mContext is null and mSongList is empty.
        mContext = null;
        mSongList.clear();
    }

    public interface PlayListDialogListener {
        void onClose();

        void onChangePlayMode();
    }
}
