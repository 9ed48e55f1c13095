/*
 * Connects eleven view fields of GIfAndImageActivity to their views in the layout and hooks seven
 * clickable views to the activity's single onClick, which must tell them apart by view id. Three
 * views are both fields and clickable: add favorite, download and option menu. Four are clickable
 * only: the like and reply areas, close, and more. Each clickable view is kept in its own private
 * field so unbind can detach its listener; the activity may call unbind only once.
 */
package cn.gallavia.soundsea.keyboard;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.widget.BigView;
import cn.gallavia.soundsea.widget.DragPhotoView;

/**
 * ButterKnife binding for GIfAndImageActivity. Every clickable view, bound to a field or not,
 * routes its click to target.onClick.
 */
public class GIfAndImageActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second call to unbind is detected.
   */
  private GIfAndImageActivity target;

  /**
   * These fields hold the clickable views, including those the activity has no field for, so
   * unbind can still reach them.
   */
  private View viewIvAddFavorite;
  private View viewIvDownload;
  private View viewIvOptionMenu;
  private View viewLlUserZan;
  private View viewLlUserReply;
  private View viewAppResImageClose;
  private View viewAppResImageMore;

  @UiThread
  public GIfAndImageActivity_ViewBinding(GIfAndImageActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must be set before
    // it binds.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GIfAndImageActivity_ViewBinding(final GIfAndImageActivity target, View source) {
    this.target = target;

    View view;
    target.iv_show = Utils.findRequiredViewAsType(source, R.id.iv_show, "field 'iv_show'", DragPhotoView.class);
    target.bv_show = Utils.findRequiredViewAsType(source, R.id.bv_show, "field 'bv_show'", BigView.class);
    // The view is fetched once as a plain View for the listener, then cast for the field; castView
    // fails with the given description if the type does not match.
    view = Utils.findRequiredView(source, R.id.iv_add_favorite, "field 'iv_add_favorite' and method 'onClick'");
    target.iv_add_favorite = Utils.castView(view, R.id.iv_add_favorite, "field 'iv_add_favorite'", ImageView.class);
    viewIvAddFavorite = view;
    // The debouncing listener drops a click that arrives while a previous one is still being
    // handled, which protects actions such as download from double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_download, "field 'iv_download' and method 'onClick'");
    target.iv_download = Utils.castView(view, R.id.iv_download, "field 'iv_download'", ImageView.class);
    viewIvDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_zan = Utils.findRequiredViewAsType(source, R.id.iv_zan, "field 'iv_zan'", ImageView.class);
    target.tv_zan_count = Utils.findRequiredViewAsType(source, R.id.tv_zan_count, "field 'tv_zan_count'", TextView.class);
    target.tv_reply_count = Utils.findRequiredViewAsType(source, R.id.tv_reply_count, "field 'tv_reply_count'", TextView.class);
    target.rl_bottom_container = Utils.findRequiredViewAsType(source, R.id.rl_bottom_container, "field 'rl_bottom_container'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_option_menu, "field 'iv_option_menu' and method 'onClick'");
    target.iv_option_menu = Utils.castView(view, R.id.iv_option_menu, "field 'iv_option_menu'", ImageView.class);
    viewIvOptionMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.v_touch_bottom = Utils.findRequiredView(source, R.id.v_touch_bottom, "field 'v_touch_bottom'");
    target.v_touch_bg = Utils.findRequiredView(source, R.id.v_touch_bg, "field 'v_touch_bg'");
    // ll_user_zan has no field in the activity; only its click is wired.
    view = Utils.findRequiredView(source, R.id.ll_user_zan, "method 'onClick'");
    viewLlUserZan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_reply, "method 'onClick'");
    viewLlUserReply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.app_res_image_close, "method 'onClick'");
    viewAppResImageClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.app_res_image_more, "method 'onClick'");
    viewAppResImageMore = view;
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
    GIfAndImageActivity target = this.target;
    // Only the first call to unbind works; any later call throws here because target is already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field leaves the activity holding no view references after unbind.
    target.iv_show = null;
    target.bv_show = null;
    target.iv_add_favorite = null;
    target.iv_download = null;
    target.iv_zan = null;
    target.tv_zan_count = null;
    target.tv_reply_count = null;
    target.rl_bottom_container = null;
    target.iv_option_menu = null;
    target.v_touch_bottom = null;
    target.v_touch_bg = null;

    // Each listener captures target, so it is removed before the reference to the view is dropped;
    // otherwise the views would keep the activity reachable.
    viewIvAddFavorite.setOnClickListener(null);
    viewIvAddFavorite = null;
    viewIvDownload.setOnClickListener(null);
    viewIvDownload = null;
    viewIvOptionMenu.setOnClickListener(null);
    viewIvOptionMenu = null;
    viewLlUserZan.setOnClickListener(null);
    viewLlUserZan = null;
    viewLlUserReply.setOnClickListener(null);
    viewLlUserReply = null;
    viewAppResImageClose.setOnClickListener(null);
    viewAppResImageClose = null;
    viewAppResImageMore.setOnClickListener(null);
    viewAppResImageMore = null;
  }
}
