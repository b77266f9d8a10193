package com.bralerix.plugin.ad;

public class AdConstants {

    /**
     * The ordinal of each unit indexes AdManager.mAdmobAdUnitId, so both must keep the same order.
     */
    public enum AdUnit {
        Ins_splash,
        Ins_splash_default,
        Native_Detail,
        Banner_main,
        Native_Apply,
        Native_Apply_Default,
        Ins_back
    }
}
