package com.bralerix.plugin.push;

/**
 * One local push item: the notification texts and images plus the recommended theme it opens.
 * Kept in preferences as a Gson list by LocalPushManager.
 */
public class PushData {

    private String mTitle;
    private String mSubTitle;
    private String mPkgItemKey;
    private String mBanner;
    private String mIcon;
    private String mPkgName;

    public PushData(String title, String subTitle, String pkgItemKey, String banner, String icon, String pkgName) {
        mTitle = title;
        mSubTitle = subTitle;
        mPkgItemKey = pkgItemKey;
        mBanner = banner;
        mIcon = icon;
        mPkgName = pkgName;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSubTitle() {
        return mSubTitle;
    }

    public String getPkgItemKey() {
        return mPkgItemKey;
    }

    public String getBanner() {
        return mBanner;
    }

    public String getIcon() {
        return mIcon;
    }

    public String getPkgName() {
        return mPkgName;
    }
}
