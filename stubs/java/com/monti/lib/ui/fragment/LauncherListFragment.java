// Stand-in for the theme library's launcher theme list fragment (not served by any registry); the work is in
// RecommendListFragment.
package com.monti.lib.ui.fragment;

import com.monti.lib.ui.BaseDetailActivity;
import com.monti.lib.ui.LauncherDetailActivity;
import com.monti.lib.ui.adapter.LauncherListAdapter;
import com.monti.lib.utils.RecommendManager;

public class LauncherListFragment extends RecommendListFragment<LauncherListAdapter.OnItemClickListener> {

    public LauncherListFragment() {
        super(RecommendManager.KEY_LAUNCHER, LauncherDetailActivity.class, BaseDetailActivity.DetailType.LAUNCHER);
    }

    public static LauncherListFragment getInstance(int index) {
        return withIndex(new LauncherListFragment(), index);
    }
}
