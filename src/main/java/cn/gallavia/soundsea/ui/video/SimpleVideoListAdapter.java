/*
 * Shows a list of Video items in a RecyclerView, each row with a cover image, a name and a
 * formatted duration, and hands taps and long presses to one optional listener. The list is kept
 * by reference, not copied. Rows are spaced with a padding of 16 dp.
 */
package cn.gallavia.soundsea.ui.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.gallavia.soundsea.App;
import cn.gallavia.soundsea.GlideApp;
import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.bean.Video;
import cn.gallavia.soundsea.utils.GlideUtil;

import com.gallavia.base.utils.DisplayUtil;
import com.gallavia.base.utils.TimeUtil;

import java.util.List;

/**
 * 纯展示歌曲列表的
 */
public class SimpleVideoListAdapter extends RecyclerView.Adapter<SimpleVideoListAdapter.ViewHolder> {
    private List<Video> songList;
    private OnClickListener onClickListener = null;
    /**
     * Converted to pixels once, with the application context, and reused for every row.
     */
    private int dp_16 = DisplayUtil.dp2px(App.getInstance(), 16.0F);

    public SimpleVideoListAdapter(List<Video> songs) {
        songList = songs;
    }


    /**
     * The row handlers read this field at click time, so setting or replacing it later still
     * affects rows that are already bound.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simple_video_song, parent, false);
        return new ViewHolder(view, parent.getContext());
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Skips a null list or a position past its end. A null entry returns early, which leaves
        // the row with whatever content and handlers an earlier bind gave it.
        if (songList != null && position < songList.size()) {
            final Video song = songList.get(position);
            if (song == null) return;

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null) onClickListener.onClick(song, holder.itemImage);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onClickListener != null) {
                        // The listener's result tells the view whether the long press was
                        // consumed. With no listener set, false leaves it unhandled.
                        return onClickListener.onLongClick(position, song, holder.itemImage);
                    }
                    return false;
                }
            });

            GlideApp.with(holder.context)
                    .load(song.getCover())
                    .apply(GlideUtil.defaultRequestOption())
                    .into(holder.itemImage);

            holder.itemTitle.setText(song.getName());

            // The value is scaled by 1000 before formatting, so 185 becomes 185000. The long
            // literal makes the product a long, so it cannot overflow int.
            holder.itemTime.setText(TimeUtil.timeFormat(song.getDuration() * 1000L));

            // Both branches set the padding because a recycled row keeps the padding from its
            // previous position. Only the last row gets bottom padding.
            if (position == songList.size() - 1) {
                holder.itemView.setPadding(dp_16, dp_16, dp_16, dp_16);
            } else {
                holder.itemView.setPadding(dp_16, dp_16, dp_16, 0);
            }

        }
    }

    @Override
    public int getItemCount() {
        return songList != null ? songList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_time_tv)
        TextView itemTime;
        @BindView(R.id.item_title_tv)
        TextView itemTitle;
        @BindView(R.id.item_cover_iv)
        ImageView itemImage;

        public Context context;

        public ViewHolder(View view, Context context) {
            super(view);
            // Fills the @BindView fields from the item view before the holder is used in
            // onBindViewHolder.
            ButterKnife.bind(this, view);
            this.context = context;
        }
    }


    public interface OnClickListener {
        void onClick(Video video, View view);

        boolean onLongClick(int p, Video video, View view);
    }
}
