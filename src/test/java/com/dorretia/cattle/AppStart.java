/*
 * After launch and after every call, report prints what the app produced: new JavaScript lines,
 * the latest toast, new dialogs and started activities. Counters kept in fields carry across
 * reports, so each js line and dialog is printed only once.
 */
package com.dorretia.cattle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;

// The start (README): the app under Robolectric, driven by the SDKManager calls in the "calls" property.
@RunWith(AppRunner.class)
public class AppStart {

    private final Application app = RuntimeEnvironment.getApplication();
    private int jsSeen;
    private int toastsSeen;
    private int dialogsSeen;

    @Test
    public void start() throws Exception {
        // A report before launch prints anything left over from setup.
        report();
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        System.out.println("> launch " + activity.getClass().getName());
        report();
        // An unset property gives one empty call, which is skipped. For example, "getCashBalance;
        // openRedPacket 2" runs getCashBalance() and then openRedPacket(2).
        for (String call : System.getProperty("calls", "").split(";")) {
            String[] words = call.trim().split("\\s+");
            if (words[0].isEmpty()) {
                continue;
            }
            // Overloads are told apart only by argument count.
            Method method = find(words[0], words.length - 1);
            Object[] args = new Object[words.length - 1];
            for (int i = 0; i < args.length; i++) {
                // int parameters are parsed from the word, and any other parameter type is handed
                // the word as a String.
                args[i] = method.getParameterTypes()[i] == int.class ? Integer.parseInt(words[i + 1]) : words[i + 1];
            }
            System.out.println("> SDKManager." + call.trim());
            // Calls run on the GL thread, and a reflection failure is rethrown unchecked.
            activity.runOnGLThread(() -> {
                try {
                    method.invoke(null, args);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            });
            report();
        }
    }

    /**
     * Returns the first public SDKManager method with that name and argument count, and throws if
     * there is none.
     */
    private static Method find(String name, int argCount) {
        for (Method method : SDKManager.class.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == argCount) {
                return method;
            }
        }
        throw new IllegalArgumentException("SDKManager has no " + name + " with " + argCount + " arguments");
    }

    /**
     * 80 rounds of a 50 ms sleep and 100 ms of looper time give background threads about 4 s of
     * real time and the app 8 s of simulated time before anything is printed.
     */
    private void report() throws InterruptedException {
        for (int i = 0; i < 80; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        while (jsSeen < Cocos2dxJavascriptJavaBridge.evaluated.size()) {
            System.out.println("  js: " + Cocos2dxJavascriptJavaBridge.evaluated.get(jsSeen++));
        }
        // Only the latest toast is printed, even if several were shown since the last report.
        if (toastsSeen < ShadowToast.shownToastCount()) {
            toastsSeen = ShadowToast.shownToastCount();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        while (dialogsSeen < ShadowDialog.getShownDialogs().size()) {
            Dialog dialog = ShadowDialog.getShownDialogs().get(dialogsSeen++);
            System.out.println("  dialog: " + dialog.getClass().getSimpleName());
        }
        // Drains every started-activity intent, printing its class name, or its action if it has
        // no component.
        for (Intent intent = shadowOf(app).getNextStartedActivity(); intent != null;
                intent = shadowOf(app).getNextStartedActivity()) {
            System.out.println("  activity: " + (intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction()));
        }
    }
}
