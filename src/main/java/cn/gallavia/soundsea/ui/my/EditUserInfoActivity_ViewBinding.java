/*
 * Connects EditUserInfoActivity to its layout by looking up the avatar image and the nickname,
 * gender and signature text views. It routes clicks on the back button and the four edit rows to
 * OnViewClick through debounced listeners. Each clickable view is kept so that unbind can remove
 * its listener. unbind also clears the activity's view fields and may run only once.
 */
package cn.gallavia.soundsea.ui.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gallavia.soundsea.R;

public class EditUserInfoActivity_ViewBinding implements Unbinder {
  private EditUserInfoActivity target;

  private View viewIvBack;

  private View viewRlAvatar;

  private View viewRlNickname;

  private View viewRlSex;

  private View viewRlSignature;

  public EditUserInfoActivity_ViewBinding(EditUserInfoActivity target) {
    // Searches under the window's decor view, so the layout must already be set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  public EditUserInfoActivity_ViewBinding(final EditUserInfoActivity target, View source) {
    this.target = target;

    View view;
    // A missing view, or one of another type, fails with a message naming the field.
    target.avatarIv = Utils.findRequiredViewAsType(source, R.id.user_icon_iv, "field 'avatarIv'", ImageView.class);
    target.nicknameTv = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'nicknameTv'", TextView.class);
    target.sexTv = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'sexTv'", TextView.class);
    target.signatureTv = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'signatureTv'", TextView.class);
    // All five clickable views share OnViewClick, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'OnViewClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_avatar, "method 'OnViewClick'");
    viewRlAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_nickname, "method 'OnViewClick'");
    viewRlNickname = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sex, "method 'OnViewClick'");
    viewRlSex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_signature, "method 'OnViewClick'");
    viewRlSignature = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    EditUserInfoActivity target = this.target;
    // Calling unbind a second time throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's view fields, so any drawing into them has to happen before unbind.
    target.avatarIv = null;
    target.nicknameTv = null;
    target.sexTv = null;
    target.signatureTv = null;

    // Listeners are removed and the views are dropped, so neither side keeps the other reachable.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewRlAvatar.setOnClickListener(null);
    viewRlAvatar = null;
    viewRlNickname.setOnClickListener(null);
    viewRlNickname = null;
    viewRlSex.setOnClickListener(null);
    viewRlSex = null;
    viewRlSignature.setOnClickListener(null);
    viewRlSignature = null;
  }
}
