/*
 * Fills the screen with a WebView that has JavaScript enabled and loads the embed page built from
 * the "videoId" extra.
 */
package com.belneza.jagrukgrahak.activities

import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity

/**
 * Plays the YouTube video whose id comes in the "videoId" extra, through its embed page.
 */
class P : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        webView.webChromeClient = WebChromeClient()
        setContentView(webView)
        // A missing extra becomes the text "null" in the URL, because Kotlin string concatenation
        // renders null that way.
        webView.loadUrl("https://www.youtube.com/embed/" + intent.getStringExtra("videoId") + "?autoplay=1")
    }
}
