// Stands in for the com.mdroid library (not served): a main-thread Handler that keeps its messages while paused and delivers them on resume.
package com.mdroid.lib.core.rxjava;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public abstract class PausedHandler extends Handler {
    static final int WHAT_ACTION = Integer.MIN_VALUE;
    private final List<Message> mQueue = new ArrayList<>();
    private boolean mPaused;

    public PausedHandler() {
        super(Looper.getMainLooper());
    }

    public void pause() {
        mPaused = true;
    }

    public void resume() {
        mPaused = false;
        while (!mPaused && !mQueue.isEmpty()) {
            Message message = mQueue.remove(0);
            dispatchMessage(message);
            message.recycle();
        }
    }

    /**
     * Runs the action on the main thread, or on resume when the handler is paused.
     */
    public void sendAction(Runnable action) {
        sendAction(action, 0);
    }

    public void sendAction(Runnable action, long delayMillis) {
        sendMessageDelayed(obtainMessage(WHAT_ACTION, action), delayMillis);
    }

    /**
     * A posted Runnable skips handleMessage, so it is held here like the other messages.
     */
    @Override
    public void dispatchMessage(Message msg) {
        if (mPaused && msg.getCallback() != null) {
            handleMessage(msg);
        } else {
            super.dispatchMessage(msg);
        }
    }

    @Override
    public final void handleMessage(Message msg) {
        if (!mPaused) {
            deliver(msg);
        } else if (storeMessage(msg)) {
            mQueue.add(Message.obtain(msg));
        }
    }

    private void deliver(Message msg) {
        if (msg.what == WHAT_ACTION && msg.obj instanceof Runnable) {
            ((Runnable) msg.obj).run();
        } else {
            processMessage(msg);
        }
    }

    protected boolean storeMessage(Message message) {
        return true;
    }

    protected void processMessage(Message msg) {
    }
}
