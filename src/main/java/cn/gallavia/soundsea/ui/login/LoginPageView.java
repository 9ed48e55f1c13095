/*
 * Callbacks the login screen receives from LoginPagePresenter, adding a login-success call that
 * carries an is-new flag.
 */
package cn.gallavia.soundsea.ui.login;

import cn.gallavia.soundsea.bean.User;
import cn.gallavia.soundsea.ui.base.mvp.UIInterface;

interface LoginPageView extends UIInterface {

    void onLoginSuccess(boolean isNew, User user);
}
