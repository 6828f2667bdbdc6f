/*
 * Handles any broadcast, whatever the intent holds, by writing the "ISRated" preference with an
 * empty value through the AppPreferences instance for the given context.
 */
package com.belneza.jagrukgrahak.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belneza.jagrukgrahak.utils.AppPreferences;

import kotlin.jvm.internal.Intrinsics;

public final class RateReceiver extends BroadcastReceiver {
 @Override
 public void onReceive(Context context, Intent intent) {
  Intrinsics.checkNotNullParameter(context, "context");
  Intrinsics.checkNotNullParameter(intent, "intent2");
  this.markAsRated(context, intent);
 }

 private final void markAsRated(Context context, Intent intent) {
  AppPreferences instance = AppPreferences.HOLDER.getOrCreate(context);
  Intrinsics.checkNotNull(instance);
  // Only the key is written; nothing is read back or compared first.
  instance.putString("ISRated", "");
 }
}
