// Stands in for the com.mdroid library (not served): an RxJava 2 Scheduler whose work runs on a PausedHandler, so it waits while the screen is paused.
package com.mdroid.lib.core.rxjava;

import java.util.concurrent.TimeUnit;

import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.plugins.RxJavaPlugins;

public final class PausedHandlerScheduler extends Scheduler {
    private final PausedHandler mHandler;

    private PausedHandlerScheduler(PausedHandler handler) {
        mHandler = handler;
    }

    public static Scheduler from(PausedHandler handler) {
        if (handler == null) {
            throw new NullPointerException("handler == null");
        }
        return new PausedHandlerScheduler(handler);
    }

    @Override
    public Worker createWorker() {
        return new HandlerWorker(mHandler);
    }

    private static final class HandlerWorker extends Worker {
        private final PausedHandler handler;
        private final CompositeDisposable tasks = new CompositeDisposable();

        HandlerWorker(PausedHandler handler) {
            this.handler = handler;
        }

        @Override
        public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
            if (tasks.isDisposed()) {
                return Disposables.disposed();
            }
            ScheduledAction action = new ScheduledAction(handler, RxJavaPlugins.onSchedule(run), tasks);
            tasks.add(action);
            handler.sendMessageDelayed(handler.obtainMessage(PausedHandler.WHAT_ACTION, action), Math.max(0L, unit.toMillis(delay)));
            return action;
        }

        @Override
        public void dispose() {
            tasks.dispose();
        }

        @Override
        public boolean isDisposed() {
            return tasks.isDisposed();
        }
    }

    private static final class ScheduledAction implements Runnable, Disposable {
        private final PausedHandler handler;
        private final Runnable delegate;
        private final CompositeDisposable parent;
        private volatile boolean disposed;

        ScheduledAction(PausedHandler handler, Runnable delegate, CompositeDisposable parent) {
            this.handler = handler;
            this.delegate = delegate;
            this.parent = parent;
        }

        @Override
        public void run() {
            if (disposed) {
                return;
            }
            try {
                delegate.run();
            } catch (Throwable t) {
                RxJavaPlugins.onError(t);
            } finally {
                parent.delete(this);
            }
        }

        @Override
        public void dispose() {
            disposed = true;
            handler.removeMessages(PausedHandler.WHAT_ACTION, this);
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }
}
