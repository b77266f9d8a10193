// Stand-in for the cross-promotion SDK's AdUtils (not served by any registry): shows the promoted apps
// in a dialog over the screen; a tap opens that app's store page.
package com.smartcross.app.ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.common.util.PackageUtil;
import com.smartcross.app.model.PushMsgContentSmartCrossList;

import java.util.List;

public class AdUtils {

    /** Nothing is shown for a null or empty list. */
    public static void show(final Activity activity, PushMsgContentSmartCrossList list, View view) {
        if (list == null || list.apps == null || list.apps.isEmpty()) {
            return;
        }
        final List<PushMsgContentSmartCrossList.App> apps = list.apps;
        String[] names = new String[apps.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = apps.get(i).name;
        }
        new AlertDialog.Builder(activity)
                .setItems(names, (dialog, which) -> PackageUtil.gotoGooglePlay(activity,
                        apps.get(which).pkgName, "utm_source=" + activity.getPackageName()))
                .show();
    }
}
