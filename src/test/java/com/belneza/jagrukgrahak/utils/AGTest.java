/*
 * Checks that AG records only the first install conversion it is given. A second callback with a
 * different media source changes neither the attribution summary nor the conversion count.
 */
package com.belneza.jagrukgrahak.utils;

import static org.junit.Assert.assertEquals;

import com.appsflyer.AppsFlyerLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AGTest {

    /**
     * Only af_status and media_source are set, so the summary prints null for install time, click
     * time and first launch.
     */
    private static Map<String, String> conversion(String source) {
        Map<String, String> data = new HashMap<>();
        data.put("af_status", "Non-organic");
        data.put("media_source", source);
        return data;
    }

    @Test
    public void onlyTheFirstConversionIsRecorded() {
        // AG, the application, gave its AttributionListener to the attribution SDK on start.
        AppsFlyerLib.getInstance().listener.onInstallConversionDataLoaded(conversion("first_campaign"));
        AppsFlyerLib.getInstance().listener.onInstallConversionDataLoaded(conversion("second_campaign"));
        // The summary is one "Label: value" line per field, each ending in a newline, and it still
        // names first_campaign after the second callback.
        assertEquals("Install Type: Non-organic\nMedia Source: first_campaign\nInstall Time(GMT): null\n"
                + "Click Time(GMT): null\nIs First Launch: null\n", AG.getAttributionInfo());
        assertEquals(1, AG.getConversionCount());
    }
}
