/*
 * Shows a web page in a full-screen activity with a title bar. start() packs the URL and title
 * into an intent, and onCreate() reads them back, configures the WebView and wires the back and
 * close icons to one shared listener. The WebView runs JavaScript and exposes the activity itself
 * to page scripts under the name javatojs. It hands page navigation to a ToWebViewClient built
 * with this activity.
 */
package com.to.base.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.to.base.R;
import com.to.base.common.StatusBarUtils;

public class ToWebViewActivity extends Activity {
    private WebView webView;
    /**
     * One listener instance serves both the back and the close icon, and it is handed this
     * activity when built.
     */
    private View.OnClickListener clickListener = new ToolbarClickListener(this);

    public static void start(Context context, String url, String title) {
        // A null or empty URL launches nothing, so this screen is never opened from start()
        // without a page to load.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, ToWebViewActivity.class);
        // NEW_TASK lets a non-activity context, such as the application context, start this
        // screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("key_url", url);
        intent.putExtra("key_title", title);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_activity_to_web_view);
        StatusBarUtils.setStatusBarColor(this, 0, 0);
        StatusBarUtils.setTransparent(this);
        webView = findViewById(R.id.web_view);
        WebSettings webSettings = webView.getSettings();
        // The activity object itself becomes the JavaScript bridge named javatojs; the
        // SuppressLint on the method silences the lint check on this call.
        webView.addJavascriptInterface(this, "javatojs");

        webSettings.setJavaScriptEnabled(true); // 支持js
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过js打开新窗口
        webSettings.setBlockNetworkImage(false);// 解决图片不显示
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setDatabaseEnabled(true);
        webSettings.setUseWideViewPort(true);// 打开页面时， 自适应屏幕
        webSettings.setLoadWithOverviewMode(true); // 打开页面时， 自适应屏幕
        //支持缓存
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Caps the app cache at 1024*1024 = 1,048,576 bytes.
        webSettings.setAppCacheMaxSize(1024*1024);
        // Database storage goes to the app-private directory named cache, which getDir creates if
        // it is absent.
        String appCacheDir = getDir("cache", Context.MODE_PRIVATE).getPath();
        webSettings.setDatabasePath(appCacheDir);

        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportMultipleWindows(true); //   支持多窗口
        webSettings.setSavePassword(false);
        // Mixed-content modes exist only from API 21 (Lollipop); compatibility mode lets an HTTPS
        // page load some HTTP subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebViewClient(new ToWebViewClient(this));
        String url = getIntent().getStringExtra("key_url");
        // An intent without key_url loads nothing, and the page stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        String title = getIntent().getStringExtra("key_title");
        TextView tvTitle = findViewById(R.id.tv_title);
        // A missing title extra gives null, which TextView shows as empty text.
        tvTitle.setText(title);

        findViewById(R.id.iv_back).setOnClickListener(clickListener);
        findViewById(R.id.iv_close).setOnClickListener(clickListener);
    }
}
