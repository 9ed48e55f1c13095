/*
 * Binds the five view fields of the quoted-reply holder to views inside its inflated layout, and
 * clears them again on unbind. Its lookups and its single-use unbind follow the same rules as the
 * main row's binding.
 */
package cn.gallavia.soundsea.ui.comment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.gallavia.soundsea.R;

public class CommentDetailRecyclerAdapter$RefViewHolder_ViewBinding implements Unbinder {
  private CommentDetailRecyclerAdapter.RefViewHolder target;

  public CommentDetailRecyclerAdapter$RefViewHolder_ViewBinding(
      CommentDetailRecyclerAdapter.RefViewHolder target, View source) {
    this.target = target;

    // Each id must exist under source with the named type, otherwise ButterKnife throws with the
    // quoted field name.
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.item_content_tv, "field 'contentTv'", TextView.class);
    target.rl_res_container = Utils.findRequiredViewAsType(source, R.id.rl_res_container, "field 'rl_res_container'", RelativeLayout.class);
    target.iv_res_icon = Utils.findRequiredViewAsType(source, R.id.iv_res_icon, "field 'iv_res_icon'", ImageView.class);
    target.iv_play_icon = Utils.findRequiredViewAsType(source, R.id.iv_play_icon, "field 'iv_play_icon'", ImageView.class);
    target.iv_long_pic_tag = Utils.findRequiredViewAsType(source, R.id.iv_long_pic_tag, "field 'iv_long_pic_tag'", ImageView.class);
  }

  @Override
  public void unbind() {
    CommentDetailRecyclerAdapter.RefViewHolder target = this.target;
    // Only the first unbind succeeds, because target is nulled before the fields and a repeat call
    // fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentTv = null;
    target.rl_res_container = null;
    target.iv_res_icon = null;
    target.iv_play_icon = null;
    target.iv_long_pic_tag = null;
  }
}
