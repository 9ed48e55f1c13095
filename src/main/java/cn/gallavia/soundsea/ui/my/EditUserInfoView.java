/*
 * Save-result callbacks; isFace is true for avatar uploads, false for text edits.
 */
package cn.gallavia.soundsea.ui.my;

import cn.gallavia.soundsea.ui.base.mvp.UIInterface;

public interface EditUserInfoView extends UIInterface {
    void onSaveOK(boolean isFace);
    void onSaveError(boolean isFace);
}
