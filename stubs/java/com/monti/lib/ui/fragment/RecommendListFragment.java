// Stand-in for the theme library's recommend list screens (not served by any registry): the shared
// base of the five list fragments. Lists its kind's recommends by name (ListView built in code); a tap
// tells the added listeners and opens the detail screen.
package com.monti.lib.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.monti.lib.kika.model.Recommend;
import com.monti.lib.kika.model.RecommendList;
import com.monti.lib.kika.model.ResultData;
import com.monti.lib.kika.request.RequestManager;
import com.monti.lib.ui.BaseDetailActivity;
import com.monti.lib.ui.adapter.RecommendAdapter;
import com.monti.lib.utils.RecommendManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public abstract class RecommendListFragment<L extends RecommendAdapter.OnItemClickListener> extends Fragment {

    private static final String ARG_INDEX = "index";

    private final String mListKey;
    private final Class<? extends BaseDetailActivity> mDetailClass;
    private final BaseDetailActivity.DetailType mDetailType;
    private final List<L> mListeners = new ArrayList<>();
    private final RecommendAdapter mAdapter = new RecommendAdapter();

    protected RecommendListFragment(String listKey, Class<? extends BaseDetailActivity> detailClass,
                                    BaseDetailActivity.DetailType detailType) {
        mListKey = listKey;
        mDetailClass = detailClass;
        mDetailType = detailType;
    }

    protected static <F extends RecommendListFragment<?>> F withIndex(F fragment, int index) {
        Bundle args = new Bundle();
        args.putInt(ARG_INDEX, index);
        fragment.setArguments(args);
        return fragment;
    }

    /** A null listener is skipped. */
    public void addOnItemClickListener(L listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(inflater.getContext());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener((parent, view, position, id) ->
                onItemClick(view, mAdapter.getItem(position), position));
        RecommendManager.getInstance().retrieveRecommend(mListKey,
                new RequestManager.Callback<ResultData<RecommendList>>() {
                    @Override
                    public void success(Response<ResultData<RecommendList>> response,
                                        ResultData<RecommendList> data) {
                        if (data != null && data.data != null && data.data.recommendList != null) {
                            mAdapter.setItems(data.data.recommendList);
                        }
                    }
                }, RecommendManager.CACHE_MILLIS);
        return listView;
    }

    private void onItemClick(View view, Recommend recommend, int position) {
        for (L listener : mListeners) {
            listener.onClick(view, recommend, position);
        }
        // The card target is the tapped item's package.
        startActivity(BaseDetailActivity.buildIntent(view.getContext(), mDetailClass, recommend,
                mDetailType, mListKey, recommend.pkgName, null));
    }
}
