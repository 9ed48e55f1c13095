/*
 * Routes clicks on the custom-sound view to the holder's onClick through a listener that ignores
 * repeated clicks in quick succession. The view is kept so unbind can remove that listener, and
 * unbind may run only once.
 */
package cn.gallavia.soundsea.ui.home;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gallavia.soundsea.R;

public class HomeItemAdapter$CustomHolder_ViewBinding implements Unbinder {
  private HomeItemAdapter.CustomHolder target;

  /**
   * Kept only so unbind can detach the click listener from it.
   */
  private View tvCustomSound;

  public HomeItemAdapter$CustomHolder_ViewBinding(final HomeItemAdapter.CustomHolder target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_custom_sound, "method 'onClick'");
    tvCustomSound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    tvCustomSound.setOnClickListener(null);
    tvCustomSound = null;
  }
}
