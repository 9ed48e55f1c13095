/*
 * Shows a list of Video items as cards with a cover, title and duration, and reports taps through
 * its own OnClickListener with the tapped item and its cover view. Cover size is computed once per
 * adapter, in the first ViewHolder built, and shared by every later holder. The list is held by
 * reference, so its owner changes it and then calls the notify methods.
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

import com.gallavia.base.utils.DisplayUtil;
import com.gallavia.base.utils.TimeUtil;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class VideoItemAdapter extends RecyclerView.Adapter<VideoItemAdapter.ViewHolder> {


    /**
     * Cover size in pixels. -1 means not yet computed; the ViewHolder constructor sets it.
     */
    private int width = -1;

    private int height = -1;

    /**
     * The same list object the caller passed in; getItemCount and binding read it live.
     */
    List<Video> songList;
    private OnClickListener onClickListener;

    public VideoItemAdapter(List<Video> list) {
        this.songList = list;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_song, null);
        return new ViewHolder(view, parent.getContext());
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // An index outside the list or a null entry leaves the holder as it was and sets no new
        // click listener.
        if (songList == null || position >= songList.size()) {
            return;
        }

        final Video song = songList.get(position);
        if (song == null) {
            return;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after binding still receives taps.
                if (onClickListener != null) {
                    onClickListener.onClick(song, holder.itemImage);
                }
            }
        });
        GlideApp.with(holder.context).load(song.getCover()).apply(new RequestOptions().centerCrop().placeholder(R.drawable.ic_horizontal_default)
                .error(R.drawable.ic_horizontal_default)).into(holder.itemImage);

        holder.itemTitle.setText(song.getName());
        // Top padding is always 16dp. Bottom padding is 16dp only when position > size - 2, which
        // is the last item: with 10 items, only position 9 gets it.
        holder.itemTitle.setPadding(0, DisplayUtil.dp2px(App.getInstance(), 16), 0, (position > songList.size() - 2 ? DisplayUtil.dp2px(App.getInstance(), 16) : 0));
        // getSongTime is treated as seconds and converted to milliseconds for the formatter. The
        // long literal keeps large values from overflowing int.
        holder.tv_audio_time.setText(TimeUtil.timeFormat(song.getSongTime() * 1000L));
    }

    @Override
    public int getItemCount() {
        return songList != null ? songList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public Context context;

        @BindView(R.id.item_cover_iv)
        ImageView itemImage;

        @BindView(R.id.item_title_tv)
        TextView itemTitle;

        @BindView(R.id.tv_audio_time)
        TextView tv_audio_time;

        public ViewHolder(View itemView, Context context) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.context = context;
            // Two columns with three 16dp gaps, height at 16:9. Example: on a 1080px screen where
            // 16dp is 48px, the width is (1080 - 144) / 2 = 468 and the height is 468 * 9 / 16 =
            // 263 after integer division.
            if (VideoItemAdapter.this.height < 0) {
                width = (DisplayUtil.getScreenWidth(context) - 3 * DisplayUtil.dp2px(context, 16)) / 2;
                height = width * 9 / 16;
            }

            ViewGroup.LayoutParams lp = itemImage.getLayoutParams();
            lp.height = height;
            lp.width = width;
            itemImage.setLayoutParams(lp);
        }

    }

    public interface OnClickListener {
        void onClick(Video item, View cover);
    }
}
