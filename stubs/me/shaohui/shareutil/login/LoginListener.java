/*
 * Stand-in for LoginListener of ShareUtil (me.shaohui.shareutil), written for this project.
 * The outcome of a LoginUtil.login call.
 */
package me.shaohui.shareutil.login;

public interface LoginListener {

    void loginSuccess(LoginResult result);

    void loginFailure(Exception e);

    void loginCancel();
}
