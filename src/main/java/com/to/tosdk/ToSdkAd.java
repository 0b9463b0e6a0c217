/*
 * Public entry point of the ad SDK, used as a singleton. init must run first, in the app's main
 * process: it copies config values into static fields and starts TMSDKContext, storing the outcome
 * in sIsInitSucc. Every load method checks that flag first and, while it is false, reports an
 * error to a non-null listener without calling AdLoader. Otherwise each asks AdLoader for a type
 * code and a count, and its callback wraps the returned StyleAdEntity objects in a type-specific
 * implementation for the listener. The floating-button and global-listener methods hand straight
 * off to their managers and to GlobalAdReporter.
 */
package com.to.tosdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntDef;
import android.text.TextUtils;

import com.tmsdk.AbsTMSConfig;
import com.tmsdk.ManagerCreator;
import com.tmsdk.TMSDKContext;
import com.tmsdk.module.ad.StyleAdEntity;
import com.tmsdk.module.coin.CoinManager;
import com.to.base.common.TLog;
import com.to.base.core.ApkInstaller;
import com.to.base.core.AppConfig;
import com.to.tosdk.ad.AdLoader;
import com.to.tosdk.ad.ToAdListener;
import com.to.tosdk.ad.coin_video.CoinVideoAdImpl;
import com.to.tosdk.ad.coin_video.ToCoinVideoAd;
import com.to.tosdk.ad.download.DownloadAdImpl;
import com.to.tosdk.ad.download.ToDownloadAd;
import com.to.tosdk.ad.download_list.DownListAdImpl;
import com.to.tosdk.ad.download_list.ToDownListAd;
import com.to.tosdk.ad.download_list_new.DownloadListAdNewImpl;
import com.to.tosdk.ad.download_list_new.EmptyDownloadAd;
import com.to.tosdk.ad.download_list_new.ToDownloadAdNew;
import com.to.tosdk.ad.download_list_new.ToDownloadListAdNew;
import com.to.tosdk.ad.global.AdEventDispatcher;
import com.to.tosdk.ad.global.GlobalAdReporter;
import com.to.tosdk.ad.global.GlobalCoinRewardListener;
import com.to.tosdk.ad.native_list.NativeAdImpl;
import com.to.tosdk.ad.native_list.ToNativeAd;
import com.to.tosdk.ad.option.DownloadListNewOption;
import com.to.tosdk.ad.option.UnlockWithDrawOption;
import com.to.tosdk.ad.video.RewardVideoAdHolder;
import com.to.tosdk.ad.video.ToRewardVideoAd;
import com.to.tosdk.ad.withdraw.ToUnlockWithDrawAd;
import com.to.tosdk.ad.withdraw.UnlockWithDrawAdImpl;
import com.to.tosdk.download.GlobalDownloadListener;
import com.to.tosdk.stats.report.StatsReporter;
import com.to.tosdk.widget.cpa_floating.FloatingAdManager;
import com.to.tosdk.widget.global_floating.GlobalFloatingManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * TO广告入口
 */
public final class ToSdkAd {

  public static final String TAG = "ToSdkAd";
  public static final String TAG_CURRENT = "ToSdk_current";

  /**
   * Set only by init, from the result of TMSDKContext.init; until then every load method fails at
   * once.
   */
  public static boolean sIsInitSucc = false;

  /**
   * Copied from the config in init before TMSDK starts; AdLoader only receives the flag after a
   * successful start.
   */
  public static boolean sIsTestServer = false;

  /**
   * Written by init without any check, so a config with a null deviceId leaves it null;
   * setDeviceId instead ignores empty input.
   */
  public static String sDeviceId = "";

  /**
   * ToSdkConfig defaults coinIconRes to -1, so after init with an unset icon this holds -1 rather
   * than 0.
   */
  @DrawableRes
  public static int sCoinIconRes = 0;

  /**
   * Holder idiom: INSTANCE is created on the first getInstance call, and the JVM's class
   * initialization makes that creation thread-safe.
   */
  private static final class Singleton {
    private static final ToSdkAd INSTANCE = new ToSdkAd();
  }

  public static ToSdkAd getInstance() {
    return Singleton.INSTANCE;
  }

  /**
   * Lint-time restriction for annotated ints; it lists six of the seven codes below, and
   * TO_COIN_DOWNLOAD_AD_NEW is not among them.
   */
  @IntDef({
      TO_REWARD_VIDEO_AD, TO_COIN_VIDEO_AD,
      TO_DOWNLOAD_APP_AD, TO_COIN_DOWNLOAD_AD,
      TO_NATIVE_DOWNLOAD_AD, TO_NATIVE_UNLOCK_WITHDRAW_AD}
  )
  @Retention(RetentionPolicy.SOURCE)
  public @interface ToAdType {
  }

  /**
   * Type codes passed to AdLoader to pick the ad kind; the values are not in declaration order, so
   * always use the names.
   */
  public static final int TO_REWARD_VIDEO_AD = 1;
  public static final int TO_COIN_VIDEO_AD = 3;
  public static final int TO_DOWNLOAD_APP_AD = 2;
  public static final int TO_COIN_DOWNLOAD_AD = 4;
  public static final int TO_NATIVE_DOWNLOAD_AD = 5;
  public static final int TO_COIN_DOWNLOAD_AD_NEW = 6;
  public static final int TO_NATIVE_UNLOCK_WITHDRAW_AD = 7;

  private ToSdkAd() {
  }

  /**
   * TO广告初始化
   */
  public void init(final Application context, ToSdkConfig config) {

    // Any process other than the main one is rejected before any static state is touched.
    if (!isMain(context)) {
      TLog.e(TAG, "初始化失败，非主进程");
      return;
    }

    if (config == null) {
      return;
    }

    // Set before anything else, so installs through ApkInstaller use this provider suffix even if
    // TMSDK later fails to start.
    ApkInstaller.setFileProviderSuffix(".to_sdk_provider");

    sIsTestServer = config.useTestServer;
    sDeviceId = config.deviceId;
    sCoinIconRes = config.coinIconRes;
    // initRes runs before the override, so a non-empty coinText wins over whatever initRes set,
    // while a null or empty one keeps it.
    ToAdFlavorConfig.initRes(context);
    if (!TextUtils.isEmpty(config.coinText)) {
      ToAdFlavorConfig.sCoinText = config.coinText;
    }

    // Set before TMSDKContext.init so that the logging setting covers init itself.
    TMSDKContext.setTMSDKLogEnable(config.logEnable);
    // The anonymous config reads the server address from AdLoader each time TMSDK asks for it, not
    // once here.
    sIsInitSucc = TMSDKContext.init(context, new AbsTMSConfig() {
      @Override
      public String getServerAddress() {
        return AdLoader.getServerAddress();
      }
    });
    // On failure the static fields assigned above keep their new values, but stats, event dispatch
    // and the floating manager are never started.
    if (!sIsInitSucc) {
      TLog.e(TAG, "ToSdkAd初始化失败");
      debugChecking(false);
      return;
    }

    AdLoader.setUseTestServer(config.useTestServer);

    // If no CoinManager is returned, AppConfig.wxAppName keeps whatever value it had; otherwise it
    // becomes the product id as text.
    CoinManager coinManager = ManagerCreator.getManager(CoinManager.class);
    if (coinManager != null) {
      AppConfig.wxAppName = String.valueOf(coinManager.GetCoinProductId());
    }

    // These three start only after TMSDK is up, in this order.
    StatsReporter.init();
    AdEventDispatcher.getInstance().init(context);
    GlobalFloatingManager.getInstance().init(context);

    TLog.i(TAG, "ToSdkAd初始化成功");
    debugChecking(true);

  }

  /**
   * update需要废弃的代码
   */

  @Deprecated
  public void downloadRewardAd(Activity activity, ToRewardVideoAd toRewardVideoAd) {
  }

  /**
   * Uses the application context held by TMSDKContext, so this relies on an earlier successful
   * init.
   */
  @Deprecated
  public void installApkByPath(String localApkPath) {
    ApkInstaller.installApk(TMSDKContext.getApplicationContext(), localApkPath);
  }

  private static void debugChecking(boolean isInitSucc) {

  }

  /**
   * Finds the running process whose pid matches this one and compares its name with the package
   * name. If the process list is null or has no matching pid, the name stays at its initial value
   * and the check returns false.
   */
  private boolean isMain(Application application) {
    String processName = "";
    int pid = android.os.Process.myPid();
    ActivityManager mActivityManager = (ActivityManager) application.getSystemService(Context
        .ACTIVITY_SERVICE);
    if (mActivityManager.getRunningAppProcesses() != null) {
      for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
          .getRunningAppProcesses()) {
        if (appProcess.pid == pid) {
          processName = appProcess.processName;
          break;
        }
      }
    }
    return processName.equals(application.getPackageName());
  }

  /**
   * Null or empty ids are logged and ignored, so the previous sDeviceId stays in place.
   */
  public void setDeviceId(String deviceId) {
    if (TextUtils.isEmpty(deviceId)) {
      TLog.e(TAG, "user id 为空");

    } else {
      sDeviceId = deviceId;
    }
  }

  /**
   * @return 是否需要进行服务器积分转换。默认为false
   */
  public boolean needTransferCoin() {
    // Hard-coded: no server-side coin conversion is reported.
    return false;
  }

  public void showFloatingButton(Activity activity, int x, int y) {
    GlobalFloatingManager.getInstance().show(activity, x, y);
  }

  /**
   * Requests 4 ads of type TO_COIN_DOWNLOAD_AD and wraps at most 4 of the results, each in
   * DownloadAdImpl, then groups them in one DownListAdImpl.
   */
  public void loadDownloadListAd(final ToAdListener<ToDownListAd> listener) {
    if (!sIsInitSucc) {
      TLog.e(TAG, "ToSdkAd初始化失败");
      if (listener != null) {
        listener.onError("ToSdkAd初始化失败");
      }
      return;
    }
    AdLoader.loadAd(TO_COIN_DOWNLOAD_AD, new AdLoader.AdLoadCallback() {
      @Override
      public void onGetAdSucc(List<StyleAdEntity> adEntities) {
        if (listener != null) {
          List<ToDownloadAd> ads = new ArrayList<>();

          // Caps the wrapped count. For example, 6 entities give 4 ads, and 2 entities give 2.
          int size = Math.min(adEntities.size(), 4);
          for (int i = 0; i < size; i++) {
            ads.add(new DownloadAdImpl(adEntities.get(i)));
          }
          listener.onAdLoaded(new DownListAdImpl(ads));
        }
      }

      @Override
      public void onGetAdFail(String error) {
        if (listener != null) {
          listener.onError(error);
        }
      }
    }, 4);
  }

  /**
   * Requests 10 native download ads. Unlike the download list, this wraps every returned entity
   * with no cap and hands over a plain list.
   */
  public void loadNativeListAd(final ToAdListener<List<com.to.tosdk.ad.native_list.ToNativeAd>>
      listener) {
    if (!sIsInitSucc) {
      TLog.e(TAG, "ToSdkAd初始化失败");
      if (listener != null) {
        listener.onError("ToSdkAd初始化失败");
      }
      return;
    }
    AdLoader.loadAd(TO_NATIVE_DOWNLOAD_AD, new AdLoader.AdLoadCallback() {
      @Override
      public void onGetAdSucc(List<StyleAdEntity> adEntities) {
        if (null != listener) {
          List<com.to.tosdk.ad.native_list.ToNativeAd> ads = new ArrayList<>();
          for (StyleAdEntity entity : adEntities) {
            ads.add(new NativeAdImpl(entity));
          }
          listener.onAdLoaded(ads);
        }
      }

      @Override
      public void onGetAdFail(String error) {
        if (null != listener) {
          listener.onError(error);
        }
      }
    }, 10);

  }

  /**
   * Requests a single ad and wraps only the first entity of the result.
   */
  public void loadDownloadAd(final ToAdListener<ToDownloadAd> listener) {
    if (!sIsInitSucc) {
      TLog.e(TAG, "ToSdkAd初始化失败");
      if (listener != null) {
        listener.onError("ToSdkAd初始化失败");
      }
      return;
    }
    AdLoader.loadAd(TO_DOWNLOAD_APP_AD, new AdLoader.AdLoadCallback() {
      @Override
      public void onGetAdSucc(List<StyleAdEntity> adEntities) {
        if (listener != null) {
          listener.onAdLoaded(new DownloadAdImpl(adEntities.get(0)));
        }
      }

      @Override
      public void onGetAdFail(String error) {
        if (listener != null) {
          listener.onError(error);
        }
      }
    }, 1);
  }

  /**
   * Requests one TO_COIN_VIDEO_AD and passes the first entity, wrapped in CoinVideoAdImpl, to the
   * listener.
   */
  public void loadCoinVideoAd(final ToAdListener<ToCoinVideoAd> listener) {
    if (!sIsInitSucc) {
      TLog.e(TAG, "ToSdkAd初始化失败");
      if (listener != null) {
        listener.onError("ToSdkAd初始化失败");
      }
      return;
    }
    AdLoader.loadAd(TO_COIN_VIDEO_AD, new AdLoader.AdLoadCallback() {
      @Override
      public void onGetAdSucc(List<StyleAdEntity> adEntities) {
        listener.onAdLoaded(new CoinVideoAdImpl(adEntities.get(0)));
      }

      @Override
      public void onGetAdFail(String error) {
        listener.onError(error);
      }
    }, 1);
  }

  /**
   * Requests one TO_REWARD_VIDEO_AD and wraps the first entity in RewardVideoAdHolder.
   */
  public void loadRewardVideoAd(final ToAdListener<ToRewardVideoAd> listener) {
    if (!sIsInitSucc) {
      TLog.e(TAG, "ToSdkAd初始化失败");
      if (listener != null) {
        listener.onError("ToSdkAd初始化失败");
      }
      return;
    }
    AdLoader.loadAd(TO_REWARD_VIDEO_AD, new AdLoader.AdLoadCallback() {
      @Override
      public void onGetAdSucc(List<StyleAdEntity> adEntities) {
        listener.onAdLoaded(new RewardVideoAdHolder(adEntities.get(0)));
      }

      @Override
      public void onGetAdFail(String error) {
        listener.onError(error);
      }
    }, 1);
  }

  /**
   * An adNum of zero or less returns without calling the listener at all. Larger values are
   * clamped to 10, so 15 becomes 10 and 3 stays 3. The same clamped count sets both the request
   * size and the cap on wrapped entities.
   */
  public void loadDownloadListAdNew(final ToAdListener<ToDownloadListAdNew> listener, final int
      adNum) {
    if (!sIsInitSucc) {
      TLog.e(TAG, "ToSdkAd初始化失败");
      if (listener != null) {
        listener.onError("ToSdkAd初始化失败");
      }
      return;
    }
    if (adNum <= 0) {
      return;
    }
    final int finalAdNum = Math.min(10, adNum);
    // Goes through loadAdWithOption with a DownloadListNewOption, unlike the older list loaders;
    // each entity is wrapped in EmptyDownloadAd.
    AdLoader.loadAdWithOption(TO_COIN_DOWNLOAD_AD_NEW, new AdLoader.AdLoadCallback() {
      @Override
      public void onGetAdSucc(List<StyleAdEntity> adEntities) {
        if (listener != null) {
          List<ToDownloadAdNew> ads = new ArrayList<>();

          int size = Math.min(adEntities.size(), finalAdNum);
          for (int i = 0; i < size; i++) {
            ads.add(new EmptyDownloadAd(adEntities.get(i)));
          }
          listener.onAdLoaded(new DownloadListAdNewImpl(ads));
        }
      }

      @Override
      public void onGetAdFail(String error) {
        if (listener != null) {
          listener.onError(error);
        }
      }
    }, finalAdNum, new DownloadListNewOption());
  }

  /**
   * Hands the screen and item pixel positions and the list listener unchanged to
   * FloatingAdManager's singleton.
   */
  public void addCPAFloatingButton(Activity activity, int xPixScreen, int yPixScreen, int xPixItem,
                                   int yPixItem, ToDownloadListAdNew.DownloadListNewListener
      listener) {
    FloatingAdManager.getInstance().addButton(activity, xPixScreen, yPixScreen, xPixItem, yPixItem, listener);
  }


  public void removeCPAFloatingButton(Activity activity) {
    FloatingAdManager.getInstance().removeButton(activity);
  }

  /**
   * 同一个activity页面应当做到“只加一次、只删除一次”。
   */
  public void addGlobalCoinListener(GlobalCoinRewardListener listener) {
    // Registration is kept by GlobalAdReporter, so it holds across activities until removed or
    // cleared.
    GlobalAdReporter.addCoinListener(listener);
  }

  public void removeGlobalCoinListener(GlobalCoinRewardListener listener) {
    GlobalAdReporter.removeCoinListener(listener);
  }

  /**
   * 同一个activity页面应当做到“只加一次、只删除一次”。
   */
  public void addGlobalDownloadListener(GlobalDownloadListener listener) {
    GlobalAdReporter.addDownloadListener(listener);
  }

  public void removeGlobalDownloadListener(GlobalDownloadListener listener) {
    GlobalAdReporter.removeDownloadListener(listener);
  }

  /**
   * 在application退出时调用
   */
  public void clearGlobalListener() {
    // Drops both coin and download listeners held by GlobalAdReporter at once.
    GlobalAdReporter.clearListeners();
  }

  public void hideFloatingButton(Activity activity) {
    GlobalFloatingManager.getInstance().hide(activity);
  }

  /**
   * Requests 10 ads with an UnlockWithDrawOption, but only the first returned entity is wrapped
   * and delivered.
   */
  public void loadUnlockWithDrawAd(final ToAdListener<ToUnlockWithDrawAd> toAdListener) {
    if (!sIsInitSucc) {
      TLog.e(TAG, "ToSdkAd初始化失败");
      if (toAdListener != null) {
        toAdListener.onError("ToSdkAd初始化失败");
      }
      return;
    }
    AdLoader.loadAdWithOption(TO_NATIVE_UNLOCK_WITHDRAW_AD, new AdLoader.AdLoadCallback() {
      @Override
      public void onGetAdSucc(List<StyleAdEntity> adEntities) {
        if (toAdListener != null) {
          toAdListener.onAdLoaded(new UnlockWithDrawAdImpl(adEntities.get(0)));
        }
      }

      @Override
      public void onGetAdFail(String error) {
        if (toAdListener != null) {
          toAdListener.onError(error);
        }
      }
    }, 10, new UnlockWithDrawOption());
  }
}
