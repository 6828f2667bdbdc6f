/*
 * Each tap on submit shows a progress dialog, reads the GTIN from the stored product details and
 * sends it with the trimmed mobile number. The reply's "message", or an error text, goes into the
 * message view. A network or parse failure shows a toast instead. Both callbacks dismiss the
 * dialog.
 */
package com.belneza.jagrukgrahak.activities

import android.os.Bundle
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.gs1.api.ApiClient
import com.belneza.jagrukgrahak.utils.AppPreferences
import com.belneza.jagrukgrahak.utils.ProgressDialogHelper
import com.belneza.smartconsumer.R
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The offer screen PaytmDialog opens: sends the product's GTIN and the mobile number entered to
 * the offers call and shows the reply.
 */
class PA : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_paytm)
        val mobile = findViewById<EditText>(R.id.etPhone)
        val reply = findViewById<TextView>(R.id.tvMessage)

        findViewById<Button>(R.id.btSubmit).setOnClickListener {
            ProgressDialogHelper.showProgressDialog(this)
            val details = AppPreferences.HOLDER.getOrCreate(this)!!.getString("product_complete_details", "")
            val params = HashMap<String, Any>()
            // Missing or unparsable details, including the empty default, give an empty gtin
            // instead of an error.
            params["gtin"] = try { JSONObject(details).getString("gtin") } catch (e: Exception) { "" }
            params["mobile"] = mobile.text.toString().trim()
            // A new WebView is built on each tap only to read the default user agent that is sent
            // with the call.
            val userAgent = WebView(this).settings.userAgentString
            ApiClient.getModalApiService(this)!!.paytam(userAgent, "YOUR_API_TOKEN", "YOUR_API_SECRET", params)
                .enqueue(object : Callback<JSONObject> {
                    // ApiClient posts callbacks to the main thread, so the views can be set here
                    // directly.
                    override fun onResponse(call: Call<JSONObject>, response: Response<JSONObject>) {
                        ProgressDialogHelper.dismissProgressDialog()
                        // Without a "message" key the whole JSON text is shown. Any non-2xx status
                        // shows the fixed text.
                        reply.text = if (response.isSuccessful) response.body()!!.optString("message", response.body().toString())
                            else "Something went wrong"
                    }

                    override fun onFailure(call: Call<JSONObject>, t: Throwable) {
                        ProgressDialogHelper.dismissProgressDialog()
                        Toast.makeText(this@PA, t.localizedMessage, Toast.LENGTH_SHORT).show()
                    }
                })
        }
    }
}
