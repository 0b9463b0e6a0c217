/*
 * Check result for the remote configuration that ConfigChecker fills in; describe() renders the
 * name in brackets, a SUCCESS or FAIL line, and the detail text.
 */
package com.to.base.check;

public class ConfigCheckResult extends CheckItem {
    public boolean success;
    public String detail;

    public ConfigCheckResult() {
        name = "WITHDRAW";
    }

    @Override
    public String describe() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("【").append(name).append("】").append("\n")
                .append("config status：").append(success ? "SUCCESS" : "FAIL").append("\n")
                .append(detail);
        return stringBuilder.toString();
    }
}
