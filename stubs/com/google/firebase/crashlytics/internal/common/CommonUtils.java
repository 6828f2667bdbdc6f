// Stand-in for the crash reporter's root check (its package is not served here): looks for an su
// binary and a test-keys build like a device-side check.
package com.google.firebase.crashlytics.internal.common;

import android.content.Context;
import android.os.Build;

import java.io.File;

public final class CommonUtils {
    private static final String[] SU_PATHS = {
        "/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/su/bin/su"
    };

    public static boolean isRooted(Context context) {
        String tags = Build.TAGS;
        // Crashlytics skips the test-keys check on emulators; this stub applies it everywhere.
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
