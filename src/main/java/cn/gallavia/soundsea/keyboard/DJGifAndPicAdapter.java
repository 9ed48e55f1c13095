/*
 * RecyclerView adapter that shows ResMetaInfo entries as square tiles. The type passed in picks
 * the tile width and decides whether the selection mark shows. A click hands the tapped entry to
 * KeyboardListener.onResMetaInfoSelect. The caller's list is held by reference, so edits to it
 * appear once the adapter is notified.
 */
package cn.gallavia.soundsea.keyboard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.gallavia.soundsea.App;
import cn.gallavia.soundsea.GlideApp;
import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.bean.ResMetaInfo;

import com.gallavia.base.utils.DisplayUtil;

import java.util.List;

public class DJGifAndPicAdapter extends RecyclerView.Adapter<DJGifAndPicAdapter.GifAndPicViewHolder> {

    private List<ResMetaInfo> list;
    private KeyboardListener listener;
    private int type;   /*区分资源的显示位置,因为规格不同*/
    /**
     * hideGif only takes effect on rows bound afterwards; tiles already on screen keep their badge
     * until they are rebound.
     */
    boolean showGif = true;

    public DJGifAndPicAdapter(List<ResMetaInfo> list, KeyboardListener listener, int type) {
        this.list = list;
        this.listener = listener;
        this.type = type;
    }

    public void hideGif() {
        showGif = false;
    }

    @Override
    public GifAndPicViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with no parent, so the XML layout params of the root are dropped; the holder
        // sizes rl_container in code.
        return new GifAndPicViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dj_item_gif_and_pic_info, null), this.type);
    }

    @Override
    public void onBindViewHolder(GifAndPicViewHolder viewHolder, int i) {
        ResMetaInfo info = list.get(i);
        // The empty placeholder shows the add drawable and loads no path.
        if (info.getType() == ResMetaInfo.TYPE_EMPTY) {
            viewHolder.iv_res_icon.setImageResource(R.drawable.dj_res_edit_add);
        } else {
            // Pictures load through Glide as usual; every other non-empty type, including GIFs,
            // loads as a bitmap, so GIFs appear as a still frame.
            if (info.getType() == ResMetaInfo.TYPE_LOCAL_PIC || info.getType() == ResMetaInfo.TYPE_NET_PIC) {
                GlideApp.with(App.getInstance()).load(info.getPath()).into(viewHolder.iv_res_icon);
            } else {
                String path = info.getPath();
                GlideApp.with(App.getInstance()).asBitmap().load(path).into(viewHolder.iv_res_icon);
            }
        }

        // The mark is hidden on TYPE_NORMAL tiles and on the placeholder, so it shows only for
        // real items in the edit layout.
        viewHolder.iv_select.setVisibility((this.type == GifAndPicViewHolder.TYPE_NORMAL || info.getType() == ResMetaInfo.TYPE_EMPTY) ? View.GONE : View.VISIBLE);
        viewHolder.iv_select.setSelected(info.isSelect);
        // INVISIBLE rather than GONE keeps the badge's space in the layout.
        viewHolder.iv_gif_tag.setVisibility((showGif && (info.getType() == ResMetaInfo.TYPE_LOCAL_GIF || info.getType() == ResMetaInfo.TYPE_NET_GIF)) ? View.VISIBLE : View.INVISIBLE);

        // The entry is stored as the view's tag so the click reads the item bound now, even after
        // the holder is reused.
        viewHolder.itemView.setTag(info);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResMetaInfo info = (ResMetaInfo) v.getTag();
                listener.onResMetaInfoSelect(info);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    public static class GifAndPicViewHolder extends RecyclerView.ViewHolder {

        public static final int TYPE_NORMAL = 1;
        public static final int TYPE_EDIT = 2;

        @BindView(R.id.iv_res_icon)
        public ImageView iv_res_icon;
        @BindView(R.id.iv_select)
        public ImageView iv_select;
        @BindView(R.id.iv_gif_tag)
        public ImageView iv_gif_tag;
        @BindView(R.id.rl_container)
        public RelativeLayout rl_container;

        public GifAndPicViewHolder(View itemView, int type) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            ViewGroup.LayoutParams params = rl_container.getLayoutParams();
            if (type == TYPE_NORMAL) {
                // Example: on a 1080 px wide screen, if dp2px(14) returns 42, the width is (1080 -
                // 42) / 4 = 259 px with integer division, and the height matches.
                params.width = (DisplayUtil.getScreenWidth(App.getInstance()) - DisplayUtil.dp2px(App.getInstance(), 14)) / 4;
                params.height = params.width;
            } else if (type == TYPE_EDIT) {
                // The edit layout takes a plain quarter of the screen, 1080 / 4 = 270 px. Any
                // other type value leaves the params unchanged.
                params.width = (DisplayUtil.getScreenWidth(App.getInstance())) / 4;
                params.height = params.width;
            }

            rl_container.setLayoutParams(params);
        }
    }
}
