/*
 * Common envelope of server replies: a numeric code, where 0 means success, and an error message.
 * isSuccess turns a reply into a boolean. On failure it shows the message as a toast, but only
 * when a context is given and the message is non-empty.
 */
package cn.gallavia.soundsea.net.resp;

import android.content.Context;
import android.text.TextUtils;

import com.gallavia.base.utils.ToastUtil;

/**
 * 返回体公共部分，code为0表示成功
 */
public class BaseResp {
    private int code;
    private String errmsg;

    public int getCode() {
        return code;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public boolean isError() {
        return code != 0;
    }

    /**
     * 失败时有context则提示errmsg
     */
    public boolean isSuccess(Context context) {
        return isSuccess(context, this);
    }

    public static boolean isSuccess(Context context, BaseResp resp) {
        // A null reply counts as failure and shows no toast.
        if (resp == null) {
            return false;
        }
        if (!resp.isError()) {
            return true;
        }
        if (context != null && !TextUtils.isEmpty(resp.getErrmsg())) {
            ToastUtil.toast(context, resp.getErrmsg());
        }
        return false;
    }
}
