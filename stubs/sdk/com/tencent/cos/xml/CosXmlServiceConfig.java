/* Stand-in for Tencent COS's Android upload SDK (com.tencent.cos.xml), which no registry serves. */
package com.tencent.cos.xml;

public class CosXmlServiceConfig {

    final String region;

    CosXmlServiceConfig(String region) {
        this.region = region;
    }

    public static class Builder {
        private String region;

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        /**
         * This is ignored here, whereas in the COS SDK it turns on debug logging.
         */
        public Builder setDebuggable(boolean debuggable) {
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig(region);
        }
    }
}
