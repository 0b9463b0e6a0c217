/*
 * Holds the channel name and the per-platform credentials that the action handlers read. Only the
 * nested Builder can create one. It starts from null fields, is filled by chained setters and
 * copied field by field in build(). The resulting fields are public and non-final, so readers such
 * as PapAction and ActionStatusInfo access them directly.
 */
package com.to.action;

import android.support.annotation.NonNull;

public final class ToActionConfig {
    public String channel;
    public String jrttAppId;
    public String pddAppId;
    public String pddAppSecret;
    public String gdtUserActionSetId;
    public String gdtAppSecretKey;
    public String kshouAppId;
    public String kshouAppName;


    @NonNull
    @Override
    public String toString() {
        // Prints all eight fields, one "name:value" line each; a field that was never set prints
        // as "null".
        return "channel:" + channel + "\n"
                + "jrttAppId:" + jrttAppId + "\n"
                + "gdtUserActionSetId:" + gdtUserActionSetId + "\n"
                + "gdtAppSecretKey:" + gdtAppSecretKey + "\n"
                + "kshouAppId:" + kshouAppId + "\n"
                + "kshouAppName:" + kshouAppName + "\n"
                + "pddAppId:" + pddAppId + "\n"
                + "pddAppSecret:" + pddAppSecret;
    }

    /**
     * Private, so Builder.build() is the only way to create one. Any field the builder did not set
     * stays null.
     */
    private ToActionConfig(Builder builder) {
        channel = builder.channel;
        jrttAppId = builder.jrttAppId;
        gdtUserActionSetId = builder.gdtUserActionSetId;
        gdtAppSecretKey = builder.gdtAppSecretKey;
        kshouAppId = builder.kshouAppId;
        kshouAppName = builder.kshouAppName;
        pddAppId = builder.pddAppId;
        pddAppSecret = builder.pddAppSecret;
    }

    /**
     * Each setter returns the same builder, so calls can be chained. Calling a setter again
     * overwrites the earlier value, and build() can be called more than once to produce
     * independent snapshots.
     */
    public static class Builder {
        private String channel;
        private String jrttAppId;
        private String pddAppId;
        private String pddAppSecret;
        private String gdtUserActionSetId;
        private String gdtAppSecretKey;
        private String kshouAppId;
        private String kshouAppName;

        /**
         * Private constructor so instances come from create().
         */
        private Builder() {

        }

        public static Builder create() {
            return new Builder();
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        /**
         * Sets the id and secret together, so one call cannot set one without touching the other.
         */
        public Builder setPddCredentials(String pddAppId, String pddAppSecret) {
            this.pddAppId = pddAppId;
            this.pddAppSecret = pddAppSecret;
            return this;
        }

        public Builder setGdtCredentials(String gdtUserActionSetId, String gdtAppSecretKey) {
            this.gdtUserActionSetId = gdtUserActionSetId;
            this.gdtAppSecretKey = gdtAppSecretKey;
            return this;
        }

        public Builder setJrttAppId(String jrttAppId) {
            this.jrttAppId = jrttAppId;
            return this;
        }

        public Builder setKshouCredentials(String kshouAppId, String kshouAppName) {
            this.kshouAppId = kshouAppId;
            this.kshouAppName = kshouAppName;
            return this;
        }

        public ToActionConfig build() {
            return new ToActionConfig(this);
        }
    }

}
