/*
 * Shows songs in a horizontal RecyclerView, each cell a quarter of the screen wide, and marks one
 * selected song with an overlay and a wave animation. The animation follows the shared audio
 * player's paused state. The adapter reads the list handed to its constructor and does not copy
 * it. A click reports the song to the optional listener and then moves the selection.
 * setSelectPosition asks RecyclerView to rebind the old and the new cell, so onBindViewHolder
 * redraws each with its current selection state.
 */
package cn.gallavia.soundsea.ui.floatplayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.gallavia.soundsea.GlideApp;
import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.audioplayer.AudioPlayer;
import cn.gallavia.soundsea.bean.Song;
import cn.gallavia.soundsea.utils.GlideUtil;
import cn.gallavia.soundsea.widget.SongWaveView;

import com.gallavia.base.utils.DisplayUtil;

import java.util.List;

public class SongPlayListHorizonAdapter extends RecyclerView.Adapter<SongPlayListHorizonAdapter.ViewHolder>{

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_layout)
        ViewGroup itemLayout;
        @BindView(R.id.item_iv)
        ImageView imageView;
        @BindView(R.id.item_tv)
        TextView itemTitle;
        @BindView(R.id.item_selected_layout)
        ViewGroup itemSelectedStatus;
        @BindView(R.id.item_wave_view)
        SongWaveView waveView;
        public Context context;

        public ViewHolder(View itemView, Context context) {
            super(itemView);
            // ButterKnife.bind must run before itemLayout is read below, because the field stays
            // null until binding fills it.
            ButterKnife.bind(this, itemView);

            // Each item takes a quarter of the screen width
            ViewGroup.LayoutParams layoutParams = itemLayout.getLayoutParams();
            // Integer division drops any remainder: a screen width of 1080 gives cells of 270, and
            // a width of 1081 gives 270 as well.
            layoutParams.width = DisplayUtil.getScreenWidth(context)/4;
            itemView.setLayoutParams(layoutParams);

            this.context = context;
        }
    }

    List<Song> songList;

    public SongPlayListHorizonAdapter(List<Song> list) {
        songList = list;

    }

    private OnClickListener onClickListener;
    public void setOnClickListener(OnClickListener listener){
        onClickListener = listener;
    }

    @Override
    public SongPlayListHorizonAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_songlist_dialog_horizon, null);
        return new SongPlayListHorizonAdapter.ViewHolder(v, parent.getContext());
    }

    @Override
    public void onBindViewHolder(final SongPlayListHorizonAdapter.ViewHolder holder, final int position) {

        // A null list or a position past the end leaves the holder untouched.
        if(songList != null && position < songList.size()) {

            final Song song = songList.get(position);
            if (song == null) {
                return;
            }

            // selectedPosition is -1 when nothing is selected, so no cell matches it then.
            if(selectedPosition == position){
                holder.itemSelectedStatus.setVisibility(View.VISIBLE);
                if(AudioPlayer.getInstance().isPausing()){
                    holder.waveView.pause();
                }else{
                    holder.waveView.start();
                }
            }else{
                holder.itemSelectedStatus.setVisibility(View.GONE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onClickListener != null){
                        onClickListener.onClick(song);
                    }
                    // Runs after the listener, so during the callback getSelectPosition still
                    // returns the old selection.
                    setSelectPosition(position);
                }
            });
            GlideApp.with(holder.context).load(song.getAvatar()).apply(GlideUtil.defaultRequestOption()).into(holder.imageView);

            holder.itemTitle.setText(song.getName());
        }
    }

    @Override
    public int getItemCount() {
        return songList == null ? 0 : songList.size();
    }

    private int selectedPosition = -1;
    /**
     * Rebinds the old cell first so its overlay is hidden, then the new cell. Passing -1 clears
     * the selection without rebinding a new cell. For example, moving from 2 to 5 notifies 2 and
     * then 5.
     */
    public void setSelectPosition(int position){
        if(selectedPosition > -1){
            notifyItemChanged(selectedPosition);
        }

        selectedPosition = position;

        if(selectedPosition > -1) {
            notifyItemChanged(position);
        }
    }

    public int getSelectPosition(){
        return selectedPosition;
    }
}
