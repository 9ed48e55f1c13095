/*
 * Binds the three views of one selected-item row (thumbnail, GIF tag, delete button) into the
 * public fields of a DJResMetaAdapter.ResMetaViewHolder, and clears them again in unbind. The
 * constructor looks each view up by id under the row view and fails if any is missing or has the
 * wrong type.
 */
package cn.gallavia.soundsea.keyboard;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.gallavia.soundsea.R;

public class DJResMetaAdapter$ResMetaViewHolder_ViewBinding implements Unbinder {
    private DJResMetaAdapter.ResMetaViewHolder target;

    public DJResMetaAdapter$ResMetaViewHolder_ViewBinding(DJResMetaAdapter.ResMetaViewHolder target, View source) {
        this.target = target;

        target.iv_res_icon = Utils.findRequiredViewAsType(source, R.id.iv_res_icon, "field 'iv_res_icon'", ImageView.class);
        target.tv_gif_tag = Utils.findRequiredViewAsType(source, R.id.tv_gif_tag, "field 'tv_gif_tag'", TextView.class);
        target.iv_delete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'iv_delete'", ImageView.class);
    }

    @Override
    public void unbind() {
        DJResMetaAdapter.ResMetaViewHolder target = this.target;
        // Only the first call to unbind works, because it nulls target; any later call throws
        // here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_res_icon = null;
        target.tv_gif_tag = null;
        target.iv_delete = null;
    }
}
