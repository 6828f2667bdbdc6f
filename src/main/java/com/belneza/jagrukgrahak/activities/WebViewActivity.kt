/*
 * Shows the page from the "url" extra in a WebView with JavaScript and zoom enabled, keeping every
 * followed link inside the same view. A progress dialog is shown while link navigations load.
 * Downloads started by the page are handed to the system DownloadManager and saved in the public
 * Downloads folder.
 */
package com.belneza.jagrukgrahak.activities

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.webkit.CookieManager
import android.webkit.DownloadListener
import android.webkit.URLUtil
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.belneza.jagrukgrahak.utils.ProgressDialogHelper
import com.belneza.smartconsumer.R

/**
 * webview activity to load web vie wof the given url
 */

class WebViewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_webview)

        val webview = findViewById<View>(R.id.webview) as WebView
        val webSettings = webview.settings
        webSettings.javaScriptEnabled = true
        // Overview mode together with a wide viewport scales wide pages down to fit the screen
        // width.
        webSettings.loadWithOverviewMode = true
        webSettings.useWideViewPort = true
        webSettings.builtInZoomControls = true

        // The extra is required: loadUrl at the end of onCreate uses !!, so a missing URL throws
        // there.
        val url = intent.getStringExtra("url")

        // The progress dialog is shown only for navigations the page starts, not for the first
        // load from onCreate, and is hidden when a page finishes.
        webview.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                ProgressDialogHelper.dismissProgressDialog()
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                ProgressDialogHelper.showProgressDialog(this@WebViewActivity)
                view.loadUrl(url)
                // Loading the URL in this view and returning true keeps link navigation inside the
                // app instead of handing it to a browser.
                return true
            }
        }

        webview.setDownloadListener(object : DownloadListener {
            override fun onDownloadStart(
                url: String,
                userAgent: String,
                contentDisposition: String,
                mimetype: String,
                contentLength: Long
            ) {
                val request = DownloadManager.Request(Uri.parse(url))
                request.setMimeType(mimetype)
                // Forwarding the WebView's cookies and user agent lets downloads that depend on
                // the page's session request the file the way the page would.
                request.addRequestHeader("cookie", CookieManager.getInstance().getCookie(url))
                request.addRequestHeader("User-Agent", userAgent)
                request.setDescription("Downloading File...")
                // The file name is guessed from the URL, the content disposition and the MIME
                // type. It is used both as the notification title and as the saved file name.
                request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimetype))
                request.allowScanningByMediaScanner()
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                request.setDestinationInExternalPublicDir(
                    Environment.DIRECTORY_DOWNLOADS,
                    URLUtil.guessFileName(url, contentDisposition, mimetype)
                )
                val dm = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                dm.enqueue(request)
                // A link click shows the progress dialog, so dismissing it here covers links that
                // turn into a download.
                ProgressDialogHelper.dismissProgressDialog()
                Toast.makeText(applicationContext, "Downloading File", Toast.LENGTH_LONG).show()
            }
        })

        webview.loadUrl(url!!)
    }

}
