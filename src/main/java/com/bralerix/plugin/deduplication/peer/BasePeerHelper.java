package com.bralerix.plugin.deduplication.peer;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * Decides which installed packages belong to a peer group. Subclasses fill the lists: signature
 * hashes are lower-case hex MD5 of a signing certificate.
 */
public abstract class BasePeerHelper {

    protected final List<String> mValidSignatureList = new ArrayList<>();

    protected final List<String> mValidOldSignatureList = new ArrayList<>();

    protected final List<String> mValidPrefixList = new ArrayList<>();

    /**
     * A valid peer has a package name starting with one of the prefixes and is signed with a
     * certificate from the current or the old list.
     */
    public boolean isValidPeer(Context context, String pkg) {
        boolean prefixMatched = false;
        for (String prefix : mValidPrefixList) {
            if (pkg.startsWith(prefix)) {
                prefixMatched = true;
                break;
            }
        }
        if (!prefixMatched) {
            return false;
        }

        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(pkg, PackageManager.GET_SIGNATURES);
            if (info.signatures != null) {
                for (Signature signature : info.signatures) {
                    String md5 = md5(signature.toByteArray());
                    if (mValidSignatureList.contains(md5) || mValidOldSignatureList.contains(md5)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Not installed
        }
        return false;
    }

    private static String md5(byte[] data) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
