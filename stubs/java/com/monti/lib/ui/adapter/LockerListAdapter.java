// Stand-in for the theme library's locker theme list adapter (not served by any registry): only its
// listener type; rows come from RecommendAdapter.
package com.monti.lib.ui.adapter;

public class LockerListAdapter extends RecommendAdapter {

    public interface OnItemClickListener extends RecommendAdapter.OnItemClickListener {
    }
}
