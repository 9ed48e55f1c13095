/*
 * Wires each view field of a ReplyMsgSongReyclerAdapter row holder to its view in the row and
 * clears those fields again on unbind. The constructor looks up every id under the given row view
 * and casts it to the field's type. unbind nulls the same fields, so the holder no longer refers
 * to the row's views.
 */
package cn.gallavia.soundsea.ui.comment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.gallavia.soundsea.R;

/**
 * ButterKnife binding for ReplyMsgSongReyclerAdapter.ViewHolder; every id must exist in
 * dj_item_reply_msg_song.
 */
public class ReplyMsgSongReyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields were filled; it becomes null once unbind has run.
   */
  private ReplyMsgSongReyclerAdapter.ViewHolder target;

  public ReplyMsgSongReyclerAdapter$ViewHolder_ViewBinding(ReplyMsgSongReyclerAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, with the quoted field text in its message, when the id is
    // missing or the view has another type, so a layout change fails here at bind time.
    target.userIconIv = Utils.findRequiredViewAsType(source, R.id.item_user_icon_iv, "field 'userIconIv'", ImageView.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.item_user_name_tv, "field 'userNameTv'", TextView.class);
    target.createTimeTv = Utils.findRequiredViewAsType(source, R.id.item_create_time_tv, "field 'createTimeTv'", TextView.class);
    target.diggCountTv = Utils.findRequiredViewAsType(source, R.id.item_digg_count_tv, "field 'diggCountTv'", TextView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.item_content_tv, "field 'contentTv'", TextView.class);
    target.totopicTv = Utils.findRequiredViewAsType(source, R.id.item_totopic_tv, "field 'totopicTv'", TextView.class);
    target.songContainer = Utils.findRequiredViewAsType(source, R.id.ll_song_container, "field 'songContainer'", LinearLayout.class);
    target.songCoverIv = Utils.findRequiredViewAsType(source, R.id.item_song_cover_iv, "field 'songCoverIv'", ImageView.class);
    target.songNameTv = Utils.findRequiredViewAsType(source, R.id.item_song_name_tv, "field 'songNameTv'", TextView.class);
    target.replyTv = Utils.findRequiredViewAsType(source, R.id.item_reply_tv, "field 'replyTv'", TextView.class);
    target.deleteTv = Utils.findRequiredViewAsType(source, R.id.item_delete_tv, "field 'deleteTv'", TextView.class);
  }

  @Override
  public void unbind() {
    ReplyMsgSongReyclerAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of passing silently, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userIconIv = null;
    target.userNameTv = null;
    target.createTimeTv = null;
    target.diggCountTv = null;
    target.contentTv = null;
    target.totopicTv = null;
    target.songContainer = null;
    target.songCoverIv = null;
    target.songNameTv = null;
    target.replyTv = null;
    target.deleteTv = null;
  }
}
