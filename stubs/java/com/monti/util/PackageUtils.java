// Stand-in for the theme library's PackageUtils (not served by any registry): hands on to PackageUtil.
package com.monti.util;

import android.content.Context;

import com.common.util.PackageUtil;

public class PackageUtils {

    public static boolean isPackageInstalled(Context context, String pkg) {
        return PackageUtil.isPackageInstalled(context, pkg);
    }
}
