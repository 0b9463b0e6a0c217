package com.tmsdk;

/**
 * Stand-in of Tencent TMSDK's config: the app tells the SDK its ad server address.
 */
public abstract class AbsTMSConfig {

    public abstract String getServerAddress();
}
