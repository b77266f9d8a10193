// Stand-in for the theme library's new launcher theme list fragment (not served by any registry); the work is in
// RecommendListFragment.
package com.monti.lib.ui.fragment;

import com.monti.lib.ui.BaseDetailActivity;
import com.monti.lib.ui.LauncherDetailActivity;
import com.monti.lib.ui.adapter.LauncherListAdapter;
import com.monti.lib.utils.RecommendManager;

public class LauncherNewListFragment extends RecommendListFragment<LauncherListAdapter.OnItemClickListener> {

    public LauncherNewListFragment() {
        super(RecommendManager.KEY_LAUNCHER, LauncherDetailActivity.class, BaseDetailActivity.DetailType.LAUNCHER);
    }

    public static LauncherNewListFragment getInstance(int index) {
        return withIndex(new LauncherNewListFragment(), index);
    }
}
