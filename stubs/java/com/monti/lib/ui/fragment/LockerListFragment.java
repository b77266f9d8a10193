// Stand-in for the theme library's locker theme list fragment (not served by any registry); the work is in
// RecommendListFragment.
package com.monti.lib.ui.fragment;

import com.monti.lib.ui.BaseDetailActivity;
import com.monti.lib.ui.LockerDetailActivity;
import com.monti.lib.ui.adapter.LockerListAdapter;
import com.monti.lib.utils.RecommendManager;

public class LockerListFragment extends RecommendListFragment<LockerListAdapter.OnItemClickListener> {

    public LockerListFragment() {
        super(RecommendManager.KEY_LOCKER, LockerDetailActivity.class, BaseDetailActivity.DetailType.LOCKER);
    }

    public static LockerListFragment getInstance(int index) {
        return withIndex(new LockerListFragment(), index);
    }
}
