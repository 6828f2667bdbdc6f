/*
 * Receives AppsFlyer conversion callbacks and logs what they carry under a shared tag. The install
 * conversion callback then hands its map to AG.Companion.onConversionData. Both failure callbacks
 * only log their message.
 */
package com.belneza.jagrukgrahak.utils;

import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;

import java.util.Iterator;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

/**
 * onAppOpenAttribution and onInstallConversionDataLoaded both log every key. Only the second
 * forwards the data to AG, so only it affects the recorded attribution.
 */
public final class AttributionListener implements AppsFlyerConversionListener {
 /**
  * Package-private, so only code in this package, such as AG, can create it.
  */
 AttributionListener() {
 }

 @Override
 public void onAppOpenAttribution(Map<String, String> conversionData) {
  Intrinsics.checkNotNullParameter(conversionData, "conversionData");
  Iterator<String> keys = conversionData.keySet().iterator();

  while (keys.hasNext()) {
   String attrKey = keys.next();
   // Each key is looked up again with get, and a null value prints as "null".
   Log.d("AppsFlyer_4.8.7", "attribute: " + attrKey + " = " + conversionData.get(attrKey));
  }
 }

 @Override
 public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
  Intrinsics.checkNotNullParameter(conversionData, "conversionData");
  Iterator<String> keys = conversionData.keySet().iterator();

  while (keys.hasNext()) {
   String attrKey = keys.next();
   Log.d("AppsFlyer_4.8.7", "attribute: " + attrKey + " = " + conversionData.get(attrKey));
  }

  // Forwarded after logging, so the data is logged even when AG ignores it because a conversion is
  // already recorded.
  AG.Companion.onConversionData(conversionData);
 }

 @Override
 public void onAttributionFailure(String errorMessage) {
  Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
  Log.d("AppsFlyer_4.8.7", "error onAttributionFailure : " + errorMessage);
 }

 @Override
 public void onInstallConversionFailure(String errorMessage) {
  Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
  Log.d("AppsFlyer_4.8.7", "error getting conversion data: " + errorMessage);
 }
}
