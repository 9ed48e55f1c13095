/*
 * Builds and shows the app's modal dialogs: a nested bottom-sheet menu, a consent prompt whose
 * text carries clickable links, a follow-up prompt that ends the process on refusal, and a general
 * two-button confirm dialog. Each public method inflates a layout, wires its buttons and shows the
 * dialog itself. Callers learn the outcome only through OnSubmitListener, which is handed the
 * dialog so the caller decides when to close it on confirm. The private addSpan turns one phrase
 * of the consent text into a link that forwards taps to a caller's listener. No state is kept
 * between calls.
 */
package cn.gallavia.soundsea.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import cn.gallavia.soundsea.R;
import cn.gallavia.soundsea.ui.H5Activity;
import cn.gallavia.soundsea.widget.CustomBottomSheetDialog;

import com.gallavia.base.bean.KMenu;
import com.gallavia.base.utils.AssetUtil;
import com.gallavia.base.utils.CheckUtil;
import com.gallavia.base.utils.ClickUtils;
import com.gallavia.base.utils.DisplayUtil;

import java.util.List;

public class DialogUtil {

    /**
     * Lists menus in a bottom sheet, one row per KMenu with a 1dp divider after each. Tapping an
     * item with a non-empty sub-menu opens a new sheet for that sub-menu with the same listener.
     * Tapping any other item passes the tapped TextView to listener; its getId() is the menu id
     * and its getTag() is the KMenu. In both cases the current sheet is then dismissed, so only
     * the newest level stays open.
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

                // Runs after any child sheet has been shown, so the parent closes and the child
                // remains visible.
                if(bottomSheetDialog.isShowing()){
                    bottomSheetDialog.dismiss();
                }
            }
        };

        // The layout must provide ll_container for the rows and tv_cancel. Rows are appended in
        // list order, so an empty list shows only the cancel row.
        View dialogView = View.inflate(context, R.layout.dialog_dj_bottom_container, null);
        final LinearLayout menuLayout = dialogView.findViewById(R.id.ll_container);
        int padding = DisplayUtil.dp2px(context, 16);
        int divider_height = DisplayUtil.dp2px(context, 1);
        TypedValue outValue = new TypedValue();
        // The theme's selectable-item background is resolved once, and every row reuses its
        // resource id.
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        for(KMenu menu:menus) {

            TextView tvMenu = new TextView(context);
            tvMenu.setText(menu.getTitle());
            tvMenu.setTextColor(context.getResources().getColor(R.color.dj_color_707070));
            // A positive selectedColorRes replaces the default text colour; zero or a negative
            // value keeps the default.
            if(menu.selectedColorRes>0) {
                tvMenu.setTextColor(context.getResources().getColor(menu.selectedColorRes ));
            }
            tvMenu.setPadding(padding, padding, padding, padding);
            tvMenu.setGravity(Gravity.CENTER);
            // Giving the row the menu's id lets the leaf listener branch on v.getId().
            tvMenu.setId(menu.getId());
            tvMenu.setOnClickListener(menuListener);
            tvMenu.setTag(menu);
            tvMenu.setBackgroundResource(outValue.resourceId);
            menuLayout.addView(tvMenu, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            // The divider is inflated with no parent, so its size comes only from the params
            // passed to addView below: full width and divider_height.
            View divider = LayoutInflater.from
                    (context).inflate(R.layout.dj_base_layout_horizontal_divider_30p, null);
            divider.setBackgroundResource(R.color.dj_base_color_80111111);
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


    /**
     * Makes the last occurrence of word in source clickable inside spannableString, drawn in
     * colorAccent with no underline or shadow. The indexes come from source, so source must be the
     * same text the SpannableString was built from. A tap calls listener with a null view, so
     * listeners passed here must not use their argument.
     */
    private static void addSpan(final Context context,String source,SpannableString spannableString,String word, final View.OnClickListener listener){
        int start = source.lastIndexOf(word);
        int end=start+word.length();
        if (start >= source.length()) {
            end = start;
        }
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.onClick(null );
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(context, R.color.colorAccent));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    }

    /**
     * Shows the text of the privacy.html asset with its two bracketed document titles linked to
     * the matching H5Activity pages. An outside touch or the back key cannot close the dialog.
     * Cancel dismisses the dialog and then calls onCancel. Confirm only calls onConfirm, so the
     * listener must dismiss the dialog itself.
     */
    public static void showPrivacy(final Context context, final OnSubmitListener listener){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LinearLayout.inflate(context,R.layout.dj_dialog_privacy_confirm,null);
        // 获取到布局中的控件
        Button cancel_btn = view.findViewById(R.id.cancel_btn);
        Button commit_btn = view.findViewById(R.id.commit_btn);
        TextView title = view.findViewById(R.id.title_tv);

        // The whole asset text becomes the dialog message; addSpan then searches this same string
        // for each link phrase.
        String protocol = AssetUtil.getStringContent(context,"privacy.html");
        SpannableString spannableString = new SpannableString(protocol);
        addSpan(context, protocol,spannableString ,"《用户隐私政策》",new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                H5Activity.openPrivacy(context);
            }
        });
        addSpan(context, protocol,spannableString,"《服务协议》",new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                H5Activity.openService(context);
            }
        });
        // Without LinkMovementMethod the ClickableSpans would be drawn but would never receive
        // taps.
        title.setMovementMethod(LinkMovementMethod.getInstance());
        title.setText(spannableString);

        builder.setView(view);

        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The back press and its release both have repeat count 0 and are consumed here,
                // so back cannot cancel the dialog; other keys pass through.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(listener !=null){
                    listener.onCancel(dialog);
                }
            }
        });

        commit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onConfirm(dialog);
                }
            }
        });
        // Showing a dialog for a finishing or destroyed Activity fails with a window error, so the
        // built dialog is dropped instead. A non-Activity context skips this check.
        if(context instanceof Activity){
            Activity activity = (Activity) context;
            if(activity.isFinishing() || activity.isDestroyed()){
                return;
            }
        }
        dialog.show();

    }

    /**
     * Reuses the consent layout for a second prompt with fixed text and relabelled buttons.
     * Outside taps and the back key are blocked in the same way as in showPrivacy. Confirm calls
     * onConfirm and leaves the dialog open. Cancel dismisses, notifies the listener and then ends
     * the process.
     */
    public static void showBeforeExit(final Context context, final OnSubmitListener listener){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        //指定一个自定义的布局文件
        View view = LinearLayout.inflate(context,R.layout.dj_dialog_privacy_confirm,null);

        // 获取到布局中的控件
        Button cancel_btn = view.findViewById(R.id.cancel_btn);
        Button commit_btn = view.findViewById(R.id.commit_btn);
        TextView tv_content = view.findViewById(R.id.title_tv);
        tv_content.setText("不同意将无法使用我们的产品和服务，并会退出App。");
        cancel_btn.setText("不同意并退出");
        commit_btn.setText(" 同意并使用");

        builder.setView(view);

        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(listener !=null){
                    listener.onCancel(dialog);
                }

                // The app's own process is killed after the listener's onCancel has already
                // returned; System.exit only runs if the process is still alive at that point.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(-1);
            }
        });

        commit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onConfirm(dialog);
                }
            }
        });
        dialog.show();
    }


    /**
     * Shows a themed two-button dialog. An empty button label falls back to a built-in label, and
     * an empty title or description hides that view. Unlike the consent dialogs, an outside touch
     * or the back key cancels this one without calling either callback. Cancel dismisses the
     * dialog and then calls onCancel; confirm only calls onConfirm.
     */
    public static void showDJConfirmDialog(final Activity context, String strBtnCancel, String strBtnConfirm,
                                           String strTitle,String strDec, final OnSubmitListener listener){
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dj_DJCopyUsbDialog);
        //指定一个自定义的布局文件
        View view = LinearLayout.inflate(context,R.layout.dj_dialog_in_list_ad_pay_confirm,null);

        //取消按钮
        TextView cancel_btn = view.findViewById(R.id.ad_pay_go_ad_tv);
        cancel_btn.setText( CheckUtil.isEmpty(strBtnCancel)?"取消":strBtnCancel );
        //确认按钮
        TextView confirm_btn = view.findViewById(R.id.ad_pay_go_pay_tv);
        confirm_btn.setText( CheckUtil.isEmpty(strBtnConfirm)?"确定":strBtnConfirm );
        //title 标题
        TextView ad_pay_tittle_tv = view.findViewById(R.id.ad_pay_tittle_tv);
        if(CheckUtil.isEmpty(strTitle)){
            ad_pay_tittle_tv.setVisibility(View.GONE);
        }else{
            ad_pay_tittle_tv.setText(strTitle);
        }

        //描述
        TextView tv_content =  view.findViewById(R.id.ad_pay_dec_tv);
        if(CheckUtil.isEmpty(strDec)){
            tv_content.setVisibility(View.GONE);
        }else{
            tv_content.setText(strDec);
        }


        builder.setView(view);

        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ClickUtils.isFastClick flags are ignored, so a double tap cannot
                // notify the listener twice; the confirm button uses the same guard.
                if(ClickUtils.isFastClick())return;
                if(dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
                if(listener !=null){
                    listener.onCancel(dialog);
                }
            }
        });

        confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ClickUtils.isFastClick())return;

                if(listener != null){
                    listener.onConfirm(dialog);
                }

            }
        });

        // When the activity is already finishing, the built dialog is discarded without being
        // shown.
        if(context.isFinishing()){
            return;
        }
        dialog.show();
    }


    /**
     * Every caller in this class dismisses the dialog before calling onCancel, while onConfirm
     * receives a dialog that is still showing.
     */
    public interface OnSubmitListener {
        void onConfirm(Dialog dialog);

        void onCancel(Dialog dialog);
    }
    public interface OnReturnListener{
        boolean onClick(View v);
    }
}
