/*
 * Handles the ad configuration response requested by AdConfigHelper.refresh(). On valid JSON it
 * replaces the stored ad config with each top-level key's string value and clears the helper's
 * in-memory cache. On bad JSON or a failed request it flags the helper for a retry.
 */
package com.to.base.core;

import android.text.TextUtils;

import com.to.base.common.SpManager;
import com.to.base.network2.ResultCallback;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

class AdConfigCallback implements ResultCallback<String> {

    final AdConfigHelper helper;

    AdConfigCallback(AdConfigHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onSuccess(int requestCode, String result) {
        // An empty body leaves storage, the cache and refreshNeeded untouched.
        if (!TextUtils.isEmpty(result)) {
            SpManager ssp = SpManager.getInstance("sp_name_tosdk_ad_config");
            JSONObject rawJson;
            try {
                rawJson = new JSONObject(result);
                // Cleared only once the body parses; old stored entries are wiped before the new
                // keys are written, so keys absent from the response do not linger.
                helper.refreshNeeded = false;
                ssp.clear();
                Iterator<String> iterator = rawJson.keys();
                while (iterator.hasNext()){
                    String key = iterator.next();
                    ssp.put(key,rawJson.optString(key));
                }
                // Evicting forces getAdConfigList to reparse lists from the newly stored strings.
                helper.cache.evictAll();
            } catch (JSONException e) {
                e.printStackTrace();
                helper.refreshNeeded = true;
            }

        }
    }

    @Override
    public void onFailure(int requestCode, String result) {
        helper.refreshNeeded = true;
    }

}
