/*
 * Feeds a list of songs into a RecyclerView grid, one cell per song with its picture and name, and
 * marks the cells whose song the shared CustomSoundsPlayer holds. The list is the caller's own
 * instance, so if a caller edits it and then calls notifyDataSetChanged, the grid changes. A tap
 * on a cell goes to the registered OnClickListener, and then every cell is redrawn so the
 * selection marks follow the player.
 */
package cn.gallavia.soundsea.ui.customsounds;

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
import cn.gallavia.soundsea.bean.Song;
import cn.gallavia.soundsea.ui.customsounds.player.CustomSoundsPlayer;
import cn.gallavia.soundsea.utils.GlideUtil;
import cn.gallavia.soundsea.widget.SongWaveView;

import com.gallavia.base.utils.DisplayUtil;

import java.util.List;

public class SoundsItemAdapter extends RecyclerView.Adapter<SoundsItemAdapter.ViewHolder> {

    List<Song> songList;
    private int height = -1;

    public SoundsItemAdapter(List<Song> data) {
        songList = data;
    }


    private OnClickListener onClickListener;

    public void setOnClickListener(SoundsItemAdapter.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_custom_sound_item, null);
        return new ViewHolder(inflate, parent.getContext());
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A null list or a position past the end leaves the recycled cell as it was, instead of
        // throwing.
        if (songList == null || position >= songList.size()) {
            return;
        }

        final Song song = songList.get(position);
        if (song==null){
            return;
        }
        // Selection comes from the player, not from the adapter. A song in the player shows its
        // selected layer, and its wave animates unless the player is paused.
        if (CustomSoundsPlayer.getInstance().isInPlayer(song)) {
            holder.itemSelectedStatus.setVisibility(View.VISIBLE);
            if (CustomSoundsPlayer.getInstance().isPause()){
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
                if (onClickListener != null) {
                    onClickListener.onClick(song);
                }
                // Redraws all cells after the listener has run, so any change the listener made to
                // the player shows at once in every cell's selection mark.
                notifyDataSetChanged();
            }
        });

        GlideApp.with(holder.context).load(song.getAvatar()).apply(GlideUtil.defaultRequestOption()).into(holder.itemImage);
        holder.itemTitle.setText(song.getName());
    }

    @Override
    public int getItemCount() {
        return songList != null ? songList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_selected_layout)
        ViewGroup itemSelectedStatus;
        @BindView(R.id.item_layout)
        ViewGroup itemLayout;
        @BindView(R.id.item_iv)
        ImageView itemImage;
        @BindView(R.id.item_tv)
        TextView itemTitle;
        @BindView(R.id.item_wave_view)
        SongWaveView waveView;
        public Context context;

        public ViewHolder(View itemView, Context context) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            ViewGroup.LayoutParams layoutParams = itemLayout.getLayoutParams();
            // A quarter of the screen width matches one column of the fragment's four-column grid;
            // on a 1080-pixel screen each cell is 270 pixels wide.
            layoutParams.width = DisplayUtil.getScreenWidth(context) / 4;
            itemView.setLayoutParams(layoutParams);
            this.context = context;
        }

    }


    public interface OnClickListener {
        void onClick(Song song);
    }
}
