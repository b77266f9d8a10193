// Stand-in for the theme library's keyboard theme list fragment (not served by any registry); the work is in
// RecommendListFragment.
package com.monti.lib.ui.fragment;

import com.monti.lib.ui.BaseDetailActivity;
import com.monti.lib.ui.adapter.KeyBoardThemeAdapter;
import com.monti.lib.utils.RecommendManager;

public class KeyboardThemeFragment extends RecommendListFragment<KeyBoardThemeAdapter.OnItemClickListener> {

    public KeyboardThemeFragment() {
        super(RecommendManager.KEY_KEYBOARD, BaseDetailActivity.class, BaseDetailActivity.DetailType.FONT);
    }

    public static KeyboardThemeFragment getInstance(int index) {
        return withIndex(new KeyboardThemeFragment(), index);
    }
}
