/*
 * Base for the SDK's ad screens. onCreate sets fullscreen when asked, inflates the subclass
 * layout, then calls initViews and onPostInit in that order. Back presses go through onExitClick,
 * which finishes the activity unless a subclass overrides it.
 */
package com.to.tosdk.activity.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.tmsdk.module.ad.StyleAdEntity;
import com.to.tosdk.StatHelper;

public abstract class BaseAdActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen is the default. Subclasses return false from isToolbarHidden to keep the
        // status bar.
        if (isToolbarHidden()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(getLayoutResId());
        initViews();
        onPostInit();
    }

    protected abstract int getLayoutResId();

    protected abstract void initViews();

    protected void onPostInit() {
    }

    protected boolean isToolbarHidden() {
        return true;
    }

    protected void onExitClick() {
        finish();
    }

    @Override
    public void onBackPressed() {
        onExitClick();
    }

    /**
     * The numeric ad type is sent as a decimal string in the second argument of
     * StatHelper.dotAdEvent.
     */
    protected void reportAdEvent(StyleAdEntity ad, String itemId, int adType) {
        StatHelper.dotAdEvent(itemId, String.valueOf(adType), ad);
    }
}
