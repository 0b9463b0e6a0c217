/*
 * Describes the SDK config as a check item named "BASE_INFO". describe() returns a bracketed name
 * header, then the app key, channel, test or production server, and log on/off, one per line.
 */
package com.to.tosdk.config;

import com.to.base.check.CheckItem;
import com.to.tosdk.ToSdkConfig;

/**
 * sdk信息
 */

public class SdkInfoDescriber extends CheckItem {
    private ToSdkConfig config;

    public SdkInfoDescriber(ToSdkConfig config) {
        name = "BASE_INFO";
        this.config = config;
    }

    @Override
    public String describe() {
        StringBuilder builder = new StringBuilder();
        builder.append("【").append(name).append("】")
                .append("\n").append("appKey：").append(config.appKey)
                .append("\n").append("channel：").append(config.channel)
                .append("\n").append("server：").append(config.useTestServer ? "测试服" : "正式服")
                .append("\n").append("log：").append(config.logEnable ? "开" : "关");
        return builder.toString();
    }
}
