/*
 * Public name for AdShowListener that adds no methods.
 */
package com.to.ad.rewardvideo;

import com.to.adsdk.listener.AdShowListener;

public interface ToShowRewardVideoListener extends AdShowListener {
}
