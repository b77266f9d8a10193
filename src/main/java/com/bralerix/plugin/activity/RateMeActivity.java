/*
 * Builds a three-part screen in code. Both buttons share one click handler, and every tap finishes
 * the screen.
 */
package com.bralerix.plugin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.common.util.PackageUtil;
import com.bralerix.plugin.R;
import com.bralerix.plugin.utils.ThemeFlavorPackageUtils;

/**
 * Asks the user once to rate the theme; rating opens this app's store page.
 */
public class RateMeActivity extends BaseActivity implements View.OnClickListener {

    private Button mRateBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tips = new TextView(this);
        tips.setText(R.string.rate_me_tips);

        mRateBtn = new Button(this);
        mRateBtn.setText(R.string.rate_me_rate);
        mRateBtn.setOnClickListener(this);

        Button laterBtn = new Button(this);
        laterBtn.setText(R.string.rate_me_later);
        laterBtn.setOnClickListener(this);

        setCenteredContent(tips, mRateBtn, laterBtn);
    }

    @Override
    public void onClick(View v) {
        // Compared by identity with the kept rate button; the later button is not kept, so any
        // other view counts as later.
        if (v == mRateBtn) {
            // Uses this app's own package, not the main program's.
            PackageUtil.gotoGooglePlay(this, getPackageName(), ThemeFlavorPackageUtils.getPlayStoreReferrer());
        }
        // Reached for both buttons, so the screen also closes when the store is opened.
        finish();
    }
}
