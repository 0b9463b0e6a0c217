/*
 * Exercises the web page activity through its static start helper. An empty url starts nothing. A
 * real url yields an intent whose activity loads that url into the web view and shows the given
 * title. The back button navigates back inside the WebView while it has history, and finishes the
 * activity only when it has none. The close button finishes at once.
 */
package com.to.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.to.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ToWebViewActivityTest {

    @Test
    public void opensThePageAndItsToolbarNavigates() {
        Application app = RuntimeEnvironment.getApplication();
        // With an empty url, start launches no activity, so the next started activity is null.
        ToWebViewActivity.start(app, "", "none");
        assertNull(shadowOf(app).getNextStartedActivity());

        ToWebViewActivity.start(app, "https://example.com/rules", "规则");
        Intent intent = shadowOf(app).getNextStartedActivity();
        ToWebViewActivity activity = Robolectric.buildActivity(ToWebViewActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.web_view);
        ShadowWebView shadowWebView = shadowOf(webView);
        assertEquals("https://example.com/rules", shadowWebView.getLastLoadedUrl());
        assertEquals("规则", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        // The shadow decides what canGoBack reports. With history, back goes back one page and the
        // activity stays open.
        shadowWebView.setCanGoBack(true);
        activity.findViewById(R.id.iv_back).performClick();
        assertEquals(1, shadowWebView.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        shadowWebView.setCanGoBack(false);
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());

        // The same intent builds a second instance, because the first one is already finishing.
        ToWebViewActivity other = Robolectric.buildActivity(ToWebViewActivity.class, intent).setup().get();
        other.findViewById(R.id.iv_close).performClick();
        assertTrue(other.isFinishing());
    }
}
