/*
 * Runs the startup sequence in onCreate: it sets up AppsFlyer, removes one stored preference,
 * colors the status bar, resets preferences and cache when the version code changes, schedules a
 * reminder 15 days ahead, and then checks for root. On a rooted device the user must confirm
 * before continuing. Continuing reads the installed version name and starts VersionCheckTask,
 * which reads the store listing page on a background thread for the published version. Its result
 * either shows an update prompt or opens MainActivity after one second. A result for request 102
 * in onActivityResult also re-enters at loadVersionName.
 */
package com.belneza.jagrukgrahak.activities

import android.app.Activity
import android.app.AlarmManager
import android.app.AlertDialog
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.belneza.jagrukgrahak.receivers.NotificationReceiver
import com.belneza.jagrukgrahak.utils.AppPreferences
import com.belneza.smartconsumer.R
import com.google.firebase.crashlytics.internal.common.CommonUtils
import java.io.File
import java.util.Calendar

class SplashActivity : AppCompatActivity() {

    companion object {
        /**
         * Exceptions are printed and swallowed, so a failed cache clear does not stop startup. The
         * cache directory itself is passed in and is deleted along with its contents.
         */
        fun clearAppCache(context: Context) {
            try {
                val dir = context.cacheDir
                deleteRecursively(dir)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Deletes depth first, so a directory is empty by the time its own delete runs. It returns
         * false for null or for a path that is neither a directory nor a file, such as one that
         * does not exist. It stops at the first child that fails, leaving the remaining siblings
         * in place. Otherwise it returns the result of deleting the path itself.
         */
        fun deleteRecursively(fileOrDirectory: File?): Boolean {
            if (fileOrDirectory != null && fileOrDirectory.isDirectory) {
                for (child in fileOrDirectory.list()) {
                    val childFile = File(fileOrDirectory, child)
                    if (!deleteRecursively(childFile)) {
                        return false
                    }
                }
            } else if (fileOrDirectory == null || !fileOrDirectory.isFile) {
                return false
            }
            return fileOrDirectory!!.delete()
        }
    }

    /**
     * Set by loadVersionName and read back through getVersionName when VersionCheckTask finishes.
     */
    private var versionName: String? = null

    /**
     * Schedules one broadcast to NotificationReceiver that carries title and body extras for the
     * reminder.
     */
    private fun scheduleReminder() {
        val now = Calendar.getInstance()
        val intent = Intent(this, NotificationReceiver::class.java)
        intent.putExtra("title", "Scan your product now")
        intent.putExtra(
            "body",
            "We noticed you have not opened the app for some time. Open the app to scan product barcodes starting with 890 now"
        )
        // Request code 2 and the same intent target give the same PendingIntent on every launch.
        // AlarmManager.set then replaces the earlier alarm, so each app open pushes the reminder
        // later instead of adding another one.
        val pendingIntent = PendingIntent.getBroadcast(this, 2, intent, 0)
        val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // 86,400,000 ms is one day, so the alarm is due 15 days after this launch. RTC uses
        // wall-clock time and does not wake a sleeping device.
        val futureMillis = now.timeInMillis + 15 * 86400000L
        alarmManager.set(AlarmManager.RTC, futureMillis, pendingIntent)
    }

    private fun applyStatusBarColor() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            val window = window
            window.statusBarColor = ContextCompat.getColor(this, android.R.color.white)
        }
    }

    private fun checkRootAndProceed() {
        // Root detection uses the Crashlytics internal CommonUtils, not the app's own CommonUtils.
        val rooted = CommonUtils.isRooted(this)
        if (rooted) {
            showRootWarning()
        } else {
            loadVersionName()
        }
    }

    private fun showRootWarning() {
        val alertDialog = AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
        alertDialog.setMessage("Your device is rooted. Do you still want to continue?")
        alertDialog.setPositiveButton("Allow") { dialog, _ ->
            dialog.dismiss()
            loadVersionName()
        }
        alertDialog.setNegativeButton("Cancel") { dialog, _ ->
            dialog.dismiss()
            finishAffinity()
        }
        // The dialog cannot be dismissed by Back or an outside tap, so the user must pick Allow,
        // which continues, or Cancel, which closes the task.
        alertDialog.setCancelable(false)
        alertDialog.show()
    }

    /**
     * This must finish before VersionCheckTask reports back, because onPostExecute reads
     * versionName through getVersionName.
     */
    private fun loadVersionName() {
        var pInfo: PackageInfo? = null
        try {
            pInfo = packageManager.getPackageInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        // The lookup is for this app's own package. If it failed, pInfo would stay null and this
        // line would throw.
        versionName = pInfo!!.versionName
        VersionCheckTask().execute()
    }

    private fun initAppsFlyer() {
        // Sends deep-link data and registers a listener that only logs the attribution callbacks.
        AppsFlyerLib.getInstance().sendDeepLinkData(this)
        AppsFlyerLib.getInstance().registerConversionListener(this, AppsFlyerListener())
    }

    private fun showUpdateDialog() {
        val builder = androidx.appcompat.app.AlertDialog.Builder(this)
        builder.setTitle("A New Update is Available")
        // First tries the Play Store app through a market URI. If no activity can handle it, it
        // falls back to the web listing. In that path the dialog is not dismissed. Neither path
        // continues to MainActivity; only Cancel does.
        builder.setPositiveButton("Update") { dialog, which ->
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=$packageName")
                    )
                )
                dialog.dismiss()
            } catch (anfe: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                    )
                )
            }
        }
        builder.setNegativeButton("Cancel") { _, _ -> openMainAfterDelay() }
        builder.setCancelable(false)
        builder.show()
    }

    /**
     * Compares the installed versionCode with last_version in a private preferences file. On first
     * run, when the stored value is -1, or after any change, it calls clearPreservingInstall on
     * AppPreferences and deletes the cache directory. The current code is then written back with a
     * synchronous commit.
     */
    fun handleVersionChange() {
        try {
            val pInfo = packageManager.getPackageInfo(packageName, 0)
            val versionCode = pInfo.versionCode
            val prefs = getSharedPreferences("app_name_smart", Context.MODE_PRIVATE)
            val editor = prefs.edit()
            editor.apply()
            val lastVersion = prefs.getInt("last_version", -1)
            if (lastVersion != versionCode) {
                AppPreferences.HOLDER.getOrCreate(this)!!.clearPreservingInstall(this)
                clearAppCache(this)
            }
            editor.putInt("last_version", versionCode)
            editor.commit()
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }

    fun getVersionName(): String? {
        return versionName
    }

    /**
     * Reads the store page off the main thread and hands the text to onPostExecute on the main
     * thread. Any exception, including a 30-second timeout, returns null, and a null result opens
     * the main screen.
     */
    private inner class VersionCheckTask : AsyncTask<Void, String, String>() {
        override fun doInBackground(vararg voids: Void): String? {
            var newVersion: String? = null
            try {
                val connection = org.jsoup.Jsoup.connect(System.getProperty("store.url", "https://play.google.com").trimEnd('/') + "/store/apps/details?id=$packageName&hl=en")
                connection.timeout(30000)
                connection.userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                connection.referrer("http://www.google.com")
                // The selector picks one text node by its position in the page layout. If it
                // matches nothing, first() is null, the call throws, and the catch leaves
                // newVersion null.
                newVersion = connection.get().select("div.hAyfc:nth-child(4) > span:nth-child(2) > div:nth-child(1) > span:nth-child(1)").first().ownText()
            } catch (ignored: Exception) {
            }
            return newVersion
        }

        override fun onPostExecute(onlineVersion: String?) {
            if (onlineVersion != null && !onlineVersion.isEmpty()) {
                val currentVersion = getVersionName()!!
                // Both are compared number by number, e.g. local "2.9" against online "2.10" shows
                // the update dialog. A missing or non-numeric part counts as 0. Equal or newer
                // local versions continue.
                val currentVersionValue = currentVersion.split(".").map { it.trim().toIntOrNull() ?: 0 }
                val onlineVersionValue = onlineVersion.split(".").map { it.trim().toIntOrNull() ?: 0 }
                // Takes the first non-zero difference of the numeric parts, with online minus
                // local. For local "1.2" and online "1.2.1" the differences are [0,0,1], which
                // gives 1 and shows the dialog. For local "1.3" and online "1.2.9" they are
                // [0,-1,9], which gives -1 and continues.
                val firstDifference = (0 until maxOf(currentVersionValue.size, onlineVersionValue.size))
                    .map { onlineVersionValue.getOrElse(it) { 0 } - currentVersionValue.getOrElse(it) { 0 } }
                    .firstOrNull { it != 0 } ?: 0

                if (firstDifference > 0) {
                    try {
                        showUpdateDialog()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    openMainAfterDelay()
                }
            } else {
                openMainAfterDelay()
            }
        }

        override fun onPreExecute() {
            super.onPreExecute()
        }
    }

    /**
     * Waits 1000 ms on the calling thread's looper, here the main thread, then finishes this
     * task's activities and starts MainActivity with a slide transition.
     */
    fun openMainAfterDelay() {
        Handler().postDelayed(object : Runnable {
            override fun run() {
                try {
                    finishAffinity()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val intent = Intent(this@SplashActivity, MainActivity::class.java)
                startActivity(intent)
                overridePendingTransition(R.anim.slide_left_fast_in, R.anim.slide_left_fast)
            }
        }, 1000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // It records the saved-video flag and then resumes the version check that normally
        // follows the root check.
        if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            val preferences = AppPreferences.HOLDER.getOrCreate(this)!!
            preferences.putString("isSavedVideoPlay", "isSavedVideoPlay")
            loadVersionName()
        }
    }

    /**
     * checkRootAndProceed runs last, so the reset in handleVersionChange and the reminder are done
     * before the version check and navigation begin.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        initAppsFlyer()
        val preferences = AppPreferences.HOLDER.getOrCreate(this)!!
        preferences.remove("GCPDATASAP")
        applyStatusBarColor()
        handleVersionChange()
        scheduleReminder()
        checkRootAndProceed()
    }

    /**
     * Only logs attribution results under one tag; nothing is stored or passed on.
     */
    class AppsFlyerListener : AppsFlyerConversionListener {
        override fun onAppOpenAttribution(conversionData: Map<String, String>) {
            var logStr = "Attribution Data: \n"
            for (attrName in conversionData.keys) {
                Log.d("AppsFlyer_4.8.7", "attribute: $attrName = ${conversionData.get(attrName)}")
                logStr = logStr + ("""
                        ${conversionData.get(attrName).toString()}

                        """).trimIndent()
            }
        }

        override fun onInstallConversionDataLoaded(conversionData: Map<String, String>) {
            for (attrName in conversionData.keys) {
                Log.d("AppsFlyer_4.8.7", "attribute: $attrName = ${conversionData.get(attrName)}")
            }
        }

        override fun onAttributionFailure(errorMessage: String) {
            Log.d("AppsFlyer_4.8.7", "error onAttributionFailure : $errorMessage")
        }

        override fun onInstallConversionFailure(errorMessage: String) {
            Log.d("AppsFlyer_4.8.7", "error onInstallConversionFailure : $errorMessage")
        }
    }
}
