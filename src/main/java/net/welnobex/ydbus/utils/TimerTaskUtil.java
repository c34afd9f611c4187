/*
 * Calls a listener once per second on a java.util.Timer thread until stopTimer; startTimer cancels
 * any earlier timer first, so only one stays live.
 */
package net.welnobex.ydbus.utils;

import java.util.Timer;
import java.util.TimerTask;

import net.welnobex.ydbus.module.carpool.utils.LogUtils;

public class TimerTaskUtil {
    private Timer mTimer;

    public void startTimer(final OnLisentTimerTask listener) {
        if (mTimer!=null){
            mTimer.cancel();
        }
        mTimer=new Timer();
        // Delay 0 makes the first callback fire at once, off the main thread.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                LogUtils.d("queryTime", "run TimerBeat-----");
                if (null!=listener)
                    listener.oncaback();
            }
        },0, 1000);
    }

    public void stopTimer() {
        LogUtils.d("queryTime", "stopTimerBeat-----");
        if (mTimer!=null) {
            mTimer.cancel();
            mTimer=null;
        }
    }

    public interface OnLisentTimerTask{
        void oncaback();
    }
}
