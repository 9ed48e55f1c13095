/*
 * Tracks one shared ProgressDialog for loading indicators and builds further one-shot dialogs: a
 * share sheet for a Video, an image viewer, a message dialog with a typed confirm callback, and a
 * nested bottom-sheet menu. Every showLoadingDialog overload routes to the three-argument form.
 * That form dismisses the previous loading dialog before creating the next, so mProgressDialog
 * holds the latest one, and both hide methods act on that field. The other methods create, wire
 * and show a new dialog on each call and do not touch the shared field.
 */
package cn.gallavia.soundsea.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.gallavia.soundsea.App;
import cn.gallavia.soundsea.GlideApp;
import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.bean.Video;
import cn.gallavia.soundsea.manager.KShareManager;
import cn.gallavia.soundsea.widget.CustomBottomSheetDialog;

import com.gallavia.base.bean.KMenu;
import com.gallavia.base.utils.DisplayUtil;
import com.gallavia.base.utils.LogUtil;
import com.gallavia.base.utils.NetworkUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.List;

public class  DialogUtils {
    /**
     * Replaced on every show and cleared by hideLoadingDialog; hideLoadingDialogM dismisses the
     * dialog but leaves it here.
     */
    private static ProgressDialog mProgressDialog;

    /**
     * Dismisses any tracked dialog, then creates and shows a new one with tips that the back key
     * cannot close at first. A positive delayMillis makes the dialog cancelable after that delay;
     * zero or a negative value keeps it non-cancelable. A null context returns null. Any exception
     * is logged, and the current field value is returned, which may be a dialog that failed to
     * show.
     */
    public static  ProgressDialog showLoadingDialog(final Context context, String tips, long delayMillis) {
        if(context == null) return null;
        try {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setCancelable(false);

            if(delayMillis > 0) {
                // new Handler() binds to the calling thread's Looper. On a thread without one the
                // constructor throws, and the catch below logs it.
                Handler handler = new Handler();
                final ProgressDialog dialog = mProgressDialog;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Acts on the dialog created in this call, never on a later one.
                        dialog.setCancelable(true);
                    }
                }, delayMillis);
            }
            mProgressDialog.setMessage(tips);
            if(!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        }catch(Exception e){
            LogUtil.exception(e);
        }
        return mProgressDialog;
    }

    public static ProgressDialog showLoadingDialog(final Context context,String tips){
        // Example: 20000 ms means a loading dialog from this overload can be backed out of after
        // 20 seconds.
        return showLoadingDialog(context,tips,20000);
    }

    public interface DialogClick<T> {
        void doClick(T t);
    }

    /**
     * Passes -1, which skips the delayed task, so this dialog stays non-cancelable until a hide
     * method runs.
     */
    public static ProgressDialog showLoadingDialogForever(final Context context,String tips){
        return showLoadingDialog(context,tips,-1);
    }
    public static ProgressDialog showLoadingDialog(final Context context){
        return showLoadingDialog(context,"请稍后...");
    }
    public static ProgressDialog showLoadingDialog(final Context context,long delayMillis){
        return showLoadingDialog(context,"请稍后...",delayMillis);
    }


    /**
     * Only a showing dialog is dismissed and cleared; a tracked dialog that is not showing stays
     * in the field.
     */
    public static void hideLoadingDialog(){
        try{
            if(mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        }catch(Exception e){
            LogUtil.exception(e);
        }
    }
    /**
     * The field is not cleared, so it keeps pointing at the dismissed dialog. hideLoadingDialog
     * then finds it not showing and leaves it, and the next showLoadingDialog dismisses it again
     * before replacing it.
     */
    public static void hideLoadingDialogM(){
        try{
            // isShowing is checked on the calling thread. The dismiss runs later on the main
            // thread, on the dialog current now, and leaves the field set.
            if(mProgressDialog != null && mProgressDialog.isShowing()) {
                final ProgressDialog dialog = mProgressDialog;
                //handler 在主线程里面执行,可以在子线程里面隐藏
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                });
            }
        }catch(Exception e){
            LogUtil.exception(e);
        }
    }

    /**
     * Shows a bottom sheet of share targets for video. Each target view id maps to a shareMedia
     * code for KShareManager.shareVideo. Before sharing, a SHARE log is sent with the video's mid
     * and the current uid. With no network the sheet simply closes without logging or sharing.
     */
    public static void showShareDialog(final Context context, final Video video) {
        final BottomSheetDialog dialog = new BottomSheetDialog(context);

        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 means no share target. Cancel only dismisses the sheet, and an id with no
                // branch below leaves -1, so that tap neither shares nor closes the sheet.
                int shareMedia = -1;
                int id = v.getId();
                if (id == R.id.dialog_share_wechat) {
                    shareMedia = 3;
                } else if (id == R.id.dialog_share_moment) {
                    shareMedia = 4;
                } else if (id == R.id.dialog_share_qq) {
                    shareMedia = 1;
                } else if (id == R.id.dialog_share_qzone) {
                    shareMedia = 2;
                } else if (id == R.id.tv_cancel) {
                    dialog.dismiss();
                }
                if(shareMedia !=-1) {
                    if(!NetworkUtils.isNetworkAvailable(context)){
                        dialog.dismiss();
                        return;
                    }
                    // The log is sent before the share is handed off, so it records the attempt
                    // whatever the share does next.
                    MyLogUtils.sendPlayLogToServer(MyLogUtils.SHARE,video.getMid(),0, SessionUtil.getUid(App.getInstance()));
                    KShareManager.get().shareVideo(context, video, shareMedia);
                    dialog.dismiss();
                }
            }
        };
        View view = LinearLayout.inflate(context, R.layout.dj_base_dialog_share, null);
        view.findViewById(R.id.dialog_share_wechat).setOnClickListener(listener);
        view.findViewById(R.id.dialog_share_moment).setOnClickListener(listener);
        view.findViewById(R.id.dialog_share_qq).setOnClickListener(listener);
        view.findViewById(R.id.dialog_share_qzone).setOnClickListener(listener);
        view.findViewById(R.id.dialog_share_weibo).setOnClickListener(listener);
        view.findViewById(R.id.tv_cancel).setOnClickListener(listener);
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Loads url into the image view with Glide and shows it in a dialog. The window background is
     * made transparent, so only the layout's content is visible. No close button is wired here.
     */
    public static void showImageUrl(final Context context, String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LinearLayout.inflate(context, R.layout.dj_base_dialog_user_icon_detial, null);
        ImageView imageView = view.findViewById(R.id.dialog_user_iv);
        GlideApp.with(context).load(url).into(imageView);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }


    /**
     * Shows a platform AlertDialog with message. The negative button btn1 only dismisses; the
     * positive button btn2 passes t back through confirmListener when that listener is non-null.
     */
    public static <T> void showNormalDialog(final Activity context, String message, String btn1, String btn2, final T t, final DialogClick<T> confirmListener) {
                 final android.app.AlertDialog normalDialog = new android.app.AlertDialog.Builder(context)
                .setMessage(message).setNegativeButton(btn1, null)
                .setPositiveButton(btn2, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if(confirmListener != null)
                            confirmListener.doClick(t);
                    }
                }).create();
        normalDialog.show();
        // getButton returns the buttons only after show(), so the colour and 14sp size must be
        // applied here. The androidx BUTTON_ constants have the same values as the platform ones
        // this dialog expects.
        normalDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.color_FF1E1F20));
        normalDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(14);
        normalDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.color_FF1E1F20));
        normalDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(14);
    }

    /**
     * Builds the same nested bottom-sheet menu as DialogUtil.showBottomMenuDialog, with a
     * different default text colour resource, a fixed 18dp text size and a different divider
     * colour resource. Sub-menus open through this same method, so every level keeps this styling.
     */
    public static void showBottomMenuDialog(final Context context, List<KMenu> menus, final
    View.OnClickListener listener){
        final CustomBottomSheetDialog bottomSheetDialog = new
                CustomBottomSheetDialog(context, R.style.dj_ksing_MyDialogStyleBottom);
        final View.OnClickListener menuListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object object = v.getTag();
                if(object instanceof KMenu){
                    KMenu menu = (KMenu) object;
                    if(menu.getSubMenu() != null && menu.getSubMenu().size()!=0){
                        showBottomMenuDialog(context,menu.getSubMenu(),listener);
                    }else{
                        listener.onClick(v);
                    }
                }

                if(bottomSheetDialog.isShowing()){
                    bottomSheetDialog.dismiss();
                }
            }
        };

        View dialogView = View.inflate(context, R.layout.dialog_dj_bottom_container, null);
        final LinearLayout menuLayout = dialogView.findViewById(R.id.ll_container);
        int padding = DisplayUtil.dp2px(context, 16);
        int divider_height = DisplayUtil.dp2px(context, 1);
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        for(KMenu menu:menus) {

            TextView tvMenu = new TextView(context);
            tvMenu.setText(menu.getTitle());
            tvMenu.setTextColor(context.getResources().getColor(R.color.color_FF1E1F20));
            if(menu.selectedColorRes>0) {
                tvMenu.setTextColor(context.getResources().getColor(menu.selectedColorRes ));
            }
            tvMenu.setPadding(padding, padding, padding, padding);
            tvMenu.setGravity(Gravity.CENTER);
            tvMenu.setId(menu.getId());
            tvMenu.setOnClickListener(menuListener);
            tvMenu.setTag(menu);
            // COMPLEX_UNIT_DIP scales the 18 with screen density but, unlike sp, not with the
            // user's font-size setting.
            tvMenu.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            tvMenu.setBackgroundResource(outValue.resourceId);
            menuLayout.addView(tvMenu, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            View divider = LayoutInflater.from
                    (context).inflate(R.layout.dj_base_layout_horizontal_divider_30p, null);
            divider.setBackgroundResource(R.color.color_80111111);
            menuLayout.addView(divider, new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.MATCH_PARENT, divider_height));
        }
        TextView cancelTextView = dialogView.findViewById(R.id.tv_cancel);
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });
        bottomSheetDialog.setContentView(dialogView);
        bottomSheetDialog.show();
    }
}
