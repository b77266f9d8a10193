// Stand-in for the theme library's launcher theme list adapter (not served by any registry): only its
// listener type; rows come from RecommendAdapter.
package com.monti.lib.ui.adapter;

public class LauncherListAdapter extends RecommendAdapter {

    public interface OnItemClickListener extends RecommendAdapter.OnItemClickListener {
    }
}
