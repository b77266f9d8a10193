// Stand-in for the theme library's detail screen (not served by any registry): shows one recommended
// item with a Download button that opens its store page, and tells Config's listener about resume,
// pause and download clicks. Views are built in code.
package com.monti.lib.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util.PackageUtil;
import com.monti.lib.Config;
import com.monti.lib.kika.model.Recommend;
import com.monti.lib.kika.model.RecommendList;
import com.monti.lib.kika.model.ResultData;
import com.monti.lib.kika.request.RequestManager;
import com.monti.lib.utils.RecommendManager;

import retrofit2.Response;

public class BaseDetailActivity extends Activity {

    private static final String EXTRA_KEY = "key";
    private static final String EXTRA_PKG_NAME = "pkgName";
    private static final String EXTRA_NAME = "name";
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_LIST_KEY = "listKey";
    private static final String EXTRA_CARD_TARGET = "cardTarget";
    private static final String EXTRA_SOURCE = "source";

    public enum DetailType {
        LOCKER, LAUNCHER, FONT
    }

    public interface StatusChangedListener {
        void onResume(DetailType type, String cardTarget);

        void onPause(DetailType type, String cardTarget);

        void onDownloadClicked(DetailType type, String cardTarget);
    }

    private DetailType mType;
    private String mKey;
    private String mPkgName;
    private String mCardTarget;
    private String mSource;
    private TextView mNameView;
    private Button mDownloadButton;

    /** The intent of every detail screen; listKey names the list the item is looked up in. */
    public static Intent buildIntent(Context context, Class<? extends BaseDetailActivity> activityClass,
                                     Recommend item, DetailType type, String listKey,
                                     String cardTarget, String source) {
        return new Intent(context, activityClass)
                .putExtra(EXTRA_KEY, item.key)
                .putExtra(EXTRA_PKG_NAME, item.pkgName)
                .putExtra(EXTRA_NAME, item.name)
                .putExtra(EXTRA_TYPE, type.name())
                .putExtra(EXTRA_LIST_KEY, listKey)
                .putExtra(EXTRA_CARD_TARGET, cardTarget)
                .putExtra(EXTRA_SOURCE, source);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mType = DetailType.valueOf(intent.getStringExtra(EXTRA_TYPE));
        mKey = intent.getStringExtra(EXTRA_KEY);
        mCardTarget = intent.getStringExtra(EXTRA_CARD_TARGET);
        mSource = intent.getStringExtra(EXTRA_SOURCE);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        mNameView = new TextView(this);
        mDownloadButton = new Button(this);
        mDownloadButton.setText("Download");
        mDownloadButton.setBackgroundColor(Config.getAdInstallButtonColor());
        mDownloadButton.setOnClickListener(v -> onDownloadClick());
        layout.addView(mNameView);
        layout.addView(mDownloadButton);
        setContentView(layout);

        showItem(intent.getStringExtra(EXTRA_NAME), intent.getStringExtra(EXTRA_PKG_NAME));
        if (TextUtils.isEmpty(mPkgName)) {
            // Opened with the key only (from a push): find the item in its list.
            lookUpItem(intent.getStringExtra(EXTRA_LIST_KEY));
        }
    }

    private void showItem(String name, String pkgName) {
        mPkgName = pkgName;
        mNameView.setText(TextUtils.isEmpty(name) ? mKey : name);
        mDownloadButton.setEnabled(!TextUtils.isEmpty(pkgName));
    }

    private void lookUpItem(String listKey) {
        RecommendManager.getInstance().retrieveRecommend(listKey,
                new RequestManager.Callback<ResultData<RecommendList>>() {
                    @Override
                    public void success(Response<ResultData<RecommendList>> response,
                                        ResultData<RecommendList> data) {
                        if (data == null || data.data == null || data.data.recommendList == null) {
                            return;
                        }
                        for (Recommend recommend : data.data.recommendList) {
                            if (TextUtils.equals(recommend.key, mKey)) {
                                showItem(recommend.name, recommend.pkgName);
                                return;
                            }
                        }
                    }
                }, RecommendManager.CACHE_MILLIS);
    }

    private void onDownloadClick() {
        StatusChangedListener listener = Config.getDetailStatusChangeListener();
        if (listener != null) {
            listener.onDownloadClicked(mType, mCardTarget);
        }
        String referrer = "utm_source=" + Config.getProductName()
                + (mSource == null ? "" : "&utm_medium=" + mSource);
        PackageUtil.gotoGooglePlay(this, mPkgName, referrer);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatusChangedListener listener = Config.getDetailStatusChangeListener();
        if (listener != null) {
            listener.onResume(mType, mCardTarget);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatusChangedListener listener = Config.getDetailStatusChangeListener();
        if (listener != null) {
            listener.onPause(mType, mCardTarget);
        }
    }
}
