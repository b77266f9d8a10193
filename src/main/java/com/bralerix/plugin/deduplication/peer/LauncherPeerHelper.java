/*
 * Configures peer detection for launcher theme packages. All of its setup happens in the
 * constructor, which fills the signature, old-signature and package-prefix lists inherited from
 * BasePeerHelper.
 */
package com.bralerix.plugin.deduplication.peer;

public class LauncherPeerHelper extends BasePeerHelper {
    private static final String LAUNCHER_PKG_PREFIX
            = "com.free.app.wallpaper.lock.screen.security.smooth.efficiency.launcher.theme.";
    private static final String LAUNCHER_PKG_PREFIX_V2
            = "com.live.wallpaper.free.background.phone.launcher.theme.";
    private static final String LAUNCHER_PKG_PREFIX_V3
            = "com.hd.wallpapers.background.lively.emoji.launcher.theme";
    private static final String LAUNCHER_PKG_PREFIX_V4
            = "com.wallpapers.live.background.smart.homescreen.launcher.theme";
    private static final String LAUNCHER_PKG_PREFIX_V5
            = "com.phone.wallpapers.live.background.smart.launcher.theme";

    public LauncherPeerHelper() {
        // Three entries go into the current signature list and one into the separate old-signature
        // list; new values should use the same 32-hex-character form.
        mValidSignatureList.add("d66b7ee461c3f2fc9b60d48ef1092368");
        mValidSignatureList.add("33391d1fe5cfe2b5a3aefc69617e6836");
        mValidSignatureList.add("71ac11fe9c55b7722764ae58df7d9582");

        mValidOldSignatureList.add("e72bcae9a541599f0af37225138993a7");

        mValidPrefixList.add(LAUNCHER_PKG_PREFIX);
        mValidPrefixList.add(LAUNCHER_PKG_PREFIX_V2);
        mValidPrefixList.add(LAUNCHER_PKG_PREFIX_V3);
        mValidPrefixList.add(LAUNCHER_PKG_PREFIX_V4);
        mValidPrefixList.add(LAUNCHER_PKG_PREFIX_V5);
    }
}
