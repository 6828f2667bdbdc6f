package com.belneza.jagrukgrahak.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belneza.jagrukgrahak.utils.AppPreferences;

import l.u.b.f;

public final class RateReceiver extends BroadcastReceiver {
 @Override
 public void onReceive(Context context, Intent intent) {
  f.e(context, "context");
  f.e(intent, "intent2");
  this.markAsRated(context, intent);
 }

 private final void markAsRated(Context context, Intent intent) {
  AppPreferences instance = AppPreferences.Companion.getInstance(context);
  f.c(instance);
  // Written on every broadcast. The intent's contents are never read.
  instance.putString("ISRated", "");
 }
}
