/*
 * Stand-in for TedPermissionResult of TedPermission (com.gun0912.tedpermission), written for this
 * project. The answer to a permission request: granted when no requested permission is denied.
 */
package com.gun0912.tedpermission;

import java.util.List;

public class TedPermissionResult {

    private final List<String> deniedPermissions;

    public TedPermissionResult(List<String> deniedPermissions) {
        this.deniedPermissions = deniedPermissions;
    }

    public boolean isGranted() {
        return deniedPermissions.isEmpty();
    }
}
