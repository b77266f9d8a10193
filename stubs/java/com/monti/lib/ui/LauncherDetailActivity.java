// Stand-in for the theme library's launcher theme detail screen (not served by any registry).
package com.monti.lib.ui;

import android.content.Context;
import android.content.Intent;

import com.monti.lib.kika.model.Launcher;
import com.monti.lib.utils.RecommendManager;

public class LauncherDetailActivity extends BaseDetailActivity {

    public static Intent newIntent(Context context, Launcher launcher, String cardTarget, String source) {
        return buildIntent(context, LauncherDetailActivity.class, launcher, DetailType.LAUNCHER,
                RecommendManager.KEY_LAUNCHER, cardTarget, source);
    }
}
