// Stand-in for the attribution SDK's tracker (an ad/attribution service that can't be had here),
// under the names the app's code calls. It keeps the listener and a record of the calls it got;
// it reports no conversion of its own.
package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class f {
    private static final f INSTANCE = new f();
    public final List<String> calls = new ArrayList<>();
    public e listener;

    public static f f0() {
        return INSTANCE;
    }

    public f t0(String devKey, e conversionListener, Context context) {
        listener = conversionListener;
        calls.add("t0 " + devKey);
        return this;
    }

    public void c1(Application application, String devKey) {
        calls.add("c1 " + devKey);
    }

    public void Z0(boolean enabled) {
        calls.add("Z0 " + enabled);
    }

    public void W0(Activity activity) {
        calls.add("W0");
    }

    public void L0(Context context, e conversionListener) {
        calls.add("L0");
    }
}
