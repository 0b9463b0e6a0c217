/*
 * A Handler on the main thread that forwards messages to an IHandler held only weakly, so pending
 * messages do not keep the target alive.
 */
package com.to.base.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {

    public interface IHandler {
        void handleMessage(Message msg);
    }

    private final WeakReference<IHandler> target;

    public WeakHandler(IHandler handler) {
        // The handler is always bound to the main looper, whichever thread constructs it.
        super(Looper.getMainLooper());
        target = new WeakReference<>(handler);
    }

    @Override
    public void handleMessage(Message msg) {
        IHandler handler = target.get();
        // Once the target has been garbage collected, messages are silently dropped.
        if (handler != null) {
            handler.handleMessage(msg);
        }
    }
}
