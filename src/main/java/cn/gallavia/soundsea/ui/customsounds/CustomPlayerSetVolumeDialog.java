package cn.gallavia.soundsea.ui.customsounds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.bean.Song;
import cn.gallavia.soundsea.widget.CustomBottomSheetDialog;

import java.util.List;

/**
 * Bottom sheet with one volume bar (0 to 100) per playing sound, each starting at the sound's
 * saved volume. Moving a bar reports the new volume at once.
 */
public class CustomPlayerSetVolumeDialog {
    private CustomBottomSheetDialog mBottomSheetDialog;
    private SetVolumeListener setVolumeListener;

    public CustomPlayerSetVolumeDialog(Context context, List<Song> playingSounds, SetVolumeListener setVolumeListener) {
        this.setVolumeListener = setVolumeListener;
        initView(context, playingSounds);
    }

    private void initView(Context context, List<Song> playingSounds) {
        // The root is the column the volume rows are added to.
        LinearLayout sheetView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_custom_player_set_volume, null);
        for (final Song song : playingSounds) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_custom_player_volume, sheetView, false);
            ((TextView) itemView.findViewById(R.id.item_tv)).setText(song.getName());
            SeekBar seekBar = itemView.findViewById(R.id.item_seekbar);
            seekBar.setProgress(CustomSoundsPresenter.getLastVolume(song));
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser && setVolumeListener != null) {
                        setVolumeListener.onSetVolume(song, progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            sheetView.addView(itemView);
        }
        // Theme 0 takes the theme's default bottom sheet style.
        mBottomSheetDialog = new CustomBottomSheetDialog(context, 0);
        mBottomSheetDialog.setContentView(sheetView);
    }

    public void show() {
        mBottomSheetDialog.show();
    }

    /**
     * volume is in percent, 0 to 100.
     */
    public interface SetVolumeListener {
        void onSetVolume(Song song, int volume);
    }
}
