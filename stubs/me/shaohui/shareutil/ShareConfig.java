/*
 * Stand-in for ShareConfig of ShareUtil (me.shaohui.shareutil), written for this project.
 * Holds the QQ and WeChat ids the app configures; the stand-in sign-in and share keep them only.
 */
package me.shaohui.shareutil;

public class ShareConfig {

    private String qqId;
    private String wxId;
    private String wxSecret;

    public static ShareConfig instance() {
        return new ShareConfig();
    }

    public ShareConfig qqId(String id) {
        qqId = id;
        return this;
    }

    public ShareConfig wxId(String id) {
        wxId = id;
        return this;
    }

    public ShareConfig wxSecret(String secret) {
        wxSecret = secret;
        return this;
    }
}
