/*
 * Stand-in for LoginResult of ShareUtil (me.shaohui.shareutil), written for this project.
 * Carries the token of a successful login.
 */
package me.shaohui.shareutil.login;

import me.shaohui.shareutil.login.result.BaseToken;

public class LoginResult {

    private final BaseToken token;

    public LoginResult(BaseToken token) {
        this.token = token;
    }

    public BaseToken getToken() {
        return token;
    }
}
