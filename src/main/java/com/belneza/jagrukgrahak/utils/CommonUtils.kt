/*
 * Stateless helpers shared across the app: screen width, epoch time in minutes with a relative
 * "time ago" label built on it, date string reformatting, email validation, and intents for the
 * app settings page and for sharing. getTimeAgo expects its argument in the same unit that
 * getEpochMinutes returns, minutes since the epoch.
 */
package com.belneza.jagrukgrahak.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.net.Uri
import android.provider.Settings
import android.util.Patterns
import android.view.WindowManager
import com.belneza.smartconsumer.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

object CommonUtils {

    /**
     * Returns the default display's width in pixels. A null context throws at the !!.
     */
    @JvmStatic
    fun getScreenWidth(context: Context?): Int {
        val wm = context!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val size = Point()
        wm.defaultDisplay.getSize(size)
        return size.x
    }

    /**
     * Integer division truncates, so 90,000 ms gives 1 minute, not 1.5.
     */
    fun getEpochMinutes(): Long {
        val cal = Calendar.getInstance()
        return cal.time.time / 1000 / 60
    }


    /**
     * Parses "yyyy-MM-dd" and renders "MMM dd, yyyy" with US month names. A null or unparsable
     * input is caught and yields an empty string.
     */
    fun formatDate(date: String?): String {
        var convertedDate = ""
        try {
            val sdf2 = SimpleDateFormat("yyyy-MM-dd")
            val oldDate = sdf2.parse(date)

            val newdate = SimpleDateFormat("MMM dd, yyyy", Locale.US) // "US" local
            newdate.timeZone = TimeZone.getDefault()
            convertedDate = newdate.format(oldDate)

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return convertedDate
    }


    /**
     * Returns "" for null input. Because convertedDate is set to the input before parsing, a parse
     * failure returns the input string unchanged.
     */
    fun convertDateFormat(
        parseFormat: String,
        convertFormat: String,
        date: String?
    ): String {
        var convertedDate: String = ""
        try {
            if (date != null) {
                convertedDate = date

                val sdf2 = SimpleDateFormat(parseFormat, Locale.ENGLISH)
                val oldDate = sdf2.parse(date)

                val newdate = SimpleDateFormat(convertFormat, Locale.ENGLISH)
                newdate.timeZone = TimeZone.getDefault()
                convertedDate = newdate.format(oldDate!!)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return convertedDate
    }


    /**
     * Show diff in ago
     */
    fun getTimeAgo(time_: Long, context: Context): String {
        // Example differences: 45 gives "45 mins"; 90 gives 90/60 = 1, so "1 hour"; 1500 gives 25
        // hours, which is at least 24, so 1500/60/24 = 1 and "1 day"; 20160 gives 14 days, which
        // is at least 7, so "2 weaks". Zero and negative differences fall into the minutes branch.
        val timeStamp = getEpochMinutes()
        val diffTime = (timeStamp.toInt() - time_).toInt()
        var timeText = ""
        if (diffTime < 60) {
            if (diffTime == 1) {
                timeText = diffTime.toString() + " " + context.getString(R.string.min)

            } else {
                timeText = diffTime.toString() + " " + context.getString(R.string.mins)
            }

        } else if (diffTime / 60 >= 24) {
            val convertDays = diffTime / 60 / 24
            if (convertDays > 1) {
                if (convertDays >= 7) {
                    val convertWeeks = convertDays / 7
                    if (convertWeeks > 1) {
                        timeText = convertWeeks.toString() + " " + context.getString(R.string.weaks)
                    } else {
                        timeText = convertWeeks.toString() + " " + context.getString(R.string.weak)
                    }
                } else {
                    timeText = convertDays.toString() + " " + context.getString(R.string.days)
                }

            } else {
                timeText = convertDays.toString() + " " + context.getString(R.string.day)
            }


        } else {

            // Hours here are truncated, so anything from 60 to 119 minutes reads as the singular 1
            // hour.
            if (diffTime / 60 > 1) {
                timeText = (diffTime / 60).toString() + " " + context.getString(R.string.hours)
            } else {
                timeText = (diffTime / 60).toString() + " " + context.getString(R.string.hour)
            }

        }

        return timeText

    }

    /**
     * Validate e-mail address
     */
    fun isValidEmail(target: CharSequence?): Boolean {

        // Null is rejected; otherwise the whole string must match Patterns.EMAIL_ADDRESS.
        return if (target == null) false else Patterns.EMAIL_ADDRESS.matcher(target).matches()
    }


    /**
     * Intent to app settings
     */
    fun openAppSettings(context: Activity) {
        // Opens this app's own details page in system settings; request code 420 lets the calling
        // activity recognize the return in onActivityResult.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", context.packageName, null)
        intent.data = uri
        context.startActivityForResult(intent, 420)

    }


    fun shareApp(context: Context) {


        // A plain-text ACTION_SEND wrapped in a chooser, so the user picks the app to share with.
        val sharingIntent: Intent = Intent()
        sharingIntent.action = Intent.ACTION_SEND
        //text message to share
        sharingIntent.putExtra(
            Intent.EXTRA_TEXT,
            "Access complete product information before buying. Download Smart Consumer app for android: https://app.example/android   or iOS: https://app.example/ios."
        )
        sharingIntent.type = "text/plain"
        context.startActivity(Intent.createChooser(sharingIntent, "Select App"))


    }
}
