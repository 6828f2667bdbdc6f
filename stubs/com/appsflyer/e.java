// Stand-in for the attribution SDK's conversion listener (an ad/attribution service that can't be
// had here), under the name the app's code calls.
package com.appsflyer;

import java.util.Map;

public interface e {
    void a(Map<String, String> conversionData);

    void b(Map<String, String> conversionData);

    void c(String errorMessage);

    void d(String errorMessage);
}
