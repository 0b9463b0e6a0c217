/*
 * Declares a native list ad that adds no members to the downloadable-ad contract it extends.
 */
package com.to.tosdk.ad.native_list;

import com.to.tosdk.ad.download.ToDownloadAd;

public interface ToNativeAd extends ToDownloadAd {
}
