/*
 * Shows songs as grid items: each item holds a cover loaded through Glide, the song name, and a
 * look-more label kept invisible. The adapter keeps the caller's list by reference, so the owner
 * changes that list and then notifies the adapter. A tap on any item hands its Song to the
 * OnClickListener set through setOnClickListener, when one is set.
 */
package cn.gallavia.soundsea.ui.sleep;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.gallavia.soundsea.App;
import cn.gallavia.soundsea.GlideApp;
import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.bean.Song;

import com.gallavia.base.utils.DisplayUtil;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * 催眠歌曲分类
 */
public class SleepItemAdapter extends RecyclerView.Adapter<SleepItemAdapter.ViewHolder> {


    private int width = -1;
    private int height = -1;

    /**
     * Shared with the owner, not copied; getItemCount and binding read its current contents.
     */
    List<Song> songList;


    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    private OnClickListener onClickListener;

    public SleepItemAdapter(List<Song> songList) {
        this.songList = songList;

    }

    @NonNull
    @Override
    public SleepItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_sleep_song, null);
        return new ViewHolder(view, viewGroup.getContext());
    }

    @Override
    public void onBindViewHolder(@NonNull SleepItemAdapter.ViewHolder viewHolder, final int position) {

        // Guards a null list or a position past its end; the holder then keeps whatever it showed
        // before.
        if (songList == null || position >= songList.size()) return;

        final Song song = songList.get(position);
        // A new listener is set on every bind, capturing this position's song, so a recycled
        // holder never reports the song it showed earlier.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(song);
                }
            }
        });


        // Uses the holder's context; the same default drawable shows while the cover loads and
        // when it fails to load.
        GlideApp.with(viewHolder.context)
                .load(song.getCover())
                .apply(new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.ic_vertical_default)
                        .error(R.drawable.ic_vertical_default)
                )
                .into(viewHolder.itemImage);


        viewHolder.itemTitle.setVisibility(View.VISIBLE);
        viewHolder.itemTitle.setText(song.getName());

        // Only the last item gets bottom padding. With 5 songs, size - 2 is 3, so only position 4
        // passes and gets 16dp at top and bottom; the others get 16dp at the top only.
        viewHolder.itemTitle.setPadding(0, DisplayUtil.dp2px(App.getInstance(), 16), 0,
                position > songList.size() - 2 ? DisplayUtil.dp2px(App.getInstance(), 16) : 0);


        // INVISIBLE hides the label but keeps its space in the item layout.
        viewHolder.tv_look_more.setVisibility(View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        if (songList != null) {
            return songList.size();
        }
        return 0;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_cover_iv)
        ImageView itemImage;
        @BindView(R.id.item_title_tv)
        TextView itemTitle;
        @BindView(R.id.tv_look_more)
        TextView tv_look_more;
        /**
         * Context of the parent RecyclerView, taken in onCreateViewHolder and used by Glide when
         * binding.
         */
        public Context context;

        public ViewHolder(View view, Context context) {
            super(view);
            ButterKnife.bind(this, view);
            this.context = context;


        }

    }


    /**
     * Receives the bound Song of the tapped item; the adapter calls it only when a listener has
     * been set.
     */
    public interface OnClickListener {
        void onClick(Song song);
    }
}
