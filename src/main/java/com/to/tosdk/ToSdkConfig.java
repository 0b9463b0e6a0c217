/*
 * Holds the SDK configuration as public mutable fields. The nested Builder keeps private copies
 * with matching defaults, and build() copies each one into a new ToSdkConfig. ToSdkAd.init reads
 * logEnable, useTestServer, deviceId, coinIconRes and coinText from it.
 */
package com.to.tosdk;

import android.support.annotation.DrawableRes;

public class ToSdkConfig {

  /**
   * Defaults to empty on direct construction, but the Builder's appKey starts as null and build()
   * copies it, so a built config without appKey() has a null appKey.
   */
  public String appKey = "";
  public boolean logEnable;
  public boolean useTestServer;
  /**
   * init copies this into ToSdkAd.sDeviceId without the emptiness check that setDeviceId applies.
   */
  public String deviceId;
  @DrawableRes
  public int coinIconRes = -1;
  /**
   * init uses this only when it is non-empty; null or empty keeps the text set by
   * ToAdFlavorConfig.initRes.
   */
  public String coinText;
  /**
   * On by default in both direct construction and the Builder.
   */
  public boolean internalSplashAdEnable = true;
  public String channel;

  public boolean useActionSdk;
  public String jrttAppId;                    // 今日头条
  public String gdtUserActionSetId;           // 广点通
  public String gdtAppSecretKey;
  public String kshouAppId;                   // 快手
  public String kshouAppName;
  public String pddAppId;                     // 拼多多
  public String pddAppSecret;

  /**
   * A public no-arg constructor lets callers fill the fields directly instead of using the
   * Builder.
   */
  public ToSdkConfig() {
  }

  /**
   * Each setter stores one value and returns this for chaining, and a later call to the same
   * setter overwrites the earlier value.
   */
  public static class Builder {
    private String appKey;
    private boolean logEnable;
    private boolean useTestServer;
    private String deviceId;
    @DrawableRes
    private int coinIconRes = -1;
    private String coinText;
    private boolean internalSplashAdEnable = true;
    private String channel;

    private boolean useActionSdk;
    private String jrttAppId;                    // 今日头条
    private String gdtUserActionSetId;           // 广点通
    private String gdtAppSecretKey;
    private String kshouAppId;                   // 快手
    private String kshouAppName;
    private String pddAppId;                     // 拼多多
    private String pddAppSecret;

    public Builder internalSplashAdEnable(boolean internalSplashAdEnable) {
      this.internalSplashAdEnable = internalSplashAdEnable;
      return this;
    }

    public Builder coinIcon(@DrawableRes int coinIconRes) {
      this.coinIconRes = coinIconRes;
      return this;
    }

    public Builder coinText(String coinText) {
      this.coinText = coinText;
      return this;
    }

    public Builder appKey(String appKey) {
      this.appKey = appKey;
      return this;
    }

    public Builder useTestServer(boolean useTestServer) {
      this.useTestServer = useTestServer;
      return this;
    }

    public Builder logEnable(boolean logEnable) {
      this.logEnable = logEnable;
      return this;
    }

    public Builder deviceId(String deviceId) {
      this.deviceId = deviceId;
      return this;
    }

    public Builder channel(String channel) {
      this.channel = channel;
      return this;
    }

    public Builder useActionSdk(boolean useActionSdk) {
      this.useActionSdk = useActionSdk;
      return this;
    }

    public Builder jrttAppId(String jrttAppId) {
      this.jrttAppId = jrttAppId;
      return this;
    }

    public Builder gdtUserActionSetId(String gdtUserActionSetId) {
      this.gdtUserActionSetId = gdtUserActionSetId;
      return this;
    }

    public Builder gdtAppSecretKey(String gdtAppSecretKey) {
      this.gdtAppSecretKey = gdtAppSecretKey;
      return this;
    }

    /**
     * Writes the same two fields as gdtUserActionSetId and gdtAppSecretKey, so whichever setter
     * runs last wins.
     */
    public Builder gdtAppIdAndAppKey(String gdtUserActionSetId, String gdtAppSecretKey) {
      this.gdtUserActionSetId = gdtUserActionSetId;
      this.gdtAppSecretKey = gdtAppSecretKey;
      return this;
    }

    public Builder kshouAppId(String kshouAppId) {
      this.kshouAppId = kshouAppId;
      return this;
    }

    public Builder kshouAppName(String kshouAppName) {
      this.kshouAppName = kshouAppName;
      return this;
    }

    public Builder kshouAppIdAndAppName(String kshouAppId, String kshouAppName) {
      this.kshouAppId = kshouAppId;
      this.kshouAppName = kshouAppName;
      return this;
    }

    /**
     * The pdd pair can be set only through this combined setter; there are no single setters for
     * these two fields.
     */
    public Builder pddAppIdAndAppSecret(String pddAppId, String pddAppSecret) {
      this.pddAppId = pddAppId;
      this.pddAppSecret = pddAppSecret;
      return this;
    }

    /**
     * Each call creates a new config, so one Builder can produce several configs. String fields
     * are shared as references, not copied.
     */
    public ToSdkConfig build() {
      ToSdkConfig config = new ToSdkConfig();
      config.appKey = this.appKey;
      config.logEnable = this.logEnable;
      config.useTestServer = this.useTestServer;
      config.deviceId = this.deviceId;
      config.coinIconRes = this.coinIconRes;
      config.coinText = this.coinText;
      config.internalSplashAdEnable = this.internalSplashAdEnable;
      config.channel = this.channel;

      config.useActionSdk = this.useActionSdk;
      config.jrttAppId = this.jrttAppId;
      config.gdtUserActionSetId = this.gdtUserActionSetId;
      config.gdtAppSecretKey = this.gdtAppSecretKey;
      config.kshouAppId = this.kshouAppId;
      config.kshouAppName = this.kshouAppName;
      config.pddAppId = this.pddAppId;
      config.pddAppSecret = this.pddAppSecret;
      return config;
    }
  }
}
