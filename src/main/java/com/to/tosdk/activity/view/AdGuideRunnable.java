/*
 * Slides the coin video activity's guide view up into place. It first shifts the view down by its
 * own height, then animates it back to offset 0 over 300 ms.
 */
package com.to.tosdk.activity.view;

class AdGuideRunnable implements Runnable {
    final ToCoinVideoAdActivity activity;

    AdGuideRunnable(ToCoinVideoAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Needs to run after layout: getHeight returns 0 before the view is measured, and the view
        // would then not slide at all.
        activity.adGuideView.setTranslationY(activity.adGuideView.getHeight());
        activity.adGuideView.animate().translationY(0).setDuration(300).start();
    }
}
