// Stand-in for the attribution SDK's tracker (an ad/attribution service that can't be had here).
// It keeps the listener; it reports no conversion of its own.
package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public final class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
    public AppsFlyerConversionListener listener;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener conversionListener, Context context) {
        listener = conversionListener;
        return this;
    }

    /**
     * The SDK starts tracking here; this stub does nothing, so the listener is never called.
     */
    public void startTracking(Application application, String devKey) {
    }

    public void setDebugLog(boolean enabled) {
    }

    public void sendDeepLinkData(Activity activity) {
    }

    public void registerConversionListener(Context context, AppsFlyerConversionListener conversionListener) {
    }
}
