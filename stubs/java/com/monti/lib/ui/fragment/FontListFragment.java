// Stand-in for the theme library's font list fragment (not served by any registry); the work is in
// RecommendListFragment.
package com.monti.lib.ui.fragment;

import com.monti.lib.ui.BaseDetailActivity;
import com.monti.lib.ui.adapter.KeyBoardThemeAdapter;
import com.monti.lib.utils.RecommendManager;

public class FontListFragment extends RecommendListFragment<KeyBoardThemeAdapter.OnItemClickListener> {

    public FontListFragment() {
        super(RecommendManager.KEY_FONT, BaseDetailActivity.class, BaseDetailActivity.DetailType.FONT);
    }

    public static FontListFragment getInstance(int index) {
        return withIndex(new FontListFragment(), index);
    }
}
