/*
 * Shows the details of one product looked up by its GTIN. onCreate takes the GTIN from the intent
 * or from the stored gmit_code preference, then fetchProductDetails posts it with the ANDROID_ID,
 * the stored location and the push token. The reply is saved under the preference key
 * product_complete_details. showRecallInfo, populateProductTabs, setupProductTabs and submitRating
 * each reread that stored string, so it must be saved before they run. Ratings from the feedback
 * dialog are either posted to the server or handed to FeedbackActivity. Preference counters drive
 * a one-time rate dialog with a six-hour alarm, and a rating reminder on every fourth detailed
 * lookup.
 */
package com.belneza.jagrukgrahak.activities

import android.app.AlarmManager
import android.app.AlertDialog
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.series.ImagePagerAdapter
import app.series.TabPagerAdapter
import app.gs1.api.ApiClient
import app.dialogs.RatingDialog
import app.dialogs.RecallInfoDialog
import app.complaint.model.ComplaintRequest
import app.complaint.model.DeviceUser
import app.complaint.model.ManufacturerInfo
import app.complaint.model.ProductInfo
import app.complaint.model.ProductListResponse
import app.complaint.model.SuccessResponse
import com.belneza.jagrukgrahak.receivers.RateReceiver
import com.belneza.jagrukgrahak.receivers.NotificationReceiver
import com.belneza.jagrukgrahak.utils.AppPreferences
import com.belneza.jagrukgrahak.utils.CommonUtils
import com.belneza.jagrukgrahak.utils.PermissionDialog
import com.belneza.jagrukgrahak.utils.ProgressDialogHelper
import com.belneza.smartconsumer.R
import com.google.firebase.iid.FirebaseInstanceId
import com.google.gson.JsonArray
import java.text.MessageFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import kotlinx.android.synthetic.main.activity_detail_product.*
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PD : AppCompatActivity(), View.OnClickListener {
    /**
     * Set once in onCreate, before any request, and read by fetchProductDetails (asserted
     * non-null), submitRating, populateProductTabs and the rating listener.
     */
    private var gtin: String? = null
    companion object {
        /**
         * onRequestPermissionsResult handles only results that come back with this request code;
         * it ignores all others.
         */
        private val phoneRequestCode = 200
    }
    /**
     * The same ANDROID_ID value is sent by fetchProductDetails under both the imei and the
     * device_id keys.
     */
    private fun loadWithAndroidId() {
        val androidId: String = Settings.Secure.getString(
            getContentResolver(),
            Settings.Secure.ANDROID_ID
        )
        fetchProductDetails(androidId)
    }
    /**
     * Passed to the RatingDialog that onClick opens when tvFeedback is tapped.
     */
    private val ratingListener = object : RatingDialog.RatingListener {
        override fun onRatingSelected(rating: Float) {
            // Ratings above 3 are submitted directly. Any rating of 3 or less, including 3, opens
            // FeedbackActivity with the GTIN and the rating instead.
            if (rating > 3) {
                submitRating(rating)
            } else {
                // The extra names are gmit_code and rating; the rating is passed as a Float extra,
                // not a string.
                startActivity(Intent(this@PD, FeedbackActivity::class.java)
                    .putExtra("gmit_code", gtin)
                    .putExtra("rating", rating)
                )
                overridePendingTransition(R.anim.slide_left_fast_in, R.anim.slide_left_fast)
            }
        }
    }
    /**
     * Keeps its count in the ScanCountNoti preference and is called only after a lookup stores a
     * single product object. The pending intent uses request code 1 and flags 0, so an existing
     * matching PendingIntent is reused as it is. Both extras here are fixed, so reuse does not
     * change what is shown.
     */
    private fun scheduleRatingReminder() {
        // The 1st to 3rd calls only count; the 4th schedules the reminder and starts the count
        // again. Since the alarm time is now, it fires at once.
        if (AppPreferences.HOLDER.getOrCreate(this)!!.getInt("ScanCountNoti" ,0) == 3) {
            AppPreferences.HOLDER.getOrCreate(this)!!.putInt("ScanCountNoti" ,0)


            val calendar = Calendar.getInstance()
            val intent = Intent(this@PD, NotificationReceiver::class.java)
            intent.putExtra("title", "Please rate the app.")
            intent.putExtra("body", "Trust you found the app useful. Please rate the app.")
            val pendingIntent = PendingIntent.getBroadcast(
                this@PD,
                1,
                intent,
                0
            )
            val alarm =
                this@PD.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // RTC does not wake the device. If the device is asleep, the broadcast is delivered
            // when it next wakes.
            alarm.set(AlarmManager.RTC, calendar.timeInMillis, pendingIntent)
        }else{
            // Trace from a count of 0: the first call stores 1, the second 2 and the third 3. The
            // fourth call takes the branch above and stores 0 again.
            AppPreferences.HOLDER.getOrCreate(this)!!.putInt("ScanCountNoti" ,
                AppPreferences.HOLDER.getOrCreate(this)!!.getInt("ScanCountNoti" ,0 )+ 1)

        }

    }

    /**
     * Has no effect; only the fetch failure callback calls it.
     */
    private fun doNothing() {

    }

    /**
     * Sends a RateReceiver broadcast six hours from now, that is 6 × 3,600,000 = 21,600,000 ms
     * later. setupProductTabs calls this only while ISRated is empty, in the same step that sets
     * ISRated. It shares request code 1 with the reminder alarm, but the receiver class differs,
     * so the two pending intents stay separate.
     */
    private fun scheduleFollowUpAlarm() {
        val calendar = Calendar.getInstance()
        val intent = Intent(this@PD, RateReceiver::class.java)
        val pendingIntent = PendingIntent.getBroadcast(
            this@PD,
            1,
            intent,
            0
        )
        val alarm = this@PD.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarm.set(AlarmManager.RTC, calendar.timeInMillis + AlarmManager.INTERVAL_HOUR * 6, pendingIntent)
    }

    /**
     * The progress dialog shown here is dismissed in both callbacks. The rating is sent as
     * Float.toString, so a rating of 4 goes out as "4.0". complaint_id is always "100" in the
     * request.
     */
    private fun submitRating(rating: Float) {
        ProgressDialogHelper.showProgressDialog(this)
        val complaintRequest = ComplaintRequest()
        val productDetails = AppPreferences.HOLDER.getOrCreate(this)!!.getString("product_complete_details", "")
        // If nothing is stored, name and description are left unset. If the stored JSON has no
        // name, getString throws before the description is read. The exception is caught and the
        // request is still sent.
        if (productDetails != "") {
            try {
                val jsonObject = JSONObject(productDetails)
                complaintRequest.product_name = jsonObject.getString("name")
                complaintRequest.product_desc = jsonObject.getString("description")

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        complaintRequest.rating = rating.toString()
        complaintRequest.gtin = gtin
        complaintRequest.complaint_id = "100"

        // A WebView is created only to read the default user-agent string, which is passed as the
        // first argument of the call.
        val userAgent = WebView(this).settings.userAgentString
        val apiService = ApiClient.getModalApiService(this)!!
        apiService.successCall(
            userAgent,
            "YOUR_API_TOKEN",
            "YOUR_API_SECRET",
            complaintRequest
        )
            .enqueue(object : Callback<SuccessResponse> {
                // Retrofit on Android delivers this callback on the main thread, so the toasts and
                // activity calls below run on the UI thread.
                override fun onResponse(call: Call<SuccessResponse>, response: Response<SuccessResponse>) {
                    ProgressDialogHelper.dismissProgressDialog()

                    var msg = "Something went wrong"

                    if (response.isSuccessful) {
                        // A non-empty list leads to a WebViewActivity page or a reference
                        // dialog. An empty list, or an unsuccessful response, ends in the
                        // "Something went wrong" toast.
                        if (!response.body()!!.success.isEmpty()) {

                            val url =
                                "https://foodlicensing.fssai.gov.in/cmsweb/main2.aspx?Cid=01&cno=" + response.body()!!.success[0].complaint_id


                            if (complaintRequest.product_type.equals("Food") && complaintRequest.concern_area.equals("Quality")) {
                                // finishAffinity clears this task's activities before
                                // WebViewActivity opens, so back from it does not return here.
                                this@PD.finishAffinity()
                                val intent = Intent(this@PD, WebViewActivity::class.java)
                                intent.putExtra("url", url)
                                this@PD.startActivity(intent)
                                return
                            } else if (response.body()!!.success.size > 0) {
                                val id = response.body()!!.success[0].complaint_id!!
                                showFeedbackReference(this@PD, id)
                                return
                            } else {
                                this@PD.finish()
                                msg = "Your Feedback is submitted successfully."
                            }
                        }
                    }

                    // Reached with the default message when the response is unsuccessful or the
                    // success list is empty. Reached with the success message only from the last
                    // branch, which finishes this screen first.
                    Toast.makeText(this@PD, msg, Toast.LENGTH_SHORT).show()
                }

                override fun onFailure(call: Call<SuccessResponse>, t: Throwable) {
                    ProgressDialogHelper.dismissProgressDialog()
                    // Shows the throwable's localized message, such as the error of a failed
                    // network connection.
                    Toast.makeText(this@PD, t.localizedMessage, Toast.LENGTH_SHORT).show()
                }
            })
    }

    /**
     * Changes the colour only on SDK levels above KITKAT. On older devices the theme colour stays.
     */
    private fun setStatusBarColor() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            val window = window
            window.statusBarColor = ContextCompat.getColor(this, R.color.white_20)
        }
    }

    /**
     * The dialog cannot be dismissed by back or outside taps, so the user must pick a button. Each
     * button dismisses it after trying to open the store page.
     */
    private fun showRateDialog() {
        val builder = AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
        builder.setMessage("If you love our app, please take a moment to rate it on the play store.")
        builder.setPositiveButton("Rate") { dialog, which ->
            val appPackageName = packageName // getPackageName() from Context or Activity object
            // A market: link throws ActivityNotFoundException when no installed app handles it.
            // The catch then opens the same page through the https store URL.
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=$appPackageName")
                    )
                )

            } catch (anfe: Exception) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                    )
                )

            }

            dialog.dismiss()
        }

        // The negative button runs the same store-opening steps as Rate.
        builder.setNegativeButton("Send feedback") { dialog, which ->
            val appPackageName = packageName // getPackageName() from Context or Activity object
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=$appPackageName")
                    )
                )

            } catch (anfe: Exception) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                    )
                )

            }

            dialog.dismiss()
        }

        builder.setCancelable(false)
        builder.show()

    }

    /**
     * The progress dialog is dismissed in both callbacks. Location comes from the stored location
     * object; when none is stored, both coordinates are sent as "0".
     */
    private fun fetchProductDetails(deviceId: String) {
        ProgressDialogHelper.showProgressDialog(this)
        val locationPrefs = AppPreferences.HOLDER.getOrCreate(this)!!
        val locationDetails = locationPrefs.getObject("location", DeviceUser::class.java)
        var token = ""
        try {

            // Any exception here, including a null token failing the assertion, leaves the token
            // as an empty string, and the request is still sent.
            token = FirebaseInstanceId.getInstance().token!!
        } catch (e: Exception) {
        }
        val userAgent = WebView(this).settings.userAgentString
        val params = HashMap<String, Any>()
        // Throws if gtin is null, so onCreate must assign it before initDeviceId runs.
        params["gtin"] = gtin!!
        params["imei"] = deviceId
        if (locationDetails != null) {
            // A stored location must have both coordinates set, or these assertions throw before
            // the request is sent.
            params["latitude"] = locationDetails.latitude!!
            params["longitude"] = locationDetails.longitude!!
        } else {
            params["latitude"] = "0"
            params["longitude"] = "0"
        }
        params["device_id"] = deviceId
        params["device_token"] = token
        val apiService = ApiClient.getModalApiService(this)!!
        apiService.productCompDesc(
            userAgent,
            "YOUR_API_TOKEN",
            "YOUR_API_SECRET",
            params
        ).enqueue(object : Callback<JsonArray> {
            override fun onResponse(call: Call<JsonArray>, response: Response<JsonArray>) {
                ProgressDialogHelper.dismissProgressDialog()
                if (response.isSuccessful) {

                    val productDetails = response.body()
                    // A response whose first element carries redirect_url closes this screen and
                    // opens WebViewActivity with that URL. Any exception, including a missing key,
                    // falls through to the local-details paths below.
                    try {
                        val jsonObject = JSONObject(productDetails!!.get(0).toString())
                        val redirectUrl = jsonObject.get("redirect_url")
                        this@PD.finish()
                        openUrl(redirectUrl.toString())
                    } catch (e: Exception) {
                        try {
                            // Gson's getAsString returns the element's string only when the array
                            // has exactly one element, and throws otherwise. So ["No Records"]
                            // matches here, while a longer array goes to the catch below.
                            if (productDetails!!.asString == "No Records") {
                                // Stores the whole array through putObject, then builds the tabs.
                                // No recall dialog is shown and the rating reminder does not count
                                // this lookup.
                                AppPreferences.HOLDER.getOrCreate(this@PD)!!.putObject(
                                    "product_complete_details",
                                    productDetails
                                )
                                populateProductTabs()
                            } else {
                                // A one-element array that is not "No Records" has its single
                                // object stored as a JSON string.
                                val jsonObject = productDetails.get(0).toString()
                                AppPreferences.HOLDER.getOrCreate(this@PD)!!.putString(
                                    "product_complete_details",
                                    jsonObject
                                )
                                showRecallInfo()
                                populateProductTabs()
                                scheduleRatingReminder()
                            }
                        } catch (exception: Exception) {

                            // This path is reached when asString throws. It stores and shows the
                            // details like the branch above but does not count toward the rating
                            // reminder.
                            try {
                                val jsonObject = productDetails!!.get(0).toString()
                                AppPreferences.HOLDER.getOrCreate(this@PD)!!.putString(
                                    "product_complete_details",
                                    jsonObject
                                )
                                showRecallInfo()
                                populateProductTabs()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }

            // Any transport failure shows a toast and then closes the screen through
            // onBackPressed, with its slide animation.
            override fun onFailure(call: Call<JsonArray>, t: Throwable) {
                ProgressDialogHelper.dismissProgressDialog()
                doNothing()
                Toast.makeText(this@PD, "Product details not updated by brand owner.", Toast.LENGTH_LONG).show()
                this@PD.onBackPressed()
            }
        })

    }

    /**
     * Shows the dialog only if recall_info carries batch_no, food_type and a nested contact_info
     * with contact_person, designation, telephone and email. If any of these keys is missing,
     * getString throws a JSONException, which is caught, and no dialog appears.
     */
    private fun showRecallInfo() {
        val productDetails = AppPreferences.HOLDER.getOrCreate(this@PD)!!.getString("product_complete_details", "")
        try {
            val jsonObject = JSONObject(productDetails)
            if (jsonObject.has("recall_info")) {
                val recallInfo = jsonObject.getJSONObject("recall_info")

                val batchNo = recallInfo.getString("batch_no")
                val fodType = recallInfo.getString("food_type")

                val contactInfo = recallInfo.getJSONObject("contact_info")
                val contactPerson = contactInfo.getString("contact_person")
                val designation = contactInfo.getString("designation")
                val telephone = contactInfo.getString("telephone")
                val email = contactInfo.getString("email")
                val data = Bundle()
                data.putString("batch_no", batchNo)
                data.putString("food_type", fodType)
                data.putString("contact_person", contactPerson)
                data.putString("designation", designation)
                data.putString("telephone", telephone)
                data.putString("email", email)
                RecallInfoDialog(this, data).show()
            }

        } catch (e1: JSONException) {
            e1.printStackTrace()
        }

    }

    /**
     * Called from onCreate after gtin is set. It starts the lookup directly and does not request a
     * permission.
     */
    private fun initDeviceId() {
        loadWithAndroidId()
    }
    /**
     * When the permission is granted, this does the same lookup as loadWithAndroidId. When it is
     * denied and a rationale should be shown, the dialog's allow action retries the lookup. When
     * the system will no longer show a rationale, the dialog opens the app settings. Below API 23,
     * or with an empty permissions array, a denial does nothing.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == phoneRequestCode) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                val androidId: String = Settings.Secure.getString(
                    getContentResolver(),
                    Settings.Secure.ANDROID_ID
                )
                fetchProductDetails(androidId)
            } else {
                if (permissions.isNotEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (shouldShowRequestPermissionRationale(permissions[0])) {
                        // Joins the three strings with single spaces. The denied-for-good message
                        // below adds enablePhone as a fourth part.
                        val message = MessageFormat.format(
                            "{0} {1} {2}",
                            getString(R.string.str_permission_phone_1),
                            getString(R.string.app_name),
                            getString(R.string.str_permission_phone_2)
                        )
                        PermissionDialog(this, message, false, object : PermissionDialog.OnAllowClickListener {
                            override fun onAllow() {
                                loadWithAndroidId()
                            }
                        })
                    } else {
                        val message = MessageFormat.format(
                            "{0} {1} {2} {3}",
                            getString(R.string.str_permission_phone_1),
                            getString(R.string.app_name),
                            getString(R.string.str_permission_phone_2),
                            getString(R.string.enablePhone)
                        )
                        PermissionDialog(this, message, true, object : PermissionDialog.OnAllowClickListener {
                            override fun onAllow() {
                                CommonUtils.openAppSettings(this@PD)
                            }
                        })
                    }
                }
            }
        }
    }

    /**
     * Works in three stages on the stored details: it chooses the tabs, builds the image and video
     * pager, and then updates the recent-products list.
     */
    private fun populateProductTabs() {
        val productDetails = AppPreferences.HOLDER.getOrCreate(this@PD)!!.getString("product_complete_details", "")
        val fragmentTitle = ArrayList<String>()
        try {
            val result = JSONObject(productDetails)
            // RealMeds products get a single tab. If the stored string is not a JSON object, the
            // catch falls back to the standard tabs.
            if (result.has("realmed") && result.getString("realmed") == "1") {
                setupRealMedsTabs(fragmentTitle)
            } else {
                setupProductTabs(fragmentTitle, productDetails)
            }
        } catch (e: Exception) {
            setupProductTabs(fragmentTitle, productDetails)
            e.printStackTrace()
        }

        val productImages = ArrayList<String>()
        val productImagesLarge = ArrayList<String>()
        var videoAvailable = false

        try {
            val productDetails = AppPreferences.HOLDER.getOrCreate(this@PD)!!
                .getString("product_complete_details", "")
            val jsonObject = JSONObject(productDetails)

            // The image keys are checked in a fixed order: front, back, top, bottom, left, right,
            // top_left, top_right. Each value that is present and not empty must be a JSON object
            // with medium and large URLs. If any parse fails, the sides still to come are skipped,
            // but the ones already added are kept.
            val images = JSONObject(jsonObject.get("images").toString())
            if (images.has("front") && images.get("front") != "") {
                val imageFront = images.get("front").toString()
                val imageObj = JSONObject(imageFront)
                productImages.add(imageObj.getString("medium"))
                productImagesLarge.add(imageObj.getString("large"))
            }
            if (images.has("back") && images.get("back") != "") {
                val imageBack = images.get("back").toString()
                val imageObj = JSONObject(imageBack)
                productImages.add(imageObj.getString("medium"))
                productImagesLarge.add(imageObj.getString("large"))
            }
            if (images.has("top") && images.get("top") != "") {
                val imageTop = images.get("top").toString()
                val imageObj = JSONObject(imageTop)
                productImages.add(imageObj.getString("medium"))
                productImagesLarge.add(imageObj.getString("large"))
            }
            if (images.has("bottom") && images.get("bottom") != "") {
                val imageBottom = images.get("bottom").toString()
                val imageObj = JSONObject(imageBottom)
                productImages.add(imageObj.getString("medium"))
                productImagesLarge.add(imageObj.getString("large"))
            }
            if (images.has("left") && images.get("left") != "") {
                val imageLeft = images.get("left").toString()
                val imageObj = JSONObject(imageLeft)
                productImages.add(imageObj.getString("medium"))
                productImagesLarge.add(imageObj.getString("large"))
            }
            if (images.has("right") && images.get("right") != "") {
                val imageRight = images.get("right").toString()
                val imageObj = JSONObject(imageRight)
                productImages.add(imageObj.getString("medium"))
                productImagesLarge.add(imageObj.getString("large"))
            }
            if (images.has("top_left") && images.get("top_left") != "") {
                val imageTopLeft = images.get("top_left").toString()
                val imageObj = JSONObject(imageTopLeft)
                productImages.add(imageObj.getString("medium"))
                productImagesLarge.add(imageObj.getString("large"))
            }
            if (images.has("top_right") && images.get("top_right") != "") {
                val imageTopRight = images.get("top_right").toString()
                val imageObj = JSONObject(imageTopRight)
                productImages.add(imageObj.getString("medium"))
                productImagesLarge.add(imageObj.getString("large"))
            }


            // The video URL goes in front of all images. After that, productImages is one longer
            // than productImagesLarge, so productImages[i + 1] pairs with productImagesLarge[i].
            if (jsonObject.has("video_url") && jsonObject.getString("video_url") != "" && jsonObject.getString("video_url") != "null") {
                videoAvailable = true
                try {
                    productImages.add(0, jsonObject.getString("video_url"))
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // The offscreen limit equals the page count, so every page stays loaded. v1 is hidden only
        // in this branch.
        if (productImages.size > 0) {
            vpImages.visibility = View.VISIBLE
            cpiIndicator.visibility = View.VISIBLE
            v1.visibility = View.GONE
            vpImages.adapter =
                    ImagePagerAdapter(this, productImages, productImagesLarge, videoAvailable, getFragmentManager(), false)
            cpiIndicator.setViewPager(vpImages)
            cpiIndicator.setSnap(false)
            vpImages.setOffscreenPageLimit(productImages.size)
            cpiIndicator.setUnFillColor(ContextCompat.getColor(this, R.color.charcoal_grey_33))
            cpiIndicator.setFillColor((ContextCompat.getColor(this, R.color.dark_theme_color)))
        } else {
            vpImages.visibility = View.GONE
            cpiIndicator.visibility = View.GONE

        }


        // The product is recorded in the recent list only when the stored details contain
        // company_detail.
        try {
            val productDetailsObj = JSONObject(productDetails)
            if (productDetailsObj.has("company_detail")) {


                val recentPrefs = AppPreferences.HOLDER.getOrCreate(this)!!
                val recentProducts = recentPrefs.getObject("recent_prdoducts", ProductListResponse::class.java)
                val productsResult = ProductInfo()
                productsResult.name = productDetailsObj.getString("name")

                // Takes the first real image. For example, [front, back] without a video gives
                // front, and [video, front] gives front. A video alone, or no media at all, gives
                // an empty string.
                if (productImages.size > 0 && !videoAvailable) {
                    productsResult.image = productImages[0]

                } else if (productImages.size > 1 && videoAvailable) {
                    productsResult.image = productImages[1]
                } else {
                    productsResult.image = ("")
                }

                productsResult.gtinNumber = gtin!!
                productsResult.time = CommonUtils.getEpochMinutes()

                // A stored manufacturer's name takes priority over company_detail.name, and that
                // name must be non-null. If company_detail cannot be parsed, companyName is left
                // unset.
                val manufacture = AppPreferences.HOLDER.getOrCreate(this)!!.getObject("product_name_addrsss", ManufacturerInfo::class.java)
                if (manufacture != null) {
                    productsResult.companyName = (manufacture.name!!)
                } else {
                    try {
                        val manufactureDetails = JSONObject(productDetails).get("company_detail").toString()
                        val companyDetails = JSONObject(manufactureDetails)
                        productsResult.companyName = (companyDetails.getString("name"))
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }

                // Any entry with the same GTIN is removed first, so each GTIN appears once, and
                // the new entry goes first. Example: 10 stored entries plus a new GTIN make 11,
                // and subList keeps the first 10, which drops the oldest. Rescanning a listed GTIN
                // moves it to the front and keeps the size the same.
                if (recentProducts != null) {
                    val products = recentProducts.rps
                    for (i in products.indices) {
                        if (products[i].gtinNumber == productsResult.gtinNumber) {
                            products.removeAt(i)
                            break
                        }
                    }
                    products.add(0, productsResult)
                    recentProducts.rps = (if (products.size > 10) products.subList(0, 10) else products)
                    recentPrefs.putObject("recent_prdoducts", recentProducts)
                } else {
                    // Starts the list with this one entry when nothing has been stored yet.
                    val recents = ArrayList<ProductInfo>()
                    recents.add(productsResult)
                    val rp = ProductListResponse()
                    rp.rps = recents
                    recentPrefs.putObject("recent_prdoducts", rp)
                }
            }
        } catch (e1: JSONException) {
            e1.printStackTrace()
        }

    }

    /**
     * Adds only the RealMeds title to the shared list and keeps up to two pages loaded on each
     * side.
     */
    private fun setupRealMedsTabs(fragmentTitle: ArrayList<String>) {
        fragmentTitle.add("RealMeds")
        val adapter = TabPagerAdapter(supportFragmentManager, fragmentTitle)
        vpPager.adapter = adapter
        vpPager.offscreenPageLimit = 2
        tabs.setViewPager(vpPager)
    }

    /**
     * Works from the stored details read here. The first tab is always name_address. A company
     * whose name is "deactivated", in any letter case, gets only that tab.
     */
    private fun setupProductTabs(fragmentTitle: ArrayList<String>, productDetails: String?) {
        val productDetails = AppPreferences.HOLDER.getOrCreate(this@PD)!!
            .getString("product_complete_details", "")
        fragmentTitle.add(getString(R.string.name_address))
        // A missing company_detail, or one without a name, reads as an empty name, so the tabs
        // are still set up.
        val manufactureDetails = JSONObject(productDetails).optString("company_detail", "{}")

        val companyDetailObj = JSONObject(manufactureDetails).optString("name")



        val isValid = !companyDetailObj.toLowerCase().equals("deactivated")

        if (isValid) {
            try {
                // Further tabs need company_detail or authorization. With product_availability
                // equal to 1, nine more titles follow in a fixed order. Otherwise Product
                // Authentication is added only for a non-empty authorization, then Provenance.
                // Example: availability 0 with authorization "" gives name_address, basic
                // information and Provenance. An exception here keeps the titles already added.
                if (JSONObject(productDetails).has("company_detail") || JSONObject(productDetails).has("authorization")) {
                    fragmentTitle.add(getString(R.string.basic_product_information))
                    if (JSONObject(productDetails).has("product_availability") && JSONObject(productDetails).getInt("product_availability") == 1) {
                        fragmentTitle.add("Detailed Product Information")
                        fragmentTitle.add(getString(R.string.mrp))
                        fragmentTitle.add("Goods and Service Tax")
                        fragmentTitle.add(getString(R.string.fssai))
                        fragmentTitle.add(getString(R.string.consumer_care_det))
                        fragmentTitle.add("Product Authentication")
                        fragmentTitle.add("Product Provenance and Journey")
                    fragmentTitle.add("Buy this Product")
                } else {

                        if (JSONObject(productDetails).has("authorization")) {
                            val auth = JSONObject(productDetails).getString("authorization")
                            if (auth.length > 0) {
                                fragmentTitle.add("Product Authentication")
                            }
                        }
                        fragmentTitle.add("Product Provenance and Journey")
                    }
                }
            } catch (exception: Exception) {

            }

        }
        // TabPagerAdapter gets the finished title list, so the order of titles sets the order of
        // the pages.
        val adapter = TabPagerAdapter(supportFragmentManager, fragmentTitle)
        vpPager.adapter = adapter
        tabs.setViewPager(vpPager)

        // Runs only while ISRated is empty. It shows the rate dialog once, marks ISRated with a
        // non-empty value, and schedules the six-hour follow-up alarm.
        if (AppPreferences.HOLDER.getOrCreate(this)!!.getString("ISRated", "") == "") {
            showRateDialog()
            AppPreferences.HOLDER.getOrCreate(this)!!.putString("ISRated", "adadsa")
            scheduleFollowUpAlarm()
        }

    }

    /**
     * Unlike the Food-and-Quality branch in submitRating, this does not clear the task.
     * fetchProductDetails finishes this screen before calling it.
     */
    private fun openUrl(url: String) {
        val intent = Intent(this, WebViewActivity::class.java)
        intent.putExtra("url", url)
        startActivity(intent)
    }

    /**
     * The dialog cannot be cancelled, and its OK button finishes this screen.
     */
    private fun showFeedbackReference(context: Context, message: String) {
        val builder = androidx.appcompat.app.AlertDialog.Builder(context)
        builder.setTitle(context.getString(R.string.log_out_t))
        builder.setCancelable(false)
        builder.setMessage("Your feedback reference number is: $message")
        builder.setPositiveButton(context.getString(R.string.ok)) { dialog, which ->
            this@PD.finish()

        }
        // getButton returns the button only after the dialog has been created and shown, so the
        // colour is set after show(). The android.app constant has the same DialogInterface value
        // that the androidx dialog expects.
        val alertDialog = builder.create()
        alertDialog.show()

        val positiveNegative = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
        positiveNegative.setTextColor(ContextCompat.getColor(context, R.color.dark_theme_color))
    }

    /**
     * Does not call super. It finishes with a slide-right animation and is also used by the Home
     * button and by the fetch failure callback.
     */
    override fun onBackPressed() {
        finish()
        overridePendingTransition(R.anim.slide_right_in_fast, R.anim.slide_right_out_fast)
    }
    /**
     * Only tvFeedback registers this listener, in onCreate.
     */
    override fun onClick(view: View) {
        if (view.id == R.id.tvFeedback) {
            RatingDialog(this, ratingListener).show()
        }
    }

    /**
     * The layout must be set before the synthetic view references are used. gtin must be assigned
     * before initDeviceId, because the lookup asserts that it is non-null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail_product)
        setStatusBarColor()

        tvFeedback.setOnClickListener(this)
        gtin = if (intent.hasExtra("gtin")) {
            intent.getStringExtra("gtin")
        } else {
            AppPreferences.HOLDER.getOrCreate(this)!!.getString("gmit_code","")
        }
        initDeviceId()
    }

    /**
     * Home closes the screen through onBackPressed, and the result from super is still returned
     * for every item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
