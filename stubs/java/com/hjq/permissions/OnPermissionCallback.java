// Stand-in for XXPermissions (com.hjq.permissions): not served by a registry; written from this app's calls.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** Some were granted; all: every permission asked for was granted. */
    void onGranted(List<String> permissions, boolean all);

    /** Some were refused; never: the user chose not to be asked again, so only the settings page can grant them. */
    void onDenied(List<String> permissions, boolean never);
}
