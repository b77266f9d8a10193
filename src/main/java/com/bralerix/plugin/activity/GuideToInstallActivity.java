/*
 * Builds its screen in code and keeps two counters in preferences: one for each time the screen is
 * created and one for each tap on the install button. The check for the main program runs in
 * onResume, so coming back from the store after installing moves on at once. When it moves on, it
 * passes along the theme item key it was started with.
 */
package com.bralerix.plugin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.common.util.PackageUtil;
import com.bralerix.plugin.R;
import com.bralerix.plugin.manager.App;
import com.bralerix.plugin.manager.LocalPushManager;
import com.bralerix.plugin.utils.SharedPreferencesUtils;
import com.bralerix.plugin.utils.ThemeFlavorPackageUtils;

/**
 * Shown when the main program is missing: tells the user the theme needs it and opens its store
 * page. Once the main program is installed, it goes on to the main screen.
 */
@BaseActivity.PageName(value = "page_guide_install")
public class GuideToInstallActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tips = new TextView(this);
        tips.setText(R.string.guide_install_tips);
        tips.setGravity(Gravity.CENTER);
        Button install = new Button(this);
        install.setText(R.string.install);
        install.setOnClickListener(this);
        setCenteredContent(tips, install);

        // onCreate runs again whenever the activity is recreated, so a rotation also adds one to
        // the show count.
        increaseCount(App.KEY_INSTALL_PAGE_SHOW_COUNT);
    }

    @Override
    public void onClick(View view) {
        increaseCount(App.KEY_INSTALL_PAGE_CLICK_INSTALL_COUNT);
        PackageUtil.gotoGooglePlay(this, ThemeFlavorPackageUtils.getMainProgramPackage(),
                ThemeFlavorPackageUtils.getPlayStoreReferrer());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first show and on every return to this screen, not only once in onCreate.
        if (PackageUtil.isPackageInstalled(this, ThemeFlavorPackageUtils.getMainProgramPackage())) {
            Intent intent = new Intent(this, MainActivity.class);
            // The key is forwarded as is; it is null when this screen's intent had none.
            intent.putExtra(LocalPushManager.INTENT_KEY_THEME_PKG_ITEM_KEY_TO_LAUNCH,
                    getIntent().getStringExtra(LocalPushManager.INTENT_KEY_THEME_PKG_ITEM_KEY_TO_LAUNCH));
            startActivity(intent);
            // Finishing takes the guide off the back stack, so back from the main screen does not
            // return here.
            finish();
        }
    }

    /**
     * A missing key reads as 0, so the first call stores 1.
     */
    private void increaseCount(String key) {
        SharedPreferencesUtils.setInt(this, key, SharedPreferencesUtils.getInt(this, key, 0) + 1);
    }
}
