/*
 * The constructor finds the four views of the holder's item layout by id and assigns them to the
 * holder's public fields. unbind later clears those fields. ButterKnife's findRequiredViewAsType
 * fails if an id is missing from the layout or its view has a different class.
 */
package cn.gallavia.soundsea.keyboard;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.gallavia.soundsea.R;

public class DJGifAndPicAdapter$GifAndPicViewHolder_ViewBinding implements Unbinder {
    private DJGifAndPicAdapter.GifAndPicViewHolder target;

    public DJGifAndPicAdapter$GifAndPicViewHolder_ViewBinding(DJGifAndPicAdapter.GifAndPicViewHolder target, View source) {
        this.target = target;

        // The quoted field name appears in the failure message when the lookup fails.
        target.iv_res_icon = Utils.findRequiredViewAsType(source, R.id.iv_res_icon, "field 'iv_res_icon'", ImageView.class);
        target.iv_select = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'iv_select'", ImageView.class);
        target.iv_gif_tag = Utils.findRequiredViewAsType(source, R.id.iv_gif_tag, "field 'iv_gif_tag'", ImageView.class);
        target.rl_container = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'rl_container'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        DJGifAndPicAdapter.GifAndPicViewHolder target = this.target;
        // unbind may run only once: the first call nulls target, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the holder's references to the views.
        target.iv_res_icon = null;
        target.iv_select = null;
        target.iv_gif_tag = null;
        target.rl_container = null;
    }
}
