/*
 * Prints a check item's description between two banner lines tagged with its name, through TLog at
 * info level under the tag ToSdkChecking.
 */
package com.to.base.check;

import com.to.base.common.TLog;

/**
 * 检查输出配置文件标签加载，用于集成时开发人员检查
 */
public class SdkChecker {
    private static boolean enabled;

    static {
        // The log switch is sampled once at class load and cached here.
        enabled = TLog.isShowLog();
    }

    public static void logCheck(CheckItem check) {
        if (!enabled) {
            return;
        }
        buildCheckLog(check);
    }

    private static void buildCheckLog(CheckItem check) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(String.format("\n********************************** TOSDK【%s】Checking *************************************\n", check.name))
                .append(check.describe())
                .append(String.format("\n********************************** TOSDK【%s】Checking *************************************", check.name));
        TLog.i("ToSdkChecking", stringBuilder);
    }

}
