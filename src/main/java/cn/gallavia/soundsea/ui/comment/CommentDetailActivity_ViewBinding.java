/*
 * Connects CommentDetailActivity to its layout. Each required view is looked up, cast and stored
 * in the activity's field. Clicks and long clicks on some of those views are forwarded to the
 * activity's onClick and onLongClick. Every view that receives a listener is also kept in a
 * view7f… field, so unbind can detach exactly those listeners. The views must already be in the
 * source tree when the constructor runs, and unbind may be called only once, after which the
 * activity's view fields are null.
 */
package cn.gallavia.soundsea.ui.comment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gallavia.soundsea.R;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class CommentDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It becomes null in unbind, and that is how a second unbind is
   * detected.
   */
  private CommentDetailActivity target;

  /**
   * One field per view that received a listener, so that unbind can clear that listener.
   */
  private View view7f080115;

  private View view7f080057;

  private View view7f0800b0;

  private View view7f08008d;

  private View view7f080130;

  private View view7f08012c;

  private View view7f08012e;

  private View view7f080064;

  private View view7f08027f;

  @UiThread
  public CommentDetailActivity_ViewBinding(CommentDetailActivity target) {
    // Searches the activity's whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentDetailActivity_ViewBinding(final CommentDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException when the id is absent, and the quoted text
    // names the field and method in that message. castView fails the same way when the view has a
    // different type.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    view7f080115 = view;
    // After one click, the debouncing listener drops further clicks until a posted reset runs, so
    // a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a listener are looked up and cast in a single call and are not kept in this
    // binding.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.cdl_container = Utils.findRequiredViewAsType(source, R.id.cdl_container, "field 'cdl_container'", CoordinatorLayout.class);
    view = Utils.findRequiredView(source, R.id.app_bar_layout, "field 'app_bar_layout' and method 'onLongClick'");
    target.app_bar_layout = Utils.castView(view, R.id.app_bar_layout, "field 'app_bar_layout'", AppBarLayout.class);
    view7f080057 = view;
    // Long clicks are not debounced. The activity's return value decides whether the long click is
    // consumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    target.userIconIv = Utils.findRequiredViewAsType(source, R.id.user_icon_iv, "field 'userIconIv'", ImageView.class);
    target.userSermonTagIv = Utils.findRequiredViewAsType(source, R.id.user_sermon_tag_iv, "field 'userSermonTagIv'", ImageView.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'userNameTv'", TextView.class);
    target.createTimeTv = Utils.findRequiredViewAsType(source, R.id.create_time_tv, "field 'createTimeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.digg_count_tv, "field 'diggCountTv' and method 'onClick'");
    target.diggCountTv = Utils.castView(view, R.id.digg_count_tv, "field 'diggCountTv'", TextView.class);
    view7f0800b0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // contentTv gets both listeners: a short press reaches onClick, and a held press reaches
    // onLongClick on the same view.
    view = Utils.findRequiredView(source, R.id.content_tv, "field 'contentTv', method 'onClick', and method 'onLongClick'");
    target.contentTv = Utils.castView(view, R.id.content_tv, "field 'contentTv'", TextView.class);
    view7f08008d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    target.rl_res_container = Utils.findRequiredViewAsType(source, R.id.rl_res_container, "field 'rl_res_container'", RelativeLayout.class);
    // iv_res_icon is wired like contentTv, with both a debounced click and a long click.
    view = Utils.findRequiredView(source, R.id.iv_res_icon, "field 'iv_res_icon', method 'onClick', and method 'onLongClick'");
    target.iv_res_icon = Utils.castView(view, R.id.iv_res_icon, "field 'iv_res_icon'", ImageView.class);
    view7f080130 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    target.iv_long_pic_tag = Utils.findRequiredViewAsType(source, R.id.iv_long_pic_tag, "field 'iv_long_pic_tag'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_play_icon, "field 'iv_play_icon' and method 'onClick'");
    target.iv_play_icon = Utils.castView(view, R.id.iv_play_icon, "field 'iv_play_icon'", ImageView.class);
    view7f08012c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.progress_percent = Utils.findRequiredViewAsType(source, R.id.progress_percent, "field 'progress_percent'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.iv_replay_icon, "field 'iv_replay_icon' and method 'onClick'");
    target.iv_replay_icon = Utils.castView(view, R.id.iv_replay_icon, "field 'iv_replay_icon'", ImageView.class);
    view7f08012e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // refresh_layout is stored under the field name refreshLayout, so field names do not always
    // match ids.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.commentCountTv = Utils.findRequiredViewAsType(source, R.id.comment_count_tv, "field 'commentCountTv'", TextView.class);
    target.mainRv = Utils.findRequiredViewAsType(source, R.id.main_rv, "field 'mainRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.bar_tv_content, "field 'bar_tv_content' and method 'onClick'");
    target.bar_tv_content = Utils.castView(view, R.id.bar_tv_content, "field 'bar_tv_content'", TextView.class);
    view7f080064 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // userinfo_ll only forwards clicks. The activity keeps no field for it, so this reference is
    // the only way unbind can reach it.
    view = Utils.findRequiredView(source, R.id.userinfo_ll, "method 'onClick'");
    view7f08027f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentDetailActivity target = this.target;
    // A second call fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so a later call always hits the check above.
    this.target = null;

    // Code in the activity that uses these fields after this point gets null.
    target.iv_back = null;
    target.tv_title = null;
    target.cdl_container = null;
    target.app_bar_layout = null;
    target.userIconIv = null;
    target.userSermonTagIv = null;
    target.userNameTv = null;
    target.createTimeTv = null;
    target.diggCountTv = null;
    target.contentTv = null;
    target.rl_res_container = null;
    target.iv_res_icon = null;
    target.iv_long_pic_tag = null;
    target.iv_play_icon = null;
    target.progress_percent = null;
    target.iv_replay_icon = null;
    target.refreshLayout = null;
    target.commentCountTv = null;
    target.mainRv = null;
    target.bar_tv_content = null;

    // Each stored view loses exactly the listeners set in the constructor. contentTv and
    // iv_res_icon lose both kinds. The reference is then dropped.
    view7f080115.setOnClickListener(null);
    view7f080115 = null;
    view7f080057.setOnLongClickListener(null);
    view7f080057 = null;
    view7f0800b0.setOnClickListener(null);
    view7f0800b0 = null;
    view7f08008d.setOnClickListener(null);
    view7f08008d.setOnLongClickListener(null);
    view7f08008d = null;
    view7f080130.setOnClickListener(null);
    view7f080130.setOnLongClickListener(null);
    view7f080130 = null;
    view7f08012c.setOnClickListener(null);
    view7f08012c = null;
    view7f08012e.setOnClickListener(null);
    view7f08012e = null;
    view7f080064.setOnClickListener(null);
    view7f080064 = null;
    view7f08027f.setOnClickListener(null);
    view7f08027f = null;
  }
}
