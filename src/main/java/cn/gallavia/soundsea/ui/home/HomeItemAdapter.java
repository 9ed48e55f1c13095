/*
 * Builds the home page as a vertical list of sections, each typed by its data item: 1 for an audio
 * row, 2 for a video grid, any other value for a custom-sound entry. getItemViewType returns the
 * item's type, so onCreateViewHolder and onBindViewHolder pick matching holder classes for the
 * same position. The audio and video holders build a nested RecyclerView on every bind. They pass
 * clicks out through the HomeListener given to the constructor. The custom entry instead posts an
 * event on the default EventBus.
 */
package cn.gallavia.soundsea.ui.home;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.gallavia.soundsea.App;
import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.audioplayer.AudioPlayer;
import cn.gallavia.soundsea.bean.HomeDataItem;
import cn.gallavia.soundsea.bean.Song;
import cn.gallavia.soundsea.bean.Video;
import cn.gallavia.soundsea.events.MessageChangePage;
import cn.gallavia.soundsea.ui.sleep.HomeSleepItemAdapter;
import cn.gallavia.soundsea.ui.sleep.SleepItemAdapter;
import cn.gallavia.soundsea.ui.video.VideoItemAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<HomeDataItem> list;
    private HomeListener listener;

    public HomeItemAdapter(List<HomeDataItem> list, HomeListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Types 1 and 2 get their own layouts. Every other type falls through to the custom
        // holder, which needs no data binding.
        if (viewType == 1) {
            holder = new AudioHolder(View.inflate(App.getInstance(), R.layout.item_home_audio, null));
        } else if (viewType == 2) {
            holder = new VideoHolder(View.inflate(App.getInstance(), R.layout.item_home_video, null));
        } else {
            holder = new CustomHolder(View.inflate(App.getInstance(), R.layout.item_home_custom, null));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HomeDataItem item = list.get(position);
        // Custom items stay as inflated, so they have no branch here.
        if (item.getType() == 1) {
            ((AudioHolder) holder).bindValue(item);
        } else if (item.getType() == 2) {
            ((VideoHolder) holder).bindValue(item);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return null == list ? 0 : list.size();
    }

    public class AudioHolder extends RecyclerView.ViewHolder implements SleepItemAdapter.OnClickListener {

        @BindView(R.id.tv_audio_title)
        TextView tv_audio_title;
        @BindView(R.id.tv_audio_all)
        TextView tv_audio_all;
        @BindView(R.id.rv_audio_list)
        RecyclerView rv_audio_list;

        private HomeDataItem item;

        public AudioHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Each bind replaces the nested layout manager and adapter, so a recycled holder shows
         * only the new item's songs.
         */
        public void bindValue(HomeDataItem item) {
            this.item = item;
            tv_audio_title.setText(item.getTitle());
            tv_audio_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onAudioAllClick(item);
                }
            });

            rv_audio_list.setLayoutManager(new LinearLayoutManager(App.getInstance(), RecyclerView.HORIZONTAL, false));
            rv_audio_list.setHasFixedSize(true);
            rv_audio_list.setNestedScrollingEnabled(false);
            // Only the first getShow_count songs are shown. The copy keeps the add below from
            // changing the item's own audio list. For example, 10 songs with show_count 4 give a
            // list of 4 songs plus the trailing null.
            List<Song> list = new ArrayList<>(item.getAudioList().subList(0, item.getShow_count()));
            // Trailing null entry acts as the "show all" item
            list.add(null);
            HomeSleepItemAdapter adapter = new HomeSleepItemAdapter(list);
            adapter.setOnClickListener(this);
            rv_audio_list.setAdapter(adapter);
        }

        @Override
        public void onClick(Song song) {
            if (song == null) {
                if (listener != null)
                    listener.onAudioAllClick(item);
            } else {
                if (!TextUtils.isEmpty(song.getMid())) {
                    // Plays from the item's whole audio list, not the shortened copy, so playback
                    // can go on past the shown songs. indexOf gives the tapped song's place in
                    // that list.
                    AudioPlayer.getInstance().addAndPlayList(item.getAudioList(), item.getAudioList().indexOf(song));
                }
            }
        }
    }

    public class VideoHolder extends RecyclerView.ViewHolder implements VideoItemAdapter.OnClickListener {

        private HomeDataItem item;
        @BindView(R.id.tv_video_title)
        TextView tv_video_title;
        @BindView(R.id.tv_video_all)
        TextView tv_video_all;
        @BindView(R.id.rv_video_list)
        RecyclerView rv_video_list;

        public VideoHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bindValue(HomeDataItem item) {
            this.item = item;
            tv_video_title.setText(item.getTitle());
            tv_video_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onVideoAllClick(item);
                }
            });
            // Two columns, so videos are laid out in pairs.
            rv_video_list.setLayoutManager(new GridLayoutManager(App.getInstance(), 2));
            rv_video_list.setHasFixedSize(true);
            rv_video_list.setNestedScrollingEnabled(false);
            VideoItemAdapter adapter = new VideoItemAdapter(item.getVideoList());
            adapter.setOnClickListener(this);
            rv_video_list.setAdapter(adapter);
        }

        @Override
        public void onClick(Video video, View view) {
            // A click reaches the listener only when the video, the tapped view and the listener
            // are all present.
            if (video != null && view != null && listener != null) {
                listener.onVideoItemClick(video, view);
            }
        }
    }

    public class CustomHolder extends RecyclerView.ViewHolder {

        public CustomHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick({R.id.tv_custom_sound})
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_custom_sound:
                    // Posts a MessageChangePage carrying 2 on the default EventBus, for its
                    // subscribers to act on.
                    EventBus.getDefault().post(new MessageChangePage(2));
                    break;
            }
        }
    }

    /**
     * Callbacks through which the holders hand clicks to the host screen. Each holder checks for a
     * null listener before calling.
     */
    public interface HomeListener {
        void onAudioAllClick(HomeDataItem item);

        void onVideoAllClick(HomeDataItem item);

        void onVideoItemClick(Video video, View view);
    }
}
