/*
 * Robolectric checks for small shared helpers: a per-name key-value store, a click-rate guard, a
 * handler that holds its callback weakly, a circular countdown view and a generic recycler
 * adapter. Time-based behaviour is made deterministic by advancing the main looper by hand with
 * shadowOf(...).idle or idleFor instead of sleeping. setUp must run before every test, because the
 * helpers reach the application through AppContext.
 */
package com.to.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.to.base.common.ClickUtils;
import com.to.base.common.SpManager;
import com.to.base.common.WeakHandler;
import com.to.base.ui.widget.CircleCountDownProgressbar;
import com.to.base.ui.widget.adapter.CommonRecyclerAdapter;
import com.to.base.ui.widget.adapter.OnItemSelectedListener;
import com.to.base.ui.widget.adapter.RecyclerViewHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseRulesTest {

    @Before
    public void setUp() {
        // Hands the Robolectric application to AppContext before each test body, so helpers that
        // look the context up there have one.
        AppContext.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void spManagerKeepsValuesPerStore() {
        SpManager sdk = SpManager.getInstance("sp_name_sdk");
        // A key that was never written reads back as -1 from getLong. The clear() at the end
        // restores that state.
        assertEquals(-1L, sdk.getLong("time"));
        sdk.put("time", 42L);
        sdk.put("text", "a");
        sdk.putBoolean("flag", true);
        // A second getInstance with the same name sees the value just put. A different name is a
        // separate store, where the flag still reads false.
        assertEquals(42L, SpManager.getInstance("sp_name_sdk").getLong("time"));
        assertEquals("a", sdk.getString("text"));
        assertTrue(sdk.getBoolean("flag"));
        assertFalse(SpManager.getInstance("sp_name_action").getBoolean("flag"));
        sdk.clear();
        assertEquals(-1L, sdk.getLong("time"));
    }

    @Test
    public void fastClickDropsTheSecondClickInsideItsWindow() {
        // Advancing the looper clock by an hour puts any earlier click far outside the guard
        // window, so the first call below counts as a normal click and returns false.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        assertFalse(ClickUtils.isFastClick());
        // A second call with no time in between falls inside the window and is reported as fast.
        // After 600 ms of looper time a call is accepted again, so the window is no longer than
        // 600 ms.
        assertTrue(ClickUtils.isFastClick());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(ClickUtils.isFastClick());
    }

    @Test
    public void weakHandlerDeliversUntilItsMessagesAreRemoved() {
        final List<Integer> received = new ArrayList<>();
        WeakHandler handler = new WeakHandler(new WeakHandler.IHandler() {
            @Override
            public void handleMessage(Message msg) {
                received.add(msg.what);
            }
        });
        // Message 1 is due at once and message 2 is due 1000 ms later. idle() runs only what is
        // already due, so only 1 is delivered before the removal.
        handler.sendEmptyMessage(1);
        handler.sendEmptyMessageDelayed(2, 1000);
        shadowOf(Looper.getMainLooper()).idle();
        // A null token removes every pending callback and message. The delayed message 2 therefore
        // never arrives, even after 2 s of idling.
        handler.removeCallbacksAndMessages(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Arrays.asList(1), received);
    }

    @Test
    public void countDownReachesZeroAndTellsItsListener() {
        final List<Integer> remains = new ArrayList<>();
        android.app.Activity activity = Robolectric.setupActivity(android.app.Activity.class);
        CircleCountDownProgressbar bar = new CircleCountDownProgressbar(activity);
        activity.setContentView(bar);
        // The expected callbacks are 4, 3, 2, 1 and 0, one per step down to zero, all within 10 s
        // of looper time.
        bar.setCountDownListener(1, new CircleCountDownProgressbar.OnCountDownListener() {
            @Override
            public void onCountDown(int total, int remain) {
                remains.add(remain);
            }
        });
        bar.startCountDown();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(Arrays.asList(4, 3, 2, 1, 0), remains);
    }

    @Test
    public void adapterBindsItemsAndReportsTheSelectedOne() {
        // The RecyclerView gets a fixed 400x800 parent and an explicit measure and layout below.
        // Without a layout pass it creates no child views, and getChildCount would be 0.
        ActivityController<android.app.Activity> controller = Robolectric.buildActivity(android.app.Activity.class).setup();
        FrameLayout root = new FrameLayout(controller.get());
        RecyclerView recycler = new RecyclerView(controller.get());
        root.addView(recycler, 400, 800);
        controller.get().setContentView(root);
        recycler.setLayoutManager(new LinearLayoutManager(controller.get()));
        // A one-element array lets the anonymous listener write the selected index.
        final int[] selected = {-1};
        // convert writes the item followed by its position into text1, so the row at position 1
        // reads "b1".
        CommonRecyclerAdapter<String> adapter = new CommonRecyclerAdapter<String>(controller.get(),
                android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")) {
            @Override
            public void convert(RecyclerViewHolder holder, String item, int position) {
                ((TextView) holder.getView(android.R.id.text1)).setText(item + position);
            }
        };
        adapter.setOnItemClickListener(new OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(int index, String item) {
                selected[0] = index;
            }
        });
        recycler.setAdapter(adapter);
        recycler.measure(400, 800);
        recycler.layout(0, 0, 400, 800);
        assertEquals(3, recycler.getChildCount());
        TextView second = (TextView) recycler.getChildAt(1);
        assertEquals("b1", second.getText().toString());
        // Clicking the row view reaches the adapter's item listener with that row's position, 1.
        second.performClick();
        assertEquals(1, selected[0]);
    }
}
