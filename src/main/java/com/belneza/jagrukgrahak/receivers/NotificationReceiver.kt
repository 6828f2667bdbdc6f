/*
 * Turns a broadcast into a system notification: onReceive hands the intent to showNotification,
 * which reads the "title" and "body" extras, ensures the channel exists on Android O and later,
 * and posts a notification that opens SplashActivity when tapped. The current time truncated to
 * Int serves as both the request code and the notification id, so notifications posted in
 * different milliseconds normally get distinct ids and do not replace each other.
 */
package com.belneza.jagrukgrahak.receivers

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import androidx.core.app.NotificationCompat
import com.belneza.jagrukgrahak.activities.SplashActivity
import com.belneza.smartconsumer.R

class NotificationReceiver : BroadcastReceiver() {

    private fun showNotification(context: Context, intent: Intent) {

        val mainIntent: Intent = Intent(context, SplashActivity::class.java)
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // FLAG_ONE_SHOT lets this pending intent fire only once, which fits an auto-cancelled
        // notification that disappears after its first tap.
        val pendingIntent = PendingIntent.getActivity(
            context,
            System.currentTimeMillis().toInt(),
            mainIntent,
            PendingIntent.FLAG_ONE_SHOT
        )

        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val NOTIFICATION_CHANNEL_ID = context.getString(R.string.defult_id)

        // Channels exist only from Android O on. Creating a channel whose id already exists does
        // not fail, so this can run before every post.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                NOTIFICATION_CHANNEL_ID,
                "General",
                NotificationManager.IMPORTANCE_HIGH
            )
            notificationManager.createNotificationChannel(notificationChannel)
        }
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
        notificationBuilder.setContentTitle(intent.getStringExtra("title"))
        notificationBuilder.setContentText(intent.getStringExtra("body"))
        notificationBuilder.setAutoCancel(true)
        val style = NotificationCompat.BigTextStyle()
        // The content text shows one line when collapsed; BigTextStyle shows the full body once
        // the notification is expanded.
        style.bigText(intent.getStringExtra("body"))
        notificationBuilder.setStyle(style)

        notificationBuilder.setSound(defaultSoundUri)
        notificationBuilder.setContentIntent(pendingIntent)
        notificationBuilder.setSmallIcon(R.drawable.ic_stat_notifications)
        notificationManager.notify(System.currentTimeMillis().toInt(), notificationBuilder.build());
    }

    override fun onReceive(context: Context, intent: Intent) {

        showNotification(context, intent)
    }
}
