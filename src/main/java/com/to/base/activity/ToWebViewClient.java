/*
 * Keeps http and https links inside the WebView, and hands every other URL scheme to the system as
 * an ACTION_VIEW intent.
 */
package com.to.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.to.base.common.TLog;

class ToWebViewClient extends WebViewClient {

    final Activity activity;

    ToWebViewClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            // Returning false lets the WebView load web URLs itself.
            return false;
        }
        // Returns true even when no app can handle the scheme, so the WebView never tries to load
        // it. Such a failure is only logged.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            TLog.e("ToSdk", "ToWebViewClient", url, e);
        }
        return true;
    }
}
