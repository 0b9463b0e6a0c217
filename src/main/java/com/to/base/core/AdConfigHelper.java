/*
 * Serves per-source ad lists. It looks first in an LRU cache of up to 20 sources, then parses a
 * JSON array stored under the source key in the ad config preferences. When no list is found it
 * may trigger a new fetch, but only after an earlier fetch failed and at least a minute has passed
 * since the last request. AdConfigCallback stores the response and resets the cache and the retry
 * flag.
 */
package com.to.base.core;

import android.text.TextUtils;
import android.util.LruCache;

import com.to.base.common.SpManager;
import com.to.base.common.TLog;
import com.to.base.network2.NetworkAdItem;
import com.to.base.network2.WithdrawApi;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;

public class AdConfigHelper {

    /**
     * LruCache counts entries by default, so up to 20 source lists are kept.
     */
    LruCache<String, LinkedList<NetworkAdItem>> cache = new LruCache<>(20);
    private long lastRequestTime;
    /**
     * Set by AdConfigCallback when a fetch fails or returns bad JSON; cleared on a parsed
     * response.
     */
    boolean refreshNeeded;

    private void refreshIfExpired() {
        if (refreshNeeded) {
            long currentTimeMillis = System.currentTimeMillis();
            // Throttles retries: with the last request at t=0, a lookup at 45 s does nothing and
            // one at 61 s refetches.
            if (currentTimeMillis - lastRequestTime > 60 * 1000) {
                refresh();
            }
        }
    }

    public void refresh() {
        // The timestamp is taken before the call, so the throttle counts from the request, not the
        // reply.
        lastRequestTime = System.currentTimeMillis();
        WithdrawApi.getPayPlanScene(new AdConfigCallback(this));
    }

    public static AdConfigHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    static class InstanceHolder {
        /**
         * Created on the first getInstance() call, with class loading making that creation
         * thread-safe.
         */
        private static final AdConfigHelper INSTANCE = new AdConfigHelper();
    }

    public LinkedList<NetworkAdItem> getAdConfigList(String source) {
        LinkedList<NetworkAdItem> desList = null;
        if (!TextUtils.isEmpty(source)) {
            desList = cache.get(source);
            if (desList == null) {
                String config = null;
                SpManager spManager = SpManager.getInstance("sp_name_tosdk_ad_config");
                config = spManager.getString(source);
                if (!TextUtils.isEmpty(config)) {
                    try {
                        JSONArray adConfigArray = new JSONArray(config);
                        int len = adConfigArray.length();
                        desList = new LinkedList<>();
                        for (int i = 0; i < len; ++i) {
                            NetworkAdItem networkAdItem = NetworkAdItem.fromJson(adConfigArray.getJSONObject(i));
                            // fromJson may return null for an element, and such elements are
                            // skipped.
                            if (networkAdItem != null) {
                                desList.add(networkAdItem);
                            }
                        }
                    } catch (JSONException e) {
                        // A parse error partway through leaves the items parsed so far in desList,
                        // and they are still cached if there are any.
                        e.printStackTrace();
                    }
                }
                // Empty lists are not cached, so the next call reads storage again.
                if (desList != null && !desList.isEmpty()) {
                    cache.put(source, desList);
                }
            }
        }
        // Only a null result can trigger a retry fetch: an empty source, nothing stored, or an
        // array that does not parse.
        if (desList == null) {
            refreshIfExpired();
        }
        if (TLog.isShowLog()) {
            if (desList == null) {
                TLog.d("ToSdk", "AdConfigHelper", "getAdConfigList", source, "no matching AdConfigList");
            } else {
                TLog.d("ToSdk", "AdConfigHelper", "getAdConfigList", source, desList.toString());
            }
        }
        return desList;
    }
}
