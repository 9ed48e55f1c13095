/*
 * Looks up the video-comment screen's views in a given view tree, stores them in the
 * VideoCommentActivity fields, and wires fifteen clickable views so that a tap on any of them
 * reaches the activity's single onClick(View) through a debouncing listener. The constructor does
 * all lookups and hookups at once, and unbind() undoes them by nulling each field and removing
 * each listener it set. The views that carry listeners are also held in the binding's own fields.
 * unbind() needs them after the activity's fields are cleared, and two of them, et_comment and
 * tv_comment, have no activity field at all. The binding keeps a reference to the activity until
 * unbind() runs, and it can be unbound only once.
 */
package cn.gallavia.soundsea.ui.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.ui.base.view.CircleImageView;
import cn.gallavia.soundsea.widget.DJVideoView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class VideoCommentActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind() sets it to null and from then on treats null as already
   * unbound.
   */
  private VideoCommentActivity target;

  /**
   * Kept so unbind() can clear this view's click listener; each View field below serves the same
   * purpose for its own view.
   */
  private View ivPlayIconView;

  private View ivReplayIconView;

  private View ivMvFullscreenView;

  private View ivMvBackView;

  private View ivTopFollowView;

  private View tvMvQualityView;

  private View ivMvMoreView;

  private View ivMiddleFollowView;

  private View civMiddleUserIconView;

  private View tvMiddleAuthorNameView;

  private View tvLikeView;

  private View tvFavoriteView;

  private View tvShareView;

  private View etCommentView;

  private View tvCommentView;

  /**
   * Binds against the window's decor view, so every id is searched across the whole window. The
   * activity's content view must already be set, or the required lookups fail.
   */
  public VideoCommentActivity_ViewBinding(VideoCommentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each Utils.findRequired* call throws IllegalStateException naming the field when the id is
   * absent from source. A layout missing any of these ids therefore fails here at bind time rather
   * than later as a null field.
   */
  public VideoCommentActivity_ViewBinding(final VideoCommentActivity target, View source) {
    this.target = target;

    // The AsType variant also checks the view's class, so changing a widget type in the layout
    // without changing the field type fails here.
    target.coordinator_layout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'coordinator_layout'", CoordinatorLayout.class);
    target.rl_mv_container = Utils.findRequiredViewAsType(source, R.id.rl_mv_container, "field 'rl_mv_container'", RelativeLayout.class);
    target.dj_mv_view = Utils.findRequiredViewAsType(source, R.id.dj_mv_view, "field 'dj_mv_view'", DJVideoView.class);
    // Reused for each clickable view: the view is found once, cast into the activity field,
    // remembered in the binding field, and then given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.iv_play_icon, "field 'iv_play_icon' and method 'onClick'");
    target.iv_play_icon = Utils.castView(view, R.id.iv_play_icon, "field 'iv_play_icon'", ImageView.class);
    ivPlayIconView = view;
    // DebouncingOnClickListener drops a click that arrives while a previous click from any such
    // listener is still being handled, so a quick double tap reaches onClick once. onClick must
    // tell the views apart by v.getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_replay_icon, "field 'iv_replay_icon' and method 'onClick'");
    target.iv_replay_icon = Utils.castView(view, R.id.iv_replay_icon, "field 'iv_replay_icon'", ImageView.class);
    ivReplayIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_mv_fullscreen, "field 'iv_mv_fullscreen' and method 'onClick'");
    target.iv_mv_fullscreen = Utils.castView(view, R.id.iv_mv_fullscreen, "field 'iv_mv_fullscreen'", ImageView.class);
    ivMvFullscreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The seek bar, time labels and container are only looked up; any listener on them has to be
    // set by the activity itself.
    target.rl_seek_bar_container = Utils.findRequiredViewAsType(source, R.id.rl_seek_bar_container, "field 'rl_seek_bar_container'", RelativeLayout.class);
    target.current_seekbar = Utils.findRequiredViewAsType(source, R.id.current_seekbar, "field 'current_seekbar'", SeekBar.class);
    target.current_time_tv = Utils.findRequiredViewAsType(source, R.id.current_time_tv, "field 'current_time_tv'", TextView.class);
    target.all_time_tv = Utils.findRequiredViewAsType(source, R.id.all_time_tv, "field 'all_time_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_mv_back, "field 'iv_mv_back' and method 'onClick'");
    target.iv_mv_back = Utils.castView(view, R.id.iv_mv_back, "field 'iv_mv_back'", ImageView.class);
    ivMvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_top_follow, "field 'iv_top_follow' and method 'onClick'");
    target.iv_top_follow = Utils.castView(view, R.id.iv_top_follow, "field 'iv_top_follow'", ImageView.class);
    ivTopFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The top author icon and name are bound without listeners, unlike their middle counterparts
    // below, which both forward clicks.
    target.civ_user_icon = Utils.findRequiredViewAsType(source, R.id.civ_user_icon, "field 'civ_user_icon'", CircleImageView.class);
    target.tv_author_name = Utils.findRequiredViewAsType(source, R.id.tv_author_name, "field 'tv_author_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_mv_quality, "field 'tv_mv_quality' and method 'onClick'");
    target.tv_mv_quality = Utils.castView(view, R.id.tv_mv_quality, "field 'tv_mv_quality'", TextView.class);
    tvMvQualityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_mv_more, "field 'iv_mv_more' and method 'onClick'");
    target.iv_mv_more = Utils.castView(view, R.id.iv_mv_more, "field 'iv_mv_more'", ImageView.class);
    ivMvMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_look_times = Utils.findRequiredViewAsType(source, R.id.tv_look_times, "field 'tv_look_times'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_middle_follow, "field 'iv_middle_follow' and method 'onClick'");
    target.iv_middle_follow = Utils.castView(view, R.id.iv_middle_follow, "field 'iv_middle_follow'", ImageView.class);
    ivMiddleFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // CircleImageView is the app's own view class, cast through castView like the ImageViews
    // above.
    view = Utils.findRequiredView(source, R.id.civ_middle_user_icon, "field 'civ_middle_user_icon' and method 'onClick'");
    target.civ_middle_user_icon = Utils.castView(view, R.id.civ_middle_user_icon, "field 'civ_middle_user_icon'", CircleImageView.class);
    civMiddleUserIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_middle_author_name, "field 'tv_middle_author_name' and method 'onClick'");
    target.tv_middle_author_name = Utils.castView(view, R.id.tv_middle_author_name, "field 'tv_middle_author_name'", TextView.class);
    tvMiddleAuthorNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_middle_look_times = Utils.findRequiredViewAsType(source, R.id.tv_middle_look_times, "field 'tv_middle_look_times'", TextView.class);
    target.rl_title_and_desc_container = Utils.findRequiredViewAsType(source, R.id.rl_title_and_desc_container, "field 'rl_title_and_desc_container'", RelativeLayout.class);
    target.tv_middle_mv_title = Utils.findRequiredViewAsType(source, R.id.tv_middle_mv_title, "field 'tv_middle_mv_title'", TextView.class);
    target.tv_middle_mv_desc = Utils.findRequiredViewAsType(source, R.id.tv_middle_mv_desc, "field 'tv_middle_mv_desc'", TextView.class);
    target.tv_comment_count = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'tv_comment_count'", TextView.class);
    target.ll_bottom_content = Utils.findRequiredViewAsType(source, R.id.ll_bottom_content, "field 'll_bottom_content'", LinearLayout.class);
    // The field is named refreshLayout while the id is refresh_layout. The description string uses
    // the field name, so an error message points at the Java field.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rv_comment_list = Utils.findRequiredViewAsType(source, R.id.rv_comment_list, "field 'rv_comment_list'", RecyclerView.class);
    target.ll_bottom_operation_container = Utils.findRequiredViewAsType(source, R.id.ll_bottom_operation_container, "field 'll_bottom_operation_container'", LinearLayout.class);
    // tv_like, tv_favorite and tv_share follow the same find, cast, store and listen order. A tap
    // on tv_like calls target.onClick with the tv_like view, whose getId() is R.id.tv_like.
    view = Utils.findRequiredView(source, R.id.tv_like, "field 'tv_like' and method 'onClick'");
    target.tv_like = Utils.castView(view, R.id.tv_like, "field 'tv_like'", TextView.class);
    tvLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_favorite, "field 'tv_favorite' and method 'onClick'");
    target.tv_favorite = Utils.castView(view, R.id.tv_favorite, "field 'tv_favorite'", TextView.class);
    tvFavoriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'tv_share' and method 'onClick'");
    target.tv_share = Utils.castView(view, R.id.tv_share, "field 'tv_share'", TextView.class);
    tvShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Left as plain View, so no class check is made for these background views.
    target.v_top_bg = Utils.findRequiredView(source, R.id.v_top_bg, "field 'v_top_bg'");
    target.v_bottom_bg = Utils.findRequiredView(source, R.id.v_bottom_bg, "field 'v_bottom_bg'");
    // This view is only a click target. The activity gets no field for it, so etCommentView is the
    // sole reference unbind() can use.
    view = Utils.findRequiredView(source, R.id.et_comment, "method 'onClick'");
    etCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Same as et_comment: click handling only, with no activity field.
    view = Utils.findRequiredView(source, R.id.tv_comment, "method 'onClick'");
    tvCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Reverses the constructor. Call it once, when the activity's views are being torn down.
   */
  @Override
  public void unbind() {
    VideoCommentActivity target = this.target;
    // A second call lands here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, which is what makes any later call fail at the check above.
    this.target = null;

    // Dropping the view references lets the activity outlive its view tree without still pointing
    // at the old views.
    target.coordinator_layout = null;
    target.rl_mv_container = null;
    target.dj_mv_view = null;
    target.iv_play_icon = null;
    target.iv_replay_icon = null;
    target.iv_mv_fullscreen = null;
    target.rl_seek_bar_container = null;
    target.current_seekbar = null;
    target.current_time_tv = null;
    target.all_time_tv = null;
    target.iv_mv_back = null;
    target.iv_top_follow = null;
    target.civ_user_icon = null;
    target.tv_author_name = null;
    target.tv_mv_quality = null;
    target.iv_mv_more = null;
    target.tv_look_times = null;
    target.iv_middle_follow = null;
    target.civ_middle_user_icon = null;
    target.tv_middle_author_name = null;
    target.tv_middle_look_times = null;
    target.rl_title_and_desc_container = null;
    target.tv_middle_mv_title = null;
    target.tv_middle_mv_desc = null;
    target.tv_comment_count = null;
    target.ll_bottom_content = null;
    target.refreshLayout = null;
    target.rv_comment_list = null;
    target.ll_bottom_operation_container = null;
    target.tv_like = null;
    target.tv_favorite = null;
    target.tv_share = null;
    target.v_top_bg = null;
    target.v_bottom_bg = null;

    // Each anonymous listener captured target, so removing it breaks the path from the views back
    // to the activity. Nulling the field afterwards releases the view from the binding.
    ivPlayIconView.setOnClickListener(null);
    ivPlayIconView = null;
    ivReplayIconView.setOnClickListener(null);
    ivReplayIconView = null;
    ivMvFullscreenView.setOnClickListener(null);
    ivMvFullscreenView = null;
    ivMvBackView.setOnClickListener(null);
    ivMvBackView = null;
    ivTopFollowView.setOnClickListener(null);
    ivTopFollowView = null;
    tvMvQualityView.setOnClickListener(null);
    tvMvQualityView = null;
    ivMvMoreView.setOnClickListener(null);
    ivMvMoreView = null;
    ivMiddleFollowView.setOnClickListener(null);
    ivMiddleFollowView = null;
    civMiddleUserIconView.setOnClickListener(null);
    civMiddleUserIconView = null;
    tvMiddleAuthorNameView.setOnClickListener(null);
    tvMiddleAuthorNameView = null;
    tvLikeView.setOnClickListener(null);
    tvLikeView = null;
    tvFavoriteView.setOnClickListener(null);
    tvFavoriteView = null;
    tvShareView.setOnClickListener(null);
    tvShareView = null;
    etCommentView.setOnClickListener(null);
    etCommentView = null;
    // tvCommentView is the last one; after this the binding holds no views and no target.
    tvCommentView.setOnClickListener(null);
    tvCommentView = null;
  }
}
