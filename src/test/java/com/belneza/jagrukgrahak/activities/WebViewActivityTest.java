/*
 * Tests for WebViewActivity opened with a url extra. The activity loads that url and keeps later
 * links inside its own WebView, showing a progress dialog that closes when a page finishes.
 * Downloads are handed to DownloadManager. start builds a fresh activity for each test and finds
 * its WebView.
 */
package com.belneza.jagrukgrahak.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belneza.smartconsumer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    private WebViewActivity screen;
    private WebView web;

    @Before
    public void start() {
        screen = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("url", "https://example.org/complaint")).setup().get();
        web = screen.findViewById(R.id.webview);
    }

    @Test
    public void followsLinksInsideWithTheProgressDialog() {
        assertEquals("https://example.org/complaint", shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Returning true means the client handled the link itself by loading it into the same
        // WebView, rather than leaving it to another app.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://example.org/status"));
        assertEquals("https://example.org/status", shadowOf(web).getLastLoadedUrl());
        // Loading a page shows the progress dialog, and onPageFinished is what hides it again.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        client.onPageFinished(web, "https://example.org/status");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void handsDownloadsToDownloadManager() {
        // Mounted external storage is set first, because the request's destination lies in the
        // public Download directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The last argument, 10, is the content length. Both the url and the content disposition
        // name receipt.pdf, which becomes the request's title and file name.
        shadowOf(web).getDownloadListener().onDownloadStart("https://example.org/receipt.pdf", "Agent",
                "attachment; filename=receipt.pdf", "application/pdf", 10);
        ShadowDownloadManager downloads = shadowOf((DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = downloads.getRequest(0);
        assertEquals("receipt.pdf", shadowOf(request).getTitle());
        assertTrue(shadowOf(request).getDestination().toString().endsWith("/Download/receipt.pdf"));
    }
}
