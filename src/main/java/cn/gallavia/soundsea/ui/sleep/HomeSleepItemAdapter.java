/*
 * Shows a list of songs as cover-and-title cards, where a null entry becomes a "look more" card
 * instead of a song. Each holder sizes its cover from the screen width when it is created.
 * onBindViewHolder either loads the cover with Glide or shows the more-shape drawable, then sets
 * padding by position. A tap on any card, a null song included, goes to the listener given through
 * setOnClickListener.
 */
package cn.gallavia.soundsea.ui.sleep;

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
import cn.gallavia.soundsea.bean.Song;
import cn.gallavia.soundsea.utils.GlideUtil;

import com.gallavia.base.utils.DisplayUtil;

import java.util.List;

public class HomeSleepItemAdapter extends RecyclerView.Adapter<HomeSleepItemAdapter.ViewHolder> {

    /**
     * Held by reference, so changes the caller makes to this list show up after a notify call.
     */
    List<Song> songList;
    private int width = -1;
    private int height = -1;
    /**
     * Eight dp in pixels, worked out once in the constructor and used for both the cover size and
     * the card padding.
     */
    private int dp_8;

    public HomeSleepItemAdapter(List<Song> songList) {
        this.songList = songList;
        dp_8 = DisplayUtil.dp2px(App.getInstance(), 8);
    }

    /**
     * This is an inner class, so each holder reads dp_8 from the adapter that created it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_cover_iv)
        ImageView itemImage;
        @BindView(R.id.item_title_tv)
        TextView itemTitle;
        @BindView(R.id.tv_look_more)
        TextView tv_look_more;
        public Context context;


        public ViewHolder(View itemView, Context context) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            ViewGroup.LayoutParams coverLayoutParams = itemImage.getLayoutParams();
            // Worked example: on a 1080 px screen at 3x density dp_8 is 24, which leaves 1080 -
            // 144 = 936 px. The cover is then 936*4/11 = 340 px wide and 340*4/3 = 453 px high, a
            // 3:4 card.
            int screenWidth = DisplayUtil.getScreenWidth(App.getInstance()) - (dp_8 * 6);
            coverLayoutParams.width = (int) (screenWidth * 4f / 11);
            coverLayoutParams.height = coverLayoutParams.width * 4 / 3;
            itemImage.setLayoutParams(coverLayoutParams);
            this.context = context;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sleep_song, null);

        return new ViewHolder(view, parent.getContext());
    }

    private SleepItemAdapter.OnClickListener onClickListener;

    public void setOnClickListener(SleepItemAdapter.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // With a null list or an out-of-range position the holder keeps its old content and its
        // old click listener.
        if (songList == null || position >= songList.size()) {
            return;
        }
        Song song = songList.get(position);
        // The listener is set on every bind because holders are recycled. onClickListener is read
        // at click time, so a listener set later still applies.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) {
                    onClickListener.onClick(song);
                }
            }
        });

        if (song == null) {
            // INVISIBLE keeps the title's space, so the "look more" card keeps the same height as
            // song cards. A cover still loading for this recycled holder is dropped first.
            GlideApp.with(holder.context).clear(holder.itemImage);
            holder.itemImage.setImageResource(R.drawable.dj_audio_more_shape);
            holder.itemTitle.setVisibility(View.INVISIBLE);
            holder.tv_look_more.setVisibility(View.VISIBLE);
        } else {
            GlideApp.with(holder.context).load(song.getCover())
                    .apply(GlideUtil.defaultRequestOption())
                    .into(holder.itemImage);
            holder.itemTitle.setVisibility(View.VISIBLE);
            holder.itemTitle.setText(song.getName());
            holder.tv_look_more.setVisibility(View.INVISIBLE);
        }

        // Every card gets 24 dp on top and 16 dp on the right. Only the first card also gets 16 dp
        // on the left, so the gap between cards is 16 dp.
        if (position == 0) {
            holder.itemView.setPadding(dp_8 * 2, dp_8 * 3, dp_8 * 2, 0);
        } else {
            holder.itemView.setPadding(0, dp_8 * 3, dp_8 * 2, 0);
        }
    }

    @Override
    public int getItemCount() {
        return songList != null ? songList.size() : 0;
    }
}
