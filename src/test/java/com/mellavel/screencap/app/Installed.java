package com.mellavel.screencap.app;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app as a phone installs it: signed. Robolectric's package has no signing info, which the
 * app reads for the server's calls (App.getPacketSha).
 */
final class Installed {

    static void sign(Application app) {
        // Edits the package manager's own record, so later package lookups return the signature
        // set below.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        SigningInfo signingInfo = new SigningInfo();
        shadowOf(signingInfo).setSignatures(new Signature[]{new Signature("3082016a30820113a003020102")});
        info.signingInfo = signingInfo;
        // Both the newer and the older field carry the same signer, whichever one the app reads.
        info.signatures = signingInfo.getApkContentsSigners();
    }
}
