/*
 * Keeps at most one progress dialog reachable through a static weak reference, so any screen can
 * hide the dialog that another screen showed. The reference does not keep the dialog or its
 * activity alive. A collected dialog is treated the same as no dialog.
 */
package com.bralerix.plugin.utils;

import android.app.Activity;
import android.app.ProgressDialog;

import com.bralerix.plugin.R;

import java.lang.ref.WeakReference;

/**
 * The "applying theme" progress dialog, kept so any screen can dismiss it.
 */
public class ThemeApplyingDialogUtils {

    private static WeakReference<ProgressDialog> sDialog;

    public static void showThemeLoadingDialog(Activity activity) {
        // Dismisses any earlier dialog first, so that only one is ever tracked and showing.
        hideThemeLoadingDialog();
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(activity.getString(R.string.theme_applying));
        dialog.show();
        sDialog = new WeakReference<>(dialog);
    }

    public static void hideThemeLoadingDialog() {
        ProgressDialog dialog = sDialog != null ? sDialog.get() : null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        sDialog = null;
    }
}
