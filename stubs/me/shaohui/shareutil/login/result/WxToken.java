/*
 * Stand-in for WxToken of ShareUtil (me.shaohui.shareutil), written for this project.
 * The WeChat login answer: app id and the code the app's server signs the user in by.
 */
package me.shaohui.shareutil.login.result;

public class WxToken extends BaseToken {

    private final String wxAppid;
    private final String wxCode;

    public WxToken(String wxAppid, String wxCode) {
        this.wxAppid = wxAppid;
        this.wxCode = wxCode;
    }

    public String getWxAppid() {
        return wxAppid;
    }

    public String getWxCode() {
        return wxCode;
    }
}
