/*
 * Parses the user-info response as a RemoteConfig and passes it to ConfigManager. A response that
 * does not parse, or a failed request, leaves the current configuration as it is.
 */
package com.to.base.core;

import com.to.base.config.ConfigManager;
import com.to.base.network2.RemoteConfig;
import com.to.base.network2.ResultCallback;

/**
 * 设置远程控制参数
 */
final class RemoteConfigCallback implements ResultCallback<String> {

    @Override
    public void onSuccess(int requestCode, String result) {
        RemoteConfig remoteConfig = RemoteConfig.parse(result);
        if (remoteConfig != null) {
            ConfigManager.getInstance().update(remoteConfig);
        }
    }

    @Override
    public void onFailure(int requestCode, String result) {

    }
}
