/*
 * Binds EmojiFragment's grid field and sends clicks on its delete key to target.onClick, then
 * undoes both in unbind. DebouncingOnClickListener ignores a click that arrives while an earlier
 * click is still being handled, so very fast repeated taps on delete can count as one.
 */
package cn.gallavia.soundsea.keyboard;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gallavia.soundsea.R;

public class EmojiFragment_ViewBinding implements Unbinder {
  private EmojiFragment target;

  /**
   * Keeps the delete key, which has no field in the fragment, so that unbind can remove its
   * listener.
   */
  private View viewIvEmojiDelete;

  public EmojiFragment_ViewBinding(final EmojiFragment target, View source) {
    this.target = target;

    View view;
    target.rv_emoji_container = Utils.findRequiredViewAsType(source, R.id.rv_emoji_container, "field 'rv_emoji_container'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_emoji_delete, "method 'onClick'");
    viewIvEmojiDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EmojiFragment target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_emoji_container = null;

    // The listener captures target, so it is detached here to stop the view from keeping the
    // fragment reachable.
    viewIvEmojiDelete.setOnClickListener(null);
    viewIvEmojiDelete = null;
  }
}
