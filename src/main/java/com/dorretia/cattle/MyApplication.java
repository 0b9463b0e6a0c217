/*
 * Initialises the app-wide SDKs in each process before any activity starts. It first resolves the
 * distribution channel, then starts the ad SDK, the tracking SDK and the analytics SDK in that
 * order. The channel field is shared by the last two, so it must be set before they run.
 */
package com.dorretia.cattle;

import android.app.Application;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

import com.anythink.core.api.ATSDK;
import com.leon.channel.helper.ChannelReaderUtil;
import com.to.tosdk.ToSdk;
import com.to.tosdk.ToSdkConfig;
import com.toponegames.bullfight.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class MyApplication extends Application {

    String channel = "jrtt_01";
    
    @Override
    public void onCreate() {
        super.onCreate();

        // Keeps the default "jrtt_01" when the packaged channel reads as null; the reader is
        // called twice, once to test the value and once to assign it.
        if (ChannelReaderUtil.getChannel(getApplicationContext()) != null) {
            channel = ChannelReaderUtil.getChannel(getApplicationContext());
        }
        Log.i("***XM*** java", "SDK initialize " + channel);

        // topOn 广告 sdk 初始化
        initTopOnSDK();

        // 点乌 sdk 初始化
        initToSdk();

        // 友盟 sdk 初始化
        initUMSDK();
    }

    private void initToSdk() {
        ToSdk.init(this, new ToSdkConfig
                .Builder()
                // app key
                .appKey("YOUR_TOSDK_APP_KEY")
                // 分包渠道号
                .channel(channel)
                // 是否启用日志
                .logEnable(false)
                // 是否使用测试服务器
                .useTestServer(false)
                // 设置自定义虚拟货币名称
                .coinText("奖券")
                // 设置自定义虚拟货币icon
                .coinIcon(R.drawable.to_ic_wd_ticket)
                .useActionSdk(true)
                // 穿山甲APPID
                .jrttAppId("YOUR_JRTT_APP_ID")
                // 广点通appId&appKey
                .gdtAppIdAndAppKey("YOUR_GDT_APP_ID", "YOUR_GDT_APP_KEY")
                // 快手appId&appName
                .kshouAppIdAndAppName("YOUR_KSHOU_APP_ID", "StepWin")
                // 构建Config
                .build());
    }

    private void initTopOnSDK() {
        //Initializing the TopOn SDK
        ATSDK.init(this, "YOUR_TOPON_APP_ID", "YOUR_TOPON_APP_KEY");
        // From Android 9, processes may not share one WebView data directory, so any process whose
        // name differs from the package name gets its own suffix; the suffix must be set before
        // that process creates a WebView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName();
            if (!getPackageName().equals(processName))
                WebView.setDataDirectorySuffix(processName);
        }

        // 检测TopOn SDK 是否正确接入
        ATSDK.integrationChecking(this);
    }

    private void initUMSDK() {
        String appkey = "YOUR_UMENG_APP_KEY";
        // The final argument, the push secret, is passed as null; the same channel given to the
        // tracking SDK is reported here.
        UMConfigure.init(this, appkey, channel, UMConfigure.DEVICE_TYPE_PHONE, null);
        UMConfigure.setLogEnabled(false);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        // 友盟的Session上报
        UMConfigure.setProcessEvent(true);
    }

}
