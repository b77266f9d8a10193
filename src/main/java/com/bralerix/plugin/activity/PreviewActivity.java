/*
 * Runs as a blank screen that asks the system live wallpaper picker to set this app's wallpaper
 * service, then broadcasts the outcome to the main program. onCreate checks the caller named in
 * the STARTING_APP extra against a fixed whitelist and launches the picker. onActivityResult turns
 * the picker's result code into a success flag, may open ThemeAppliedActivity, and finishes. A
 * missing picker goes through the same onActivityResult path as a cancellation, so the main
 * program hears back in that case too.
 */
package com.bralerix.plugin.activity;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.bralerix.plugin.utils.PackageUtils;
import com.bralerix.plugin.utils.ThemeApplyingDialogUtils;
import com.bralerix.plugin.utils.ThemeFlavorPackageUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 空白页面：请求设置动态壁纸，并把设置结果通知主程序
 */
public class PreviewActivity extends AppCompatActivity {

    /**
     * Tags the picker request so onActivityResult only reacts to this activity's own result.
     */
    private static final int PREVIEW_REQUEST_CODE = 1000;
    /**
     * Read from the launching intent; when true, the applied-theme screen is not opened after the
     * result arrives.
     */
    private boolean mSkipRecommendLayout = false;

    /**
     * Fully qualified service class name; it is checked with PackageUtils.isServiceAvailable and
     * joined with this app's own package name to build the picker component.
     */
    public static String LIVE_WALLPAPER_SERVICE = "com.bralerix.plugin.service.KikaWallpaperService";

    public static final String STARTING_APP = "STARTING_APPLICATION";

    @NonNull
    private static final Map<String, Object> WHITE_LIST_STARTING_APPLICATION = new HashMap<>();

    private static final String EXTRA_SKIP_RECOMMEND_LAYOUT = "extra_skip_recommend_layout";

    static {
        WHITE_LIST_STARTING_APPLICATION.put("com.call.flash.theme.emoji.wallpaper.lock.screen.security.smooth.efficiency.color.phone.launcher", null);
        WHITE_LIST_STARTING_APPLICATION.put("com.free.live.theme.wallpaper.lock.screen.security.smooth.efficiency.memoji.emoji.phone.launcher", null);
        WHITE_LIST_STARTING_APPLICATION.put("com.app.free.theme.wallpaper.lock.screen.security.smooth.efficiency.kika.launcher", null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout container = new FrameLayout(this);
        setContentView(container);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        // A missing or empty starting-app extra ends the activity at once, with no broadcast.
        String preStartingApp = intent.getStringExtra(STARTING_APP);
        if (TextUtils.isEmpty(preStartingApp)) {
            finish();
            return;
        }

        mSkipRecommendLayout = intent.getBooleanExtra(EXTRA_SKIP_RECOMMEND_LAYOUT, false);

        // 仅白名单中的启动应用才会设置动态壁纸，且需要设置壁纸的服务存在
        if (WHITE_LIST_STARTING_APPLICATION.containsKey(preStartingApp)
                && PackageUtils.isServiceAvailable(this, LIVE_WALLPAPER_SERVICE)) {
            // The component pairs this app's package name with the service class, so the service
            // must be declared in this same package.
            Intent it = new Intent();
            it.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            ComponentName componentName = new ComponentName(getApplication().getPackageName(),
                    LIVE_WALLPAPER_SERVICE);
            it.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, componentName);
            try {
                startActivityForResult(it, PREVIEW_REQUEST_CODE);
            } catch (ActivityNotFoundException e) {
                // No picker: reported to the main program as not set, like a cancelled picker.
                onActivityResult(PREVIEW_REQUEST_CODE, Activity.RESULT_CANCELED, null);
            }
        }

        // Reached whether or not the picker was launched; when the caller is not whitelisted or
        // the service is absent, hiding the dialog is all that happens here.
        ThemeApplyingDialogUtils.hideThemeLoadingDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PREVIEW_REQUEST_CODE) {
            // Any code other than RESULT_OK counts as not set, for example RESULT_CANCELED (0) or
            // the cancel passed in when no picker exists.
            boolean cancelled = (resultCode != Activity.RESULT_OK);
            sendBroadcast(ThemeFlavorPackageUtils.
                    getIntentToNotifyMainProgramSetWallpaperResult(this, !cancelled));

            if (!mSkipRecommendLayout) {
                startActivity(ThemeAppliedActivity.getIntent(this));
            }
            finish();
        }
    }

}
