/*
 * Looks up the fragment's views under source and stores them in its fields. Six of them get
 * debounced click listeners that all call onViewClick, and those six are also kept here so unbind
 * can detach them. The constructor needs the inflated layout. unbind undoes everything and works
 * once: a second call throws.
 */
package cn.gallavia.soundsea.keyboard;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.widget.DJNoScrollViewPager;

/**
 * ButterKnife binding for DJKeyboardMainFragment. The four panel tabs, the picture button and the
 * send button all route their clicks to target.onViewClick.
 */
public class DJKeyboardMainFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private DJKeyboardMainFragment target;

  /**
   * These copies are needed because unbind nulls the target's fields before it clears the
   * listeners.
   */
  private View viewIvEmotion;
  private View viewIvHistory;
  private View viewIvGif;
  private View viewIvLike;
  private View viewIvPic;
  private View viewBarBtnSend;

  @UiThread
  public DJKeyboardMainFragment_ViewBinding(final DJKeyboardMainFragment target, View source) {
    this.target = target;

    View view;
    target.ll_root_view = Utils.findRequiredViewAsType(source, R.id.ll_root_view, "field 'll_root_view'", LinearLayout.class);
    // The view is looked up once and then type-checked by castView. The same object goes into the
    // fragment's field and into viewIvEmotion.
    view = Utils.findRequiredView(source, R.id.iv_emotion, "field 'iv_emotion' and method 'onViewClick'");
    target.iv_emotion = Utils.castView(view, R.id.iv_emotion, "field 'iv_emotion'", ImageView.class);
    viewIvEmotion = view;
    // ButterKnife's debouncing listener ignores further clicks on any debounced view until the
    // current click's handling has been posted back. A quick double tap therefore reaches
    // onViewClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six clickable views share this one handler, which has to tell them apart by the id
        // of p0.
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pic, "field 'iv_pic' and method 'onViewClick'");
    target.iv_pic = Utils.castView(view, R.id.iv_pic, "field 'iv_pic'", ImageView.class);
    viewIvPic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_gif, "field 'iv_gif' and method 'onViewClick'");
    target.iv_gif = Utils.castView(view, R.id.iv_gif, "field 'iv_gif'", ImageView.class);
    viewIvGif = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The text field is bound only; it gets no listener.
    target.bar_edit_text = Utils.findRequiredViewAsType(source, R.id.bar_edit_text, "field 'bar_edit_text'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bar_btn_send, "field 'bar_btn_send' and method 'onViewClick'");
    target.bar_btn_send = Utils.castView(view, R.id.bar_btn_send, "field 'bar_btn_send'", Button.class);
    viewBarBtnSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_like, "field 'iv_like' and method 'onViewClick'");
    target.iv_like = Utils.castView(view, R.id.iv_like, "field 'iv_like'", ImageView.class);
    viewIvLike = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_history, "field 'iv_history' and method 'onViewClick'");
    target.iv_history = Utils.castView(view, R.id.iv_history, "field 'iv_history'", ImageView.class);
    viewIvHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // A plain View, so no type cast is needed.
    target.v_trans_bg = Utils.findRequiredView(source, R.id.v_trans_bg, "field 'v_trans_bg'");
    // The layout id vp_layout is bound to the field viewPager. The lookup throws if the view there
    // is not a DJNoScrollViewPager.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_layout, "field 'viewPager'", DJNoScrollViewPager.class);
    target.rv_pic_and_video = Utils.findRequiredViewAsType(source, R.id.rv_pic_and_video, "field 'rv_pic_and_video'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DJKeyboardMainFragment target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment outlive its view tree without keeping the views in
    // memory.
    target.ll_root_view = null;
    target.iv_emotion = null;
    target.iv_pic = null;
    target.iv_gif = null;
    target.bar_edit_text = null;
    target.bar_btn_send = null;
    target.iv_like = null;
    target.iv_history = null;
    target.v_trans_bg = null;
    target.viewPager = null;
    target.rv_pic_and_video = null;

    // Removing the listeners drops the anonymous listeners' references to the fragment, which they
    // capture through target.
    viewIvEmotion.setOnClickListener(null);
    viewIvEmotion = null;
    viewIvPic.setOnClickListener(null);
    viewIvPic = null;
    viewIvGif.setOnClickListener(null);
    viewIvGif = null;
    viewBarBtnSend.setOnClickListener(null);
    viewBarBtnSend = null;
    viewIvLike.setOnClickListener(null);
    viewIvLike = null;
    viewIvHistory.setOnClickListener(null);
    viewIvHistory = null;
  }
}
