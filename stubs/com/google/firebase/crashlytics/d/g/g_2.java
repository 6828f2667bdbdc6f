// Stand-in for the crash reporter's root check (its package is not served here), under the name
// the app's code calls: looks for an su binary and a test-keys build like a device-side check.
package com.google.firebase.crashlytics.d.g;

import android.content.Context;
import android.os.Build;

import java.io.File;

public final class g_2 {
    private static final String[] SU_PATHS = {
        "/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/su/bin/su"
    };

    public static boolean z(Context context) {
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
