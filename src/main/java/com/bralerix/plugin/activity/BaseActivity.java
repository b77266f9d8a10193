package com.bralerix.plugin.activity;

import android.support.v7.app.AppCompatActivity;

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
}
