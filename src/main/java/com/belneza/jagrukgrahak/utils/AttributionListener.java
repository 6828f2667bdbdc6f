package com.belneza.jagrukgrahak.utils;

import android.util.Log;

import java.util.Iterator;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

/**
 * Callbacks a and b both log every key. Only b forwards the data to AG, so only b affects the
 * recorded attribution.
 */
public final class AttributionListener implements com.appsflyer.e {
 /**
  * Package-private, so only code in this package, such as AG, can create it.
  */
 AttributionListener() {
 }

 @Override
 public void a(Map<String, String> conversionData) {
  Intrinsics.checkNotNullParameter(conversionData, "conversionData");
  Iterator<String> keys = conversionData.keySet().iterator();

  while (keys.hasNext()) {
   String attrKey = keys.next();
   Log.d("AppsFlyer_4.8.7", "attribute: " + attrKey + " = " + conversionData.get(attrKey));
  }
 }

 @Override
 public void b(Map<String, String> conversionData) {
  Intrinsics.checkNotNullParameter(conversionData, "conversionData");
  Iterator<String> keys = conversionData.keySet().iterator();

  while (keys.hasNext()) {
   String attrKey = keys.next();
   Log.d("AppsFlyer_4.8.7", "attribute: " + attrKey + " = " + conversionData.get(attrKey));
  }

  AG.Companion.onConversionData(conversionData);
 }

 @Override
 public void c(String errorMessage) {
  Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
  Log.d("AppsFlyer_4.8.7", "error onAttributionFailure : " + errorMessage);
 }

 @Override
 public void d(String errorMessage) {
  Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
  Log.d("AppsFlyer_4.8.7", "error getting conversion data: " + errorMessage);
 }
}
