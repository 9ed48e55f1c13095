/*
 * Shows a list of ResMetaInfo items as rows, each with a thumbnail, a GIF tag and a delete button.
 * The adapter keeps a reference to the caller's list and reads it on every bind, so the owner must
 * call the notify methods after it changes the list. A tap on delete passes that row's item to
 * KeyboardListener.onResMetaInfoDelete; removing the item is left to the listener.
 */
package cn.gallavia.soundsea.keyboard;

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
import cn.gallavia.soundsea.bean.ResMetaInfo;

import java.util.List;

/**
 * 输入框上方已选的图片/GIF，每项带删除按钮。
 */
public class DJResMetaAdapter extends RecyclerView.Adapter<DJResMetaAdapter.ResMetaViewHolder> {

    private List<ResMetaInfo> list;
    private KeyboardListener listener;

    public DJResMetaAdapter(List<ResMetaInfo> list, KeyboardListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @Override
    public ResMetaViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ResMetaViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dj_item_res_meta, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ResMetaViewHolder viewHolder, int i) {
        final ResMetaInfo info = list.get(i);
        // Local and network GIFs both count as GIF; every other type gets no tag and loads
        // normally.
        boolean isGif = info.getType() == ResMetaInfo.TYPE_LOCAL_GIF || info.getType() == ResMetaInfo.TYPE_NET_GIF;
        if (isGif) {
            // asBitmap decodes only a still frame, so a GIF thumbnail does not animate; the tag
            // below marks it as a GIF instead.
            GlideApp.with(App.getInstance()).asBitmap().load(info.getPath()).into(viewHolder.iv_res_icon);
        } else {
            GlideApp.with(App.getInstance()).load(info.getPath()).into(viewHolder.iv_res_icon);
        }
        viewHolder.tv_gif_tag.setVisibility(isGif ? View.VISIBLE : View.GONE);
        // The click listener is set again on every bind and captures the final info, so a recycled
        // row always deletes the item it shows now.
        viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onResMetaInfoDelete(info);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of a crash in onBindViewHolder.
        return list == null ? 0 : list.size();
    }

    public static class ResMetaViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_res_icon)
        public ImageView iv_res_icon;
        @BindView(R.id.tv_gif_tag)
        public TextView tv_gif_tag;
        @BindView(R.id.iv_delete)
        public ImageView iv_delete;

        public ResMetaViewHolder(View itemView) {
            super(itemView);
            // Fills the three @BindView fields; they stay null until this runs, so
            // onBindViewHolder depends on it.
            ButterKnife.bind(this, itemView);
        }
    }
}
