/*
 * Shows a confirmation that the theme is enabled, with an animated tip banner above a launcher
 * list fragment placed in fl_content. The screen finishes itself once stopped, after posting an
 * EventShouldShowLauncher(0) on the default EventBus.
 */
package com.bralerix.plugin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.monti.lib.ui.fragment.LauncherNewListFragment;
import com.bralerix.plugin.R;
import com.bralerix.plugin.eventbus.EventShouldShowLauncher;
import com.bralerix.plugin.utils.AnimationUtils;

import org.greenrobot.eventbus.EventBus;

public class ThemeAppliedActivity extends BaseActivity {

    private static final String SHOULD_SEND_BROADCAST = "should_send_broadcast";

    public static Intent getIntent(Context context) {
        return new Intent(context, ThemeAppliedActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_applied);

        TextView tipsTextView = findViewById(R.id.tv_tips_title);
        // The theme_enabled string takes the app name as its format argument.
        String tipsText = getString(R.string.theme_enabled, getString(R.string.app_name));
        tipsTextView.setText(tipsText);
        AnimationUtils.appliedTipsAnimation(findViewById(R.id.ll_tips_theme_enabled));

        LauncherNewListFragment fragment = LauncherNewListFragment.getInstance(0);
        fragment.addOnItemClickListener(null);
        // commitAllowingStateLoss lets the replace go through even after state was saved,
        // accepting that the change may be lost on restore.
        getSupportFragmentManager().beginTransaction().
                replace(R.id.fl_content, fragment, fragment.getClass().getName()).
                commitAllowingStateLoss();
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().post(new EventShouldShowLauncher(0));
        finish();
    }
}
