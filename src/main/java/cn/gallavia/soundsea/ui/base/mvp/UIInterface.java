/*
 * Contract a presenter's view implements to show and hide loading.
 */
package cn.gallavia.soundsea.ui.base.mvp;

public interface UIInterface {

    void showLoading();

    void dismissLoading();


}
