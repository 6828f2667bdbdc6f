// Stand-in for the attribution SDK's conversion listener (an ad/attribution service that can't be
// had here).
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {
    void onAppOpenAttribution(Map<String, String> conversionData);

    void onInstallConversionDataLoaded(Map<String, String> conversionData);

    void onAttributionFailure(String errorMessage);

    void onInstallConversionFailure(String errorMessage);
}
