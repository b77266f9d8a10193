package com.bralerix.plugin.activity;

import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Common base of the app's screens.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * The page name a screen is known by.
     */
    @Retention(RetentionPolicy.RUNTIME)
    public @interface PageName {
        String value();
    }

    /**
     * Sets the given views, in a centred vertical column, as the content of a screen built in code.
     */
    protected void setCenteredContent(View... views) {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        for (View view : views) {
            layout.addView(view);
        }
        setContentView(layout);
    }
}
