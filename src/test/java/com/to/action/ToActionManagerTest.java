/*
 * Robolectric tests of ToActionManager with each channel's attribution SDK, whose calls are
 * recorded in static calls lists. Each test clears a list, sets the channel, initialises the
 * singleton with that channel's config, fires a fixed set of events and compares the recorded
 * calls. Active and purchase are fired twice, so the lists show which SDKs report repeats.
 */
package com.to.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.bytedance.applog.AppLog;
import com.kwai.monitor.log.TurboAgent;
import com.qq.gdt.action.GDTAction;
import com.to.base.AppContext;
import com.to.base.common.TLog;
import com.to.base.core.ChannelChecker;
import com.xunmeng.pap.action.PAPAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ToActionManagerTest {

    private final ToActionManager manager = ToActionManager.getInstance();

    @Before
    public void setUp() {
        TLog.setShowLog(true);
        AppContext.init(RuntimeEnvironment.getApplication());
    }

    /**
     * The channel is set both in ChannelChecker and in the built config, so the two agree.
     */
    private void init(String channel, ToActionConfig.Builder builder) {
        ChannelChecker.setChannel(channel);
        manager.initWithConfig(builder.setChannel(channel).build());
    }

    /**
     * Fires six events: start, active twice, register, and purchase twice.
     */
    private void allEvents() {
        manager.onEventStartApp();
        manager.onEventActive();
        manager.onEventActive();
        manager.onEventRegister();
        manager.onEventPurchase();
        manager.onEventPurchase();
    }

    private void grantPhoneState() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void jrttWaitsForThePermissionAndReportsActiveAndPurchaseOnce() {
        AppLog.calls.clear();
        init("jrtt_01", ToActionConfig.Builder.create().setJrttAppId("jr1"));
        // initWithConfig alone leaves AppLog untouched, and initWhenReady then initialises it and
        // logs a SUCCESS status.
        assertTrue(AppLog.calls.isEmpty());
        manager.initWhenReady();
        assertTrue(ShadowLog.getLogsForTag("ToSdkChecking").get(0).msg.contains("Status：SUCCESS"));
        allEvents();
        // After init, the six events give only one login, one register and one purchase call.
        assertEquals(Arrays.asList("init jr1 jrtt_01", "login  true", "register wechat true", "purchase 008 1¥"), AppLog.calls);
    }

    @Test
    public void gdtStartsAppAndReportsPurchaseOnce() {
        GDTAction.calls.clear();
        grantPhoneState();
        // With phone state granted before init, GDT records calls without initWhenReady, and the
        // six events give only START_APP, one REGISTER and one PURCHASE.
        init("gdt_01", ToActionConfig.Builder.create().setGdtCredentials("set1", "secret"));
        allEvents();
        assertEquals(Arrays.asList("init set1 gdt_01", "START_APP", "REGISTER wechat true", "PURCHASE 008 1¥"), GDTAction.calls);
    }

    @Test
    public void kshouWaitsForThePermissionAndReportsEveryEvent() {
        TurboAgent.calls.clear();
        init("kshou_01", ToActionConfig.Builder.create().setKshouCredentials("ks1", "StepWin"));
        // kshou records nothing until the permission is granted and initWhenReady runs. After
        // that, both actives, the register and both purchases appear, the purchases as
        // watchRewardVideo.
        assertTrue(TurboAgent.calls.isEmpty());
        grantPhoneState();
        manager.initWhenReady();
        allEvents();
        assertEquals(Arrays.asList("init ks1 StepWin kshou_01", "appActive", "appActive", "register",
                "watchRewardVideo", "watchRewardVideo"), TurboAgent.calls);
    }

    @Test
    public void pddReportsRegisterAndOrdersAndAnEmptyConfigDoesNothing() {
        PAPAction.calls.clear();
        // pdd reports register once and each of the two purchases as an order.
        init("pdd_01", ToActionConfig.Builder.create().setPddCredentials("pdd1", "secret"));
        List<String> expected = Arrays.asList("init pdd1", "register 0 true", "order 0 1 true", "order 0 1 true");
        allEvents();
        assertEquals(expected, PAPAction.calls);

        // On the already initialised manager, neither a null config nor a new jrtt config adds any
        // AppLog call.
        AppLog.calls.clear();
        ChannelChecker.setChannel("jrtt_01");
        manager.initWithConfig(null);
        manager.initWithConfig(ToActionConfig.Builder.create().setJrttAppId("jr1").build());
        assertTrue(AppLog.calls.isEmpty());
    }
}
