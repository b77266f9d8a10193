/*
 * Every way out goes through close, which reports to AdManager before finishing. AdManager tells
 * its stored listener about a click (only for a headline tap) and a close, then destroys the ad.
 * The back key is routed through close as well.
 */
package com.bralerix.plugin.ad;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bralerix.plugin.activity.BaseActivity;
import com.bralerix.plugin.manager.AdManager;

/**
 * Full screen page of a native ad started for result by AdManager.showNativeAdForResult. It shows
 * the ad's headline and finishes with RESULT_OK when the ad is tapped or closed.
 */
public class NativeAdActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Only the headline text reaches this activity; the ad object itself stays in AdManager.
     */
    private static final String EXTRA_HEADLINE = "headline";

    private TextView mHeadline;

    public static Intent newIntent(Context context, String headline) {
        return new Intent(context, NativeAdActivity.class).putExtra(EXTRA_HEADLINE, headline);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHeadline = new TextView(this);
        mHeadline.setTextSize(20);
        mHeadline.setText(getIntent().getStringExtra(EXTRA_HEADLINE));
        mHeadline.setOnClickListener(this);

        TextView close = new TextView(this);
        close.setText(android.R.string.cancel);
        close.setPadding(0, 48, 0, 0);
        close.setOnClickListener(this);
        setCenteredContent(mHeadline, close);
    }

    @Override
    public void onClick(View view) {
        // A tap on the headline counts as a click; the cancel text passes false.
        close(view == mHeadline);
    }

    @Override
    public void onBackPressed() {
        close(false);
    }

    private void close(boolean clicked) {
        AdManager.getInstance().onNativeAdFinished(clicked);
        // RESULT_OK is set in every case, so the caller's result cannot tell a click from a close;
        // only the listener can.
        setResult(RESULT_OK);
        finish();
    }
}
