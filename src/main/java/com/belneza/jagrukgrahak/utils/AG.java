/*
 * An application class that starts AppsFlyer tracking when the app is created and keeps
 * attribution text and a conversion counter in static fields. AttributionListener, registered at
 * init, passes install conversion data to Companion.onConversionData. That method appends one
 * formatted block and raises the counter, so only the first conversion is stored. The same static
 * fields can be read and set directly or through Companion.
 */
package com.belneza.jagrukgrahak.utils;

import com.appsflyer.AppsFlyerLib;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class AG extends androidx.multidex.MultiDexApplication {
 /**
  * Starts at 0; onConversionData acts only while it is still 0.
  */
 private static int conversionCount;
 /**
  * Starts empty and is added to, not replaced, by onConversionData.
  */
 private static String attributionInfo = "";
 public static final Companion Companion = new Companion();

 @Override
 public void onCreate() {
  super.onCreate();

  AttributionListener listener = new AttributionListener();
  // init registers the listener before startTracking runs, so conversion callbacks reach
  // AttributionListener.
  AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", listener, this.getApplicationContext());

  AppsFlyerLib.getInstance().startTracking(this, "YOUR_APPSFLYER_DEV_KEY");
  AppsFlyerLib.getInstance().setDebugLog(true);

 }

 public static final String getAttributionInfo() {
  return attributionInfo;
 }

 public static final void setAttributionInfo(String value) {
  attributionInfo = value;
 }

 public static final int getConversionCount() {
  return conversionCount;
 }

 public static final void setConversionCount(int value) {
  conversionCount = value;
 }

 public static final class Companion {
  private Companion() {
  }

  public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
   this();
  }

  public final String getAttributionInfo() {
   return AG.getAttributionInfo();
  }

  public final void setAttributionInfo(String value) {
   // Unlike the static setter, this path rejects null through the Kotlin check.
   Intrinsics.checkNotNullParameter(value, "<set-?>");
   AG.setAttributionInfo(value);
  }

  public final int getConversionCount() {
   return AG.getConversionCount();
  }

  public final void setConversionCount(int value) {
   AG.setConversionCount(value);
  }

  // Records the attribution details of the first conversion only.
  public final void onConversionData(Map<String, String> conversionData) {
   Intrinsics.checkNotNullParameter(conversionData, "conversionData");
   if (this.getConversionCount() == 0) {
    // A missing key concatenates as the text "null". Each entry starts and ends with line breaks
    // and indentation, and is passed through trimIndent before it is appended.
    String installType = StringsKt.trimIndent("\n                    Install Type: " + conversionData.get("af_status") + "\n                    \n                    ");
    String mediaSource = StringsKt.trimIndent("\n                    Media Source: " + conversionData.get("media_source") + "\n                    \n                    ");
    String installTime = StringsKt.trimIndent("\n                    Install Time(GMT): " + conversionData.get("install_time") + "\n                    \n                    ");
    String clickTime = StringsKt.trimIndent("\n                    Click Time(GMT): " + conversionData.get("click_time") + "\n                    \n                    ");
    String firstLaunch = StringsKt.trimIndent("\n                    Is First Launch: " + conversionData.get("is_first_launch") + "\n                    \n                    ");
    // Appending keeps any text set earlier through setAttributionInfo at the front.
    this.setAttributionInfo(getAttributionInfo() + installType + mediaSource + installTime + clickTime + firstLaunch);
    // Once the count is 1, later calls leave the attribution text alone.
    this.setConversionCount(getConversionCount() + 1);
   }
  }
 }
}
