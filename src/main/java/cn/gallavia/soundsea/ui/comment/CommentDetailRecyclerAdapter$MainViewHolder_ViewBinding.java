/*
 * Binds each view field of a main comment row holder to its view in the inflated row, and clears
 * those fields again. The constructor looks up every id under source and stores the result on
 * target. unbind drops the holder reference first and then nulls each field, so it works only once
 * per binding.
 */
package cn.gallavia.soundsea.ui.comment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.gallavia.soundsea.R;

public class CommentDetailRecyclerAdapter$MainViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields get filled. unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private CommentDetailRecyclerAdapter.MainViewHolder target;

  public CommentDetailRecyclerAdapter$MainViewHolder_ViewBinding(
      CommentDetailRecyclerAdapter.MainViewHolder target, View source) {
    this.target = target;

    // Every lookup here is required: if an id is absent under source or its view has another type,
    // ButterKnife throws, and the quoted field name is what its message reports.
    target.userIconIv = Utils.findRequiredViewAsType(source, R.id.item_user_icon_iv, "field 'userIconIv'", ImageView.class);
    target.userSermonTagIv = Utils.findRequiredViewAsType(source, R.id.user_sermon_tag_iv, "field 'userSermonTagIv'", ImageView.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.item_user_name_tv, "field 'userNameTv'", TextView.class);
    target.createTimeTv = Utils.findRequiredViewAsType(source, R.id.item_create_time_tv, "field 'createTimeTv'", TextView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.item_content_tv, "field 'contentTv'", TextView.class);
    target.item_reply_tv = Utils.findRequiredViewAsType(source, R.id.item_reply_tv, "field 'item_reply_tv'", TextView.class);
    target.item_digg_count_tv = Utils.findRequiredViewAsType(source, R.id.item_digg_count_tv, "field 'item_digg_count_tv'", TextView.class);
    target.rl_res_root_container = Utils.findRequiredViewAsType(source, R.id.rl_res_root_container, "field 'rl_res_root_container'", RelativeLayout.class);
    target.iv_res_icon = Utils.findRequiredViewAsType(source, R.id.iv_res_icon, "field 'iv_res_icon'", ImageView.class);
    target.iv_play_icon = Utils.findRequiredViewAsType(source, R.id.iv_play_icon, "field 'iv_play_icon'", ImageView.class);
    target.iv_long_pic_tag = Utils.findRequiredViewAsType(source, R.id.iv_long_pic_tag, "field 'iv_long_pic_tag'", ImageView.class);
    target.tv_upload_progress = Utils.findRequiredViewAsType(source, R.id.tv_upload_progress, "field 'tv_upload_progress'", TextView.class);
    target.ll_at_container = Utils.findRequiredViewAsType(source, R.id.ll_at_container, "field 'll_at_container'", LinearLayout.class);
    // The divider is kept as a plain View, so only its presence is checked, not its type.
    target.v_horizontal_line = Utils.findRequiredView(source, R.id.v_horizontal_line, "field 'v_horizontal_line'");
  }

  @Override
  public void unbind() {
    CommentDetailRecyclerAdapter.MainViewHolder target = this.target;
    // A second call finds target null and fails instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the holder outlive its views without keeping them reachable through
    // these references.
    target.userIconIv = null;
    target.userSermonTagIv = null;
    target.userNameTv = null;
    target.createTimeTv = null;
    target.contentTv = null;
    target.item_reply_tv = null;
    target.item_digg_count_tv = null;
    target.rl_res_root_container = null;
    target.iv_res_icon = null;
    target.iv_play_icon = null;
    target.iv_long_pic_tag = null;
    target.tv_upload_progress = null;
    target.ll_at_container = null;
    target.v_horizontal_line = null;
  }
}
