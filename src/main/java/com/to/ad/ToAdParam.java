/*
 * Ad scene id and scene name for an ad call, set through the nested Builder.
 */
package com.to.ad;

public class ToAdParam {
    private String adSceneId;
    private String adScene;

    public String getAdSceneId() {
        return adSceneId;
    }

    public String getAdScene() {
        return adScene;
    }

    /**
     * build returns the builder's own instance, so setter calls made after build still change it.
     */
    public static class Builder {
        private final ToAdParam param = new ToAdParam();

        public Builder adSceneId(String adSceneId) {
            param.adSceneId = adSceneId;
            return this;
        }

        public Builder adScene(String adScene) {
            param.adScene = adScene;
            return this;
        }

        public ToAdParam build() {
            return param;
        }
    }
}
