/*
 * Shows and hides one shared ProgressDialog kept in a static field, and also shows an
 * image-preview dialog. Every showLoadingDialog overload funnels into the three-argument version.
 * That version dismisses any previous dialog and builds a fresh non-cancelable one. When time is
 * positive, it makes the dialog cancelable after that many milliseconds. hideLoadingDialog
 * dismisses and clears the shared dialog on the calling thread, while hideLoadingDialogM posts the
 * dismissal to the main Looper. Exceptions in show and hide are caught and passed to
 * LogUtil.exception rather than thrown.
 */
package com.gallavia.base.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.gallavia.base.R;
import com.bumptech.glide.Glide;

public class DialogUtils {

    /**
     * Holds the latest dialog from showLoadingDialog. Only hideLoadingDialog resets it to null,
     * and only when that dialog was showing.
     */
    private static ProgressDialog mProgressDialog = null;

    public static ProgressDialog showLoadingDialog(Context context, String msg, long time) {
        // A null context returns null and leaves the current dialog untouched.
        if (context == null)
            return null;
        try {
            // Keeps at most one loading dialog: the old one is dismissed before its reference is
            // replaced.
            if (mProgressDialog != null)
                mProgressDialog.dismiss();
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setCancelable(false);
            // time is in milliseconds. Zero or negative keeps the dialog non-cancelable until it
            // is hidden. new Handler() binds to the calling thread's Looper.
            if (time > 0) {
                final ProgressDialog dialog = mProgressDialog;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Acts on the dialog created in this call, never on a later one.
                        dialog.setCancelable(true);
                    }
                }, time);
            }
            mProgressDialog.setMessage(msg);
            if (!mProgressDialog.isShowing())
                mProgressDialog.show();
        } catch (Exception e) {
            LogUtil.exception(e);
        }
        // Returned even after a caught exception, so the caller may get a dialog that never
        // showed.
        return mProgressDialog;
    }

    public static ProgressDialog showLoadingDialog(Context context, String msg) {
        // The default delay is 1000 * 20 = 20000 ms, so the dialog becomes cancelable after 20
        // seconds.
        return showLoadingDialog(context, msg, 1000 * 20);
    }

    public static ProgressDialog showLoadingDialogForever(Context context, String msg) {
        // -1 fails the time > 0 check, so no cancel timer is posted.
        return showLoadingDialog(context, msg, -1);
    }

    public static ProgressDialog showLoadingDialog(Context context) {
        return showLoadingDialog(context, "请稍后...");
    }

    public static ProgressDialog showLoadingDialog(Context context, long time) {
        return showLoadingDialog(context, "请稍后...", time);
    }

    public static void hideLoadingDialog() {
        try {
            // A dialog that is not showing is skipped and stays referenced in mProgressDialog.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

    public static void hideLoadingDialogM() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                // Dismissal of the dialog current now is posted to the main Looper so this can be
                // called from background threads; unlike hideLoadingDialog, the field is not cleared.
                final ProgressDialog dialog = mProgressDialog;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                });
            }
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

    public static void showImageUrl(Context context,String imageUrl){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Inflates the preview layout, then Glide loads imageUrl into its ImageView.
        final View view = LinearLayout.inflate(context,R.layout.dj_base_dialog_user_icon_detial, null);
        ImageView imageView = view.findViewById(R.id.dialog_user_iv);
        Glide.with(context).load(imageUrl).into(imageView);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        // The transparent window background leaves only the inflated view visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }
}
