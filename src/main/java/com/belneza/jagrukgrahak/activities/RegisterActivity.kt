/*
 * Collects the registration form, checks it, and posts it with the device's Android ID and last
 * known location to the registration API. onClick is the entry point: it checks connectivity, runs
 * validateInputs, and only then calls submitRegistration. Location arrives separately through
 * onLocationReceived from the base class and is read only at submit time. Views are found once and
 * kept in viewCache by getCachedView. A successful reply opens MainActivity and closes this task's
 * activities; every other outcome shows a toast and stays on the form.
 */
package com.belneza.jagrukgrahak.activities

import android.content.Intent
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.res.ResIds
import app.gs1.api.ApiClient
import app.complaint.model.ApiResponse
import app.complaint.model.DeviceUser
import app.location.base.BaseLocationActivity
import com.belneza.jagrukgrahak.utils.CommonUtils
import com.belneza.jagrukgrahak.utils.ConnectivityChecker
import com.belneza.jagrukgrahak.utils.ProgressDialogHelper
import com.belneza.smartconsumer.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.HashMap

class RegisterActivity : BaseLocationActivity() {
    /**
     * Newest fix from the base location class. It stays null until the first callback, and then
     * submitRegistration sends "0" for both coordinates.
     */
    private var lastLocation: Location? = null
    /**
     * Created lazily by getCachedView. It maps a view ID to its view so each findViewById runs at
     * most once per ID.
     */
    private var viewCache: HashMap<Int, View>? = null

    private fun submitRegistration() {
        // The dialog shown here is dismissed in both onResponse and onFailure, so every finished
        // request hides it.
        ProgressDialogHelper.showProgressDialog(this)
        val androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)

        val user = DeviceUser()
        // Each field is trimmed before it is sent. validateInputs checks the untrimmed text.
        user.name = (getCachedView(ResIds.edName) as EditText).text.toString().trim()
        user.phone_no = (getCachedView(ResIds.edPhone) as EditText).text.toString().trim()
        user.email_id = (getCachedView(ResIds.edEmail) as EditText).text.toString().trim()
        user.company = (getCachedView(ResIds.edCompany) as EditText).text.toString().trim()
        user.designation = (getCachedView(ResIds.edDesignation) as EditText).text.toString().trim()
        // The Android ID, not a hardware identifier, is what fills the imei field.
        user.imei = androidId
        if (lastLocation == null) {
            user.latitude = "0"
            user.longitude = "0"
        } else {
            // String concatenation turns the double into its decimal text, so a latitude of 28.61
            // is sent as "28.61".
            user.latitude = "" + lastLocation!!.latitude
            user.longitude = "" + lastLocation!!.longitude
        }

        // A short-lived WebView supplies the system browser's user-agent string, which is passed
        // as the first argument of registerUser.
        val userAgent = WebView(this).settings.userAgentString
        val service = ApiClient.getModalApiService(this)!!
        val call = service.registerUser(
            userAgent,
            "YOUR_API_KEY",
            "YOUR_API_SECRET",
            user
        )

        call.enqueue(object : Callback<ApiResponse> {
            override fun onResponse(call: Call<ApiResponse>, response: Response<ApiResponse>) {
                ProgressDialogHelper.dismissProgressDialog()
                // Only an HTTP success whose success list has at least one entry counts as
                // registered. Any other status, or an empty or null list, falls through to the
                // generic toast.
                if (response.isSuccessful) {
                    val successList = response.body()!!.success
                    if (successList != null && successList.size > 0) {
                        Toast.makeText(this@RegisterActivity, successList[0].message, Toast.LENGTH_SHORT).show()
                        startActivity(Intent(this@RegisterActivity, MainActivity::class.java))
                        overridePendingTransition(R.anim.slide_left_fast_in, R.anim.slide_left_fast)
                        // finishAffinity removes this activity and the ones below it, so Back
                        // cannot return to registration. The return skips the error toast.
                        finishAffinity()
                        return
                    }
                }
                Toast.makeText(this@RegisterActivity, "Something went wrong", Toast.LENGTH_SHORT).show()
            }

            override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
                ProgressDialogHelper.dismissProgressDialog()
                Toast.makeText(this@RegisterActivity, t.localizedMessage, Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun setupStatusBar() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            val window = window
            window.statusBarColor = ContextCompat.getColor(this, R.color.color_yellow)
        }
    }

    /**
     * Fields are checked in a fixed order: name, email present, email format, phone present, phone
     * length. It stops at the first failure, sets that field's error and focuses it. For example,
     * a valid name and email with phone "98765" fails the length check, because 5 < 10. Company
     * and designation are never checked.
     */
    private fun validateInputs(): Boolean {
        var errorView: View
        val errorMessage: String

        if ((getCachedView(ResIds.edName) as EditText).text.toString().isEmpty()) {
            errorView = getCachedView(ResIds.edName)
            errorMessage = "Please enter name"
        } else if ((getCachedView(ResIds.edEmail) as EditText).text.toString().isEmpty()) {
            errorView = getCachedView(ResIds.edEmail)
            errorMessage = "Please enter email"
        } else if (!CommonUtils.isValidEmail((getCachedView(ResIds.edEmail) as EditText).text.toString().trim())) {
            errorView = getCachedView(ResIds.edEmail)
            errorMessage = "Please enter correct email"
        } else if ((getCachedView(ResIds.edPhone) as EditText).text.toString().isEmpty()) {
            errorView = getCachedView(ResIds.edPhone)
            errorMessage = "Please enter phone number"
        } else if ((getCachedView(ResIds.edPhone) as EditText).text.toString().length < 10) {
            errorView = getCachedView(ResIds.edPhone)
            errorMessage = "Please enter correct phone number"
        } else {
            return true
        }
        (errorView as EditText).error = errorMessage
        // Looking the view up again by its ID returns the same cached instance, which then takes
        // focus.
        getCachedView(errorView.id).requestFocus()
        return false
    }

    /**
     * Nothing is done here, so lastLocation keeps its previous value, which may still be null.
     */
    public override fun onLocationUnavailable() {}

    public override fun onLocationReceived(latLongCurrentLocation: Location) {
        lastLocation = latLongCurrentLocation
    }

    /**
     * Returns the view for an ID. The first call does findViewById and stores the result, and
     * later calls reuse the cached view for the life of the activity.
     */
    fun getCachedView(id: Int): View {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var v = viewCache!![id]
        if (v == null) {
            v = findViewById<View>(id)
            viewCache!![id] = v
        }
        return v
    }

    fun onClick(view: View) {
        // Only the submit button is handled, and clicks from any other view are ignored.
        if (view.id == R.id.btnSubmit) {
            if (ConnectivityChecker.INSTANCE.isConnected(this)) {
                if (validateInputs()) {
                    submitRegistration()
                }
            } else {
                Toast.makeText(this, "Please check your internet connection", Toast.LENGTH_LONG)
                    .show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)
        setupStatusBar()
    }
}
