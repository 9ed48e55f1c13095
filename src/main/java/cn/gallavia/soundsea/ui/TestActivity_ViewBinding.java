/*
 * Binds TestActivity's two image fields to views found by id under the given root, or under the
 * window's decor view, and clears them again in unbind. A missing view or a wrong type makes the
 * constructor throw.
 */
package cn.gallavia.soundsea.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.gallavia.soundsea.R;

public class TestActivity_ViewBinding implements Unbinder {
  private TestActivity target;

  @UiThread
  public TestActivity_ViewBinding(TestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestActivity_ViewBinding(TestActivity target, View source) {
    this.target = target;

    // Each lookup names its field in the error it raises when the view is missing or of another
    // type.
    target.itemImage = Utils.findRequiredViewAsType(source, R.id.item_cover_iv, "field 'itemImage'", ImageView.class);
    target.imageView2 = Utils.findRequiredViewAsType(source, R.id.item_cover_iv2, "field 'imageView2'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemImage = null;
    target.imageView2 = null;
  }
}
