// Stand-in for the attribution SDK's tracker (an ad/attribution service that can't be had here),
// under the names the app's code calls. It keeps the listener; it reports no conversion of its own.
package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public final class f {
    private static final f INSTANCE = new f();
    public e listener;

    public static f f0() {
        return INSTANCE;
    }

    public f t0(String devKey, e conversionListener, Context context) {
        listener = conversionListener;
        return this;
    }

    public void c1(Application application, String devKey) {
    }

    public void Z0(boolean enabled) {
    }

    public void W0(Activity activity) {
    }

    public void L0(Context context, e conversionListener) {
    }
}
