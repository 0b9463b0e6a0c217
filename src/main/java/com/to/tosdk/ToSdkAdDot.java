/*
 * Carries the fields of one ad reporting event. Values are written through the nested Builder and
 * read through getters. adConfigId is the only field with a setter outside the builder, so it can
 * be attached after the dot is built.
 */
package com.to.tosdk;

public class ToSdkAdDot {
    private String adAction;
    private String adType;
    private String adAgency;
    private String adTraceId;
    private String adSceneId;
    private String adScene;
    private String adPlatform;
    private String adPlatformAdId;
    private String adSource;
    private String adSourceAdId;
    /**
     * Records whether adSourceAdId went through the builder, which tells an explicit null apart
     * from a value that was never given.
     */
    private boolean adSourceAdIdSet;
    private String adContentType;
    private String adConfigId;

    public String getAdAction() {
        return adAction;
    }

    public String getAdType() {
        return adType;
    }

    public String getAdAgency() {
        return adAgency;
    }

    public String getAdTraceId() {
        return adTraceId;
    }

    public String getAdSceneId() {
        return adSceneId;
    }

    public String getAdScene() {
        return adScene;
    }

    public String getAdPlatform() {
        return adPlatform;
    }

    public String getAdPlatformAdId() {
        return adPlatformAdId;
    }

    public String getAdSource() {
        return adSource;
    }

    public String getAdSourceAdId() {
        return adSourceAdId;
    }

    public boolean isAdSourceAdIdSet() {
        return adSourceAdIdSet;
    }

    public String getAdContentType() {
        return adContentType;
    }

    public String getAdConfigId() {
        return adConfigId;
    }

    /**
     * The only mutator outside the builder, so a config id can be added to a dot that has already
     * been built.
     */
    public void setAdConfigId(String adConfigId) {
        this.adConfigId = adConfigId;
    }

    /**
     * The builder writes straight into the single ToSdkAdDot it creates. build therefore returns
     * that same instance on every call, and any builder call made later still changes a dot that
     * was already returned.
     */
    public static class Builder {
        private final ToSdkAdDot dot = new ToSdkAdDot();

        public Builder adAction(String adAction) {
            dot.adAction = adAction;
            return this;
        }

        public Builder adType(String adType) {
            dot.adType = adType;
            return this;
        }

        public Builder adAgency(String adAgency) {
            dot.adAgency = adAgency;
            return this;
        }

        public Builder adTraceId(String adTraceId) {
            dot.adTraceId = adTraceId;
            return this;
        }

        public Builder adSceneId(String adSceneId) {
            dot.adSceneId = adSceneId;
            return this;
        }

        public Builder adScene(String adScene) {
            dot.adScene = adScene;
            return this;
        }

        public Builder adPlatform(String adPlatform) {
            dot.adPlatform = adPlatform;
            return this;
        }

        public Builder adPlatformAdId(String adPlatformAdId) {
            dot.adPlatformAdId = adPlatformAdId;
            return this;
        }

        public Builder adSource(String adSource) {
            dot.adSource = adSource;
            return this;
        }

        /**
         * Also sets adSourceAdIdSet to true, even when the value passed is null.
         */
        public Builder adSourceAdId(String adSourceAdId) {
            dot.adSourceAdId = adSourceAdId;
            dot.adSourceAdIdSet = true;
            return this;
        }

        public ToSdkAdDot build() {
            return dot;
        }
    }
}
