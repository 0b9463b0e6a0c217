/*
 * Turns the outcome of action setup into a CheckItem entry named "ACTION" with a readable status
 * text.
 */
package com.to.action.status;

import com.to.action.ToActionConfig;
import com.to.base.check.CheckItem;

public class ActionStatusInfo extends CheckItem {

    /**
     * Defaults to false, so describe() reports FAIL until a caller sets it.
     */
    public boolean success;
    public String errorMessage;
    public ToActionConfig config;

    public ActionStatusInfo(ToActionConfig config) {
        name = "ACTION";
        this.config = config;
    }

    @Override
    public String describe() {
        StringBuilder sb = new StringBuilder();
        // Example output with success false and errorMessage "x": a "【ACTION】" line, then
        // "Status：FAIL", then "errorMsg：x".
        sb.append("【").append(name).append("】").append("\n")
                .append("Status：").append(success ? "SUCCESS" : "FAIL").append("\n");
        if (!success) {
            sb.append("errorMsg：").append(errorMessage).append("\n");
        }
        // The config block is left out when config is null; the pdd fields are never printed, and
        // the last line has no trailing newline.
        if (config != null) {
            sb
                    .append("channel：").append(config.channel).append("\n")
            .append("jrtt：").append(config.jrttAppId).append("\n")
            .append("gdt：").append(config.gdtUserActionSetId).append(" ").append(config.gdtAppSecretKey).append("\n")
            .append("kshou：").append(config.kshouAppId).append(" ").append(config.kshouAppName);
        }

        return sb.toString();
    }

}
