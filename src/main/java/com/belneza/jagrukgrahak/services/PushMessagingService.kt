/*
 * Receives Firebase Cloud Messaging messages and turns their data payload into notifications.
 * onMessageReceived sends messages with a non-empty "image" entry to ImageLoadTask, which
 * downloads the image off the main thread and builds a big-picture notification in onPostExecute;
 * all other messages go straight to showNotification. Both paths choose a tap target from the
 * payload: a "gtin" value is saved in AppPreferences under "gmit_code" and opens PD,
 * showNotification can also open a "url", and otherwise SplashActivity opens. Every post uses the
 * channel id from R.string.defult_id and the current time as its notification id.
 */
package com.belneza.jagrukgrahak.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.net.Uri
import android.os.AsyncTask
import androidx.core.app.NotificationCompat
import com.belneza.jagrukgrahak.activities.PD
import com.belneza.jagrukgrahak.activities.SplashActivity
import com.belneza.jagrukgrahak.utils.AppPreferences
import com.belneza.smartconsumer.R
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL

class PushMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {

        // Check if the data payload carries a non-empty image URL.
        if (message.data.containsKey("image") && message.data["image"]!!.isNotEmpty()) {

            // The image is fetched asynchronously, so this returns before the notification is
            // posted.
            showImageNotification(message)

        } else {// Plain notification without image.
            showNotification(message)
        }
    }


    /**
     * Declared inner so onPostExecute can use the enclosing service as a context for preferences,
     * system services, intents and strings.
     */
    inner class ImageLoadTask(ctx: Context, remoteMessage: RemoteMessage) :
        AsyncTask<Void, Void, Bitmap>() {

        private val remoteMessage = remoteMessage

        /**
         * Returns null on a malformed URL or any I/O error; onPostExecute still runs with that
         * null and posts the notification without a picture.
         */
        override fun doInBackground(vararg voids: Void?): Bitmap? {
            try {
                val url = URL(remoteMessage.data["image"])
                val connection: HttpURLConnection = url.openConnection() as HttpURLConnection
                connection.setDoInput(true)
                connection.connect()
                val input: InputStream = connection.getInputStream();
                // use closes the stream even if decoding throws; decodeStream returns null when
                // the bytes are not a decodable image.
                val myBitmap: Bitmap? = input.use { BitmapFactory.decodeStream(it) }
                connection.disconnect()
                return myBitmap
            } catch (e: MalformedURLException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return null

        }

        /**
         * Runs on the main thread after doInBackground.
         */
        override fun onPostExecute(bitmap: Bitmap?) {
            super.onPostExecute(bitmap)
            // Any exception in this block, including a null from getOrCreate hitting the !! below,
            // is printed and no notification is posted.
            try {

                val mainIntent: Intent
                val data = remoteMessage.data
                // Unlike showNotification, any gtin value counts here, and a "url" entry is never
                // used as the tap target.
                if (data.containsKey("gtin")) {
                    AppPreferences.HOLDER.getOrCreate(this@PushMessagingService)!!.putString("gmit_code", data["gtin"]!!)
                    mainIntent = Intent(
                        this@PushMessagingService, PD::class.java
                    ).putExtra("isFromPush", true)
                        .putExtra("gtin", data["gtin"])
                } else {
                    mainIntent = Intent(this@PushMessagingService, SplashActivity::class.java)
                }
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                val pendingIntent = PendingIntent.getActivity(
                    this@PushMessagingService,
                    System.currentTimeMillis().toInt(),
                    mainIntent,
                    PendingIntent.FLAG_ONE_SHOT
                )

                val notificationManager =
                    getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

                val NOTIFICATION_CHANNEL_ID = getString(R.string.defult_id)

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    val notificationChannel = NotificationChannel(
                        NOTIFICATION_CHANNEL_ID,
                        "General",
                        NotificationManager.IMPORTANCE_HIGH
                    )
                    notificationManager.createNotificationChannel(notificationChannel)
                }
                val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                val notificationBuilder = NotificationCompat.Builder(this@PushMessagingService, NOTIFICATION_CHANNEL_ID)
                notificationBuilder.setContentTitle(data["title"])
                notificationBuilder.setContentText(data["body"])
                notificationBuilder.setAutoCancel(true)
                // The same bitmap serves as the large icon and as the expanded big picture.
                notificationBuilder.setLargeIcon(bitmap)
                notificationBuilder.setSound(defaultSoundUri)
                notificationBuilder.setContentIntent(pendingIntent)
                val bigStyle = NotificationCompat.BigPictureStyle()
                bigStyle.bigPicture(bitmap)
                notificationBuilder.setStyle(bigStyle)
                notificationBuilder.setSmallIcon(R.drawable.ic_stat_notifications)
                notificationManager.notify(System.currentTimeMillis().toInt(), notificationBuilder.build());
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }


    private fun showImageNotification(remoteMessage: RemoteMessage) {
        // execute() runs doInBackground on a background thread and then onPostExecute back on the
        // main thread.
        ImageLoadTask(this, remoteMessage).execute()
    }


    private fun showNotification(remoteMessage: RemoteMessage) {
        val mainIntent: Intent
        val data = remoteMessage.data
        // A gtin must have at least three characters: "12" fails this check and falls through to
        // the url test, while "123" opens PD.
        if (data.containsKey("gtin") && data["gtin"].toString().length > 2) {
            AppPreferences.HOLDER.getOrCreate(this@PushMessagingService)!!.putString("gmit_code", data["gtin"]!!)
            mainIntent = Intent(
                this@PushMessagingService, PD::class.java
            )
                .putExtra("isFromPush", true)
                .putExtra("gtin", data["gtin"])
        } else if (data.containsKey("url") && data["url"].toString().length > 2) {
            // An ACTION_VIEW intent on the parsed URI lets whichever installed app handles that
            // URI open it.
            mainIntent = Intent(Intent.ACTION_VIEW, Uri.parse(data["url"]))
        } else {
            mainIntent = Intent(this@PushMessagingService, SplashActivity::class.java)
        }
        // CLEAR_TOP is added on every branch, including the external view intent.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val pendingIntent = PendingIntent.getActivity(
            this@PushMessagingService,
            System.currentTimeMillis().toInt(),
            mainIntent,
            PendingIntent.FLAG_ONE_SHOT
        )

        val notificationManager =
            this@PushMessagingService.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val NOTIFICATION_CHANNEL_ID = this@PushMessagingService.getString(R.string.defult_id)

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                NOTIFICATION_CHANNEL_ID,
                "General",
                NotificationManager.IMPORTANCE_HIGH
            )
            notificationManager.createNotificationChannel(notificationChannel)
        }
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder =
            NotificationCompat.Builder(this@PushMessagingService, NOTIFICATION_CHANNEL_ID)
        // No style is set here, so a long body shows only as collapsed content text.
        notificationBuilder.setContentTitle(data["title"])
        notificationBuilder.setContentText(data["body"])
        notificationBuilder.setAutoCancel(true)
        notificationBuilder.setSound(defaultSoundUri)
        notificationBuilder.setContentIntent(pendingIntent)
        notificationBuilder.setSmallIcon(R.drawable.ic_stat_notifications)
        notificationManager.notify(System.currentTimeMillis().toInt(), notificationBuilder.build());
    }
}
