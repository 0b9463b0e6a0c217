/*
 * Handles toolbar clicks in a web page activity. The back button steps back through web history
 * when there is any, and every other case closes the activity.
 */
package com.to.base.activity;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.to.base.R;

class ToolbarClickListener implements View.OnClickListener {

    final Activity activity;

    ToolbarClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The view is looked up on each click. If the layout has no web_view, the result is null
        // and the click falls through to finish().
        WebView webView = activity.findViewById(R.id.web_view);
        if (v.getId() == R.id.iv_back && webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            activity.finish();
        }
    }
}
