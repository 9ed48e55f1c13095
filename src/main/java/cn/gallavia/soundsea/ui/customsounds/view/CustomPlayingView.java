/*
 * Builds the view for one playing custom sound. The constructor inflates the item layout, binds
 * its image, title and progress bar, resets the progress to 0 and fills in the song's name and
 * avatar. The caller adds getView() to its own layout and then moves the bar through
 * changeProgress.
 */
package cn.gallavia.soundsea.ui.customsounds.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.gallavia.soundsea.GlideApp;
import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.bean.Song;
import cn.gallavia.soundsea.utils.GlideUtil;

public class CustomPlayingView {

    @BindView(R.id.item_iv)
    ImageView itemIv;
    @BindView(R.id.item_tv)
    TextView itemTv;
    @BindView(R.id.item_progressbar)
    ProgressBar itemProgressbar;

    private View mView;

    private Song song;

    public CustomPlayingView(Context context, Song song) {
        this.song = song;
        init(context, song);
    }

    private void init(Context context, Song song) {
        // The layout is inflated with no parent, so whoever adds mView must supply its layout
        // parameters.
        mView = LayoutInflater.from(context).inflate(R.layout.item_custom_playing_item, null);
        // This fills itemIv, itemTv and itemProgressbar, which stay null until it runs, so it must
        // come before the calls below.
        ButterKnife.bind(CustomPlayingView.this, mView);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        itemProgressbar.setProgress(0);
        setSound(context, song);

    }

    public View getView() {
        return mView;
    }

    public Song getSong() {
        return song;
    }

    private void setSound(Context context, Song song) {
        // A null song leaves the title and image as the layout defines them, though the progress
        // has already been reset.
        if (song == null) return;
        itemTv.setText(song.getName());
        GlideApp.with(context).load(song.getAvatar()).apply(GlideUtil.defaultRequestOption()).into(itemIv);
    }

    public void changeProgress(int progress) {
        itemProgressbar.setProgress(progress);
    }

}
