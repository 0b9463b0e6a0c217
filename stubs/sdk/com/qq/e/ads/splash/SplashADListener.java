/* Stand-in for GDT's splash listener (see SplashAD). */
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onADPresent();

    void onADClicked();

    void onNoAD(AdError error);
}
