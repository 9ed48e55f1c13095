/*
 * Stand-in for TedRxPermission of TedPermission's rx1 module (com.tedpark.tedpermission.rx1),
 * written for this project. request() answers, on subscription, with each requested permission
 * granted or denied as the platform says (ContextCompat.checkSelfPermission). The texts of the
 * denied dialog are kept only; no dialog is shown.
 */
package com.tedpark.tedpermission.rx1;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.gun0912.tedpermission.TedPermissionResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

public class TedRxPermission {

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {

        private final Context context;
        private String[] permissions = new String[0];
        private CharSequence deniedMessage;
        private CharSequence gotoSettingButtonText;
        private CharSequence deniedCloseButtonText;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setDeniedMessage(CharSequence message) {
            deniedMessage = message;
            return this;
        }

        public Builder setGotoSettingButtonText(CharSequence text) {
            gotoSettingButtonText = text;
            return this;
        }

        public Builder setDeniedCloseButtonText(CharSequence text) {
            deniedCloseButtonText = text;
            return this;
        }

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        /**
         * This only reads whether each permission is already granted, so the user is never asked
         * and nothing becomes granted here; TedPermission's request() instead asks the user for
         * any permission still missing and can then show a denied dialog built from the texts set
         * above.
         */
        public Observable<TedPermissionResult> request() {
            return Observable.fromCallable(new Callable<TedPermissionResult>() {
                @Override
                public TedPermissionResult call() {
                    List<String> denied = new ArrayList<>();
                    for (String permission : permissions) {
                        if (ContextCompat.checkSelfPermission(context, permission)
                                != PackageManager.PERMISSION_GRANTED) {
                            denied.add(permission);
                        }
                    }
                    return new TedPermissionResult(denied);
                }
            });
        }
    }
}
