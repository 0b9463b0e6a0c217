/*
 * Full-screen page that lists coin-rewarded download ads, pages through them five at a time and
 * opens a download dialog when a row is tapped. The ad list comes from a static field that start
 * fills before launching the page. initViews reads it, closes at once when it is missing or empty,
 * builds a CoinAdAdapter over it and registers a download listener on every item. Clicks travel
 * from the adapter through ActivityAdClickBridge to handleAdClick, which needs storage permission
 * before showing the dialog. finish reports ads still downloading, releases every task and clears
 * the static list.
 */
package com.to.tosdk.activity.view.coin_download;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lib.tosdk.R;
import com.tmsdk.module.ad.StyleAdEntity;
import com.to.base.common.StatusBarUtils;
import com.to.base.config.AdConfig;
import com.to.tosdk.StatHelper;
import com.to.tosdk.ToAdFlavorConfig;
import com.to.tosdk.ToSdkAd;
import com.to.tosdk.activity.ad.AdDownloadController;
import com.to.tosdk.activity.view.BaseAdActivity;
import com.to.tosdk.ad.AdState;
import com.to.tosdk.ad.download_list_new.DownloadAdManager;
import com.to.tosdk.ad.download_list_new.ToDownloadAdNew;
import com.to.tosdk.ad.download_list_new.ToDownloadListAdNew;
import com.to.tosdk.ad.global.AdEventDispatcher;
import com.to.tosdk.ad.reserve.AdDownloadEvent;
import com.to.tosdk.dialog.DownloadAdNewDialog;
import com.to.tosdk.dialog.TopStackRequestDialog;
import com.to.tosdk.widget.RipperView;
import com.to.tosdk.widget.cpa_floating.FloatingAdManager;

import java.util.ArrayList;
import java.util.List;

public class ToCoinDownloadNewActivity extends BaseAdActivity implements View.OnClickListener {

    /**
     * Shared between the static start and the page instance: it is set before launch and set to
     * null in finish.
     */
    private static ToDownloadListAdNew currentAdList;
    private boolean autoGuide = false;
    private ImageView coinIconView;
    private TextView titleView;
    private TextView subBannerView;
    private TextView adCountView;
    private RecyclerView recyclerView;
    private TextView changeAdListView;
    private ImageView fingerView;
    FrameLayout fingerLayout;
    private ScaleAnimation fingerAnimation;

    CoinAdAdapter adapter;
    DownloadAdManager adManager = DownloadAdManager.getInstance();
    private AdDownloadController.AdDownloadListener<StyleAdEntity> adListener;
    int finishedCount;
    /**
     * Real ad count, taken before the adapter pads the list, so placeholders are excluded.
     */
    private int adCount;
    private RipperView ripperView;
    private RelativeLayout topStackLayout;
    private int topStackCoinCount;


    /**
     * The download listener is built once per instance and registered on each item in initViews.
     */
    public ToCoinDownloadNewActivity() {
        adListener = new CoinAdDownloadListener(this);
    }

    @Override
    protected void onPostInit() {

    }

    private void startFingerAnimation() {
        if (fingerAnimation == null) {
            // Pulses the finger between 110% and 90% of its size around its centre, 500 ms each
            // way, with no end.
            fingerAnimation = new ScaleAnimation(1.1f, 0.9f, 1.1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            fingerAnimation.setDuration(500);
            fingerAnimation.setRepeatMode(Animation.REVERSE);
            fingerAnimation.setRepeatCount(Animation.INFINITE);
        }
        fingerView.startAnimation(fingerAnimation);
        ripperView.start();
        fingerLayout.setVisibility(View.VISIBLE);

    }

    /**
     * 所有都安装成功才会消失
     */
    final void hideFingerAnimation() {
        // Keeps the guide while any ad is neither activated nor a placeholder.
        boolean isAllSuccess = true;
        for (ToDownloadAdNew ad : currentAdList.getAdList()) {
            if (ad.getAdState() != AdState.AD_STATE_ACTIVATED && ad.getAdState() != AdState.AD_STATE_EMPTY) {
                isAllSuccess = false;
            }
        }

        if (isAllSuccess) {
            fingerView.clearAnimation();
            ripperView.stop();
            fingerLayout.setVisibility(View.GONE);
        }
    }

    final void showFinishTip() {
        // Switches the text only once the count of activated ads reaches the real ad count;
        // otherwise the current text stays.
        if (adCount == finishedCount) {
            adCountView.setText(getString(R.string.to_coin_download_ad_finish_tips));
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (currentAdList != null && currentAdList.getAdList() != null) {
            for (ToDownloadAdNew ad : currentAdList.getAdList()) {
                // Each ad still downloading is reported to the event dispatcher with its path, id,
                // code, coin count and this page's stat source.
                if (ad.getAdState() == AdState.AD_STATE_DOWNLOADING) {
                    AdDownloadEvent event = new AdDownloadEvent(ad.getAdEntity(), ad.getAdState(), getStatSource(),
                            ad.getAdTask().getDownloadPath(), ad.getAdTask().getDownloadId(), ad.getAdUniqueCode(), ad.getCoinCount(), false);
                    AdEventDispatcher.getInstance().dispatch(event);
                }
                // Every item, placeholders included, has its task released; only items with an
                // entity are reported to the manager.
                ad.releaseAdTask();
                if (ad.getAdEntity() != null) {
                    adManager.onAdReleased(ad);
                }
            }
        }
        // Drops the static reference so the ads do not outlive the page; the next start must
        // supply a new list.
        currentAdList = null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            // The loop stops at the first non-null ad, so the exit notifications and the exit
            // event fire once per back press.
            for (ToDownloadAdNew ad : currentAdList.getAdList()) {
                if (ad != null) {
                    adManager.onPageExit(ad);
                    FloatingAdManager.getInstance().onPageExit();
                    reportEvent("9000000008", null);
                    break;
                }
            }
            finish();

        } else if (v.getId() == R.id.tv_change_ad_list) {
            adapter.nextPage();
            // After paging, the finger guide follows the first ad of the new page.
            fingerLayout.setVisibility(shouldShowFinger() ? View.VISIBLE : View.INVISIBLE);
            reportEvent("9000000034", null);
            reportEvent("9000000035", null);
        } else if (v.getId() == R.id.rl_top_stack) {
            TopStackRequestDialog.show(this, topStackCoinCount);
        }
    }

    private boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionList = new ArrayList<>();

            // Only write access to external storage is checked, and request code 999 tags the
            // request in the permission result.
            if (ActivityCompat.checkSelfPermission(ToCoinDownloadNewActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (permissionList.size() != 0) {
                String[] permissions = new String[permissionList.size()];
                permissionList.toArray(permissions);

                requestPermissions(permissions, 999);
                // Returning false makes handleAdClick skip the dialog for this tap.
                return false;
            }
        }

        // Below Android 6.0, permissions are granted at install time, so no check is made.
        return true;
    }

    final boolean shouldShowFinger() {
        // Looks at the first row of the current page; a placeholder or an activated ad there hides
        // the guide.
        ToDownloadAdNew first = adapter.getCurrentAd();
        return first != null && first.getAdState() != AdState.AD_STATE_ACTIVATED
                && first.getAdState() != AdState.AD_STATE_EMPTY && AdConfig.isFingerGuideEnabled();
    }

    @Override
    protected void initViews() {
        StatusBarUtils.setStatusBar(ToCoinDownloadNewActivity.this, 0, findViewById(R.id.ll_header));
        // Without a list from start there is nothing to show, so the page closes before any view
        // is wired.
        if (currentAdList == null || currentAdList.getAdList() == null || currentAdList.getAdList().size() == 0) {
            finish();
            return;
        }
        autoGuide = getIntent().getBooleanExtra("intent_key_auto_guide", false);
        topStackCoinCount = getIntent().getIntExtra("intent_key_top_stack_coin_count", 0);

        // Must run before the adapter is built, because its constructor pads this same list.
        adCount = currentAdList.getAdList().size();
        findViewById(R.id.iv_back).setOnClickListener(this);
        coinIconView = findViewById(R.id.iv_coin);
        titleView = findViewById(R.id.tv_title);
        subBannerView = findViewById(R.id.tv_sub_banner);
        adCountView = findViewById(R.id.tv_ad_count);
        recyclerView = findViewById(R.id.recycler_view);
        changeAdListView = findViewById(R.id.tv_change_ad_list);
        fingerView = findViewById(R.id.iv_finger);
        fingerLayout = findViewById(R.id.fl_finger);
        ripperView = findViewById(R.id.ripper);
        topStackLayout = findViewById(R.id.rl_top_stack);

        changeAdListView.setOnClickListener(this);
        // Padding happens here, on currentAdList's own list, so the loop below also visits
        // placeholders.
        adapter = new CoinAdAdapter(currentAdList.getAdList(), this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        titleView.setText(getString(R.string.to_coin_download_title, ToAdFlavorConfig.sCoinText));
        subBannerView.setText(getString(R.string.to_coin_download_sub_banner, ToAdFlavorConfig.sCoinText));
        adCountView.setText(getString(R.string.to_coin_download_ad_count));
        adapter.setClickListener(new ActivityAdClickBridge(this));
        if (AdConfig.isFingerGuideEnabled() && shouldShowFinger()) {
            startFingerAnimation();
        }
        boolean hasDownloadIng = false;
        // Registers the listener on every item and counts activated ads into finishedCount. It
        // also notes whether any item has a state other than null or activated; if none does, the
        // finish tip shows at once.
        for (ToDownloadAdNew ad : currentAdList.getAdList()) {
            ad.registerAdListener(adListener);
            if (ad.getAdState() == null || ad.getAdState() == AdState.AD_STATE_ACTIVATED) {
                if (ad.getAdState() != null && ad.getAdState() == AdState.AD_STATE_ACTIVATED) {
                    finishedCount++;
                }
                continue;
            }
            hasDownloadIng = true;
        }
        if (!hasDownloadIng) {
            adCountView.setText(getString(R.string.to_coin_download_ad_finish_tips));
        }

        // Only more than five real ads fill more than one page, so only then is the change button
        // kept.
        if (adCount <= 5) {
            changeAdListView.setVisibility(View.GONE);
        }

        reportEvent("9000000033", null);
        if (autoGuide) {
            // Auto guide behaves like a tap on the first ad, including the permission check.
            handleAdClick(0, currentAdList.getAdList().get(0));
        }

        if (ToSdkAd.sCoinIconRes > 0) {
            coinIconView.setImageResource(ToSdkAd.sCoinIconRes);
            ImageView topStackCoinIconView = findViewById(R.id.iv_top_stack_icon);
            ImageView topStackCoinActionIconView = findViewById(R.id.iv_top_stack_action);
            topStackCoinIconView.setImageResource(ToSdkAd.sCoinIconRes);
            topStackCoinActionIconView.setImageResource(ToSdkAd.sCoinIconRes);
        }
        // The top stack entry appears only when the coin count is positive, and a tap opens
        // TopStackRequestDialog.
        topStackLayout.setVisibility(topStackCoinCount > 0 ? View.VISIBLE : View.GONE);
        topStackLayout.setOnClickListener(this);
        TextView topStackActionView = findViewById(R.id.tv_top_stack_action);
        topStackActionView.setText(getString(R.string.to_cpa_top_stack_action, topStackCoinCount));

    }

    public static void start(Activity activity, ToDownloadListAdNew adList, boolean autoGuide, int topStackCoinCount) {
        // The list is handed over through the static field; only the two flags travel in the
        // intent.
        currentAdList = null;
        currentAdList = adList;
        Intent intent = new Intent(activity, ToCoinDownloadNewActivity.class);
        intent.putExtra("intent_key_auto_guide", autoGuide);
        intent.putExtra("intent_key_top_stack_coin_count", topStackCoinCount);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.to_activity_coin_download_new;
    }

    void handleAdClick(int position, ToDownloadAdNew ad) {
        // Activated ads are finished, so tapping them does nothing.
        if (ad.getAdState() == AdState.AD_STATE_ACTIVATED) {
            return;
        }
        if (checkStoragePermission()) {
            // The ad must have a task here, and the task gets the ad's entity before the dialog
            // opens.
            ad.getAdTask().setAdEntity(ad.getAdEntity());
            DownloadAdNewDialog.show(this, ad, dialogListener);
            // The click is counted with the manager only from the NORMAL state, while the second
            // event is reported on every dialog open.
            if (ad.getAdState() == AdState.AD_STATE_NORMAL) {
                adManager.onAdClicked(ad);
                reportEvent("9000000002", ad.getAdEntity());
            }
            reportEvent("9000000036", ad.getAdEntity());
        }
    }

    /**
     * This field initializer runs during construction, so the listener exists before any click
     * reaches handleAdClick.
     */
    private DownloadAdNewDialog.DownloadDialogListener dialogListener = new CoinAdDialogListener(this);


    void reportEvent(String itemId, StyleAdEntity ad) {
        // The source is this page's stat source as a decimal string; ad is null for page-level
        // events.
        StatHelper.dotAdEvent(itemId, String.valueOf(getStatSource()), ad);
    }

    /**
     * Matches by the entity's hashCode and returns the first item whose entity hash equals the
     * given one, or null. Placeholders without an entity are skipped.
     */
    final ToDownloadAdNew findAdByEntity(StyleAdEntity adEntity) {
        for (ToDownloadAdNew ad : currentAdList.getAdList()) {
            if (ad.getAdEntity() != null && ad.getAdEntity().hashCode() == adEntity.hashCode()) {
                return ad;
            }
        }
        return null;
    }

    @Override
    protected boolean isToolbarHidden() {
        return false;
    }

    protected int getStatSource() {
        // Statistics source for this page; CoinAdAdapter passes the same value for its display
        // events.
        return ToSdkAd.TO_COIN_DOWNLOAD_AD_NEW;
    }
}
