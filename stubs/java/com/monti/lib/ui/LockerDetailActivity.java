// Stand-in for the theme library's locker theme detail screen (not served by any registry).
package com.monti.lib.ui;

import android.content.Context;
import android.content.Intent;

import com.monti.lib.kika.model.Locker;
import com.monti.lib.utils.RecommendManager;

public class LockerDetailActivity extends BaseDetailActivity {

    public static Intent newIntent(Context context, Locker locker, String cardTarget) {
        return buildIntent(context, LockerDetailActivity.class, locker, DetailType.LOCKER,
                RecommendManager.KEY_LOCKER, cardTarget, null);
    }
}
