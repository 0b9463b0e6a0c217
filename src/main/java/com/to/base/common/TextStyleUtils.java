/*
 * Turns an HTML snippet into styled text using Html's legacy parsing mode.
 */
package com.to.base.common;

import android.text.Html;

public class TextStyleUtils {

    public static CharSequence format(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }
}
