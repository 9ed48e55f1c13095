/*
 * Stand-in for BaseToken of ShareUtil (me.shaohui.shareutil), written for this project.
 * The common type of the tokens a login answers with (here only WxToken).
 */
package me.shaohui.shareutil.login.result;

public abstract class BaseToken {
}
