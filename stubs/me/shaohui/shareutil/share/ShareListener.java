/*
 * Stand-in for ShareListener of ShareUtil (me.shaohui.shareutil), written for this project.
 * The outcome of a ShareUtil.shareMedia call.
 */
package me.shaohui.shareutil.share;

public interface ShareListener {

    void shareSuccess();

    void shareFailure(Exception e);

    void shareCancel();
}
