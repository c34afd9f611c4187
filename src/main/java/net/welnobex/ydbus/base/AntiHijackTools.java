/*
 * Warns the user when the app leaves the foreground while a sensitive screen is showing. Each
 * onPause schedules a task 1.5 s later on one shared Timer. An onResume before then disarms the
 * newest pending task, so a normal switch between the app's own screens (one pauses, the next
 * resumes) shows nothing. A task that still fires checks the paused activity's class name against
 * protectActivity and shows a toast. The lazily created single instance owns the task list that
 * both sides share.
 */
package net.welnobex.ydbus.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.utils.ToastUtils;

/**
 * 功能：app切换至后台时创建TimerTask，1.5s后判断是否应该提示
 */

public class AntiHijackTools {

    private static AntiHijackTools atyModule;
    private Timer timer = null;
    private List<MyTimerTask> tasks = null;
    /**
     * Each entry is matched with contains against getLocalClassName, so entries are name
     * fragments. A leading dot anchors a fragment to a class-name start. For example, .PayActivity
     * does not match x.RentPayActivity, which is why RentPayActivity is listed separately.
     */
    String protectActivity[] = {"module.user.login.LoginActivity", ".CitypoolConfirmActivity",
    "bus.pay.ShuttlePayActivity", ".CitypoolWaitActivity", ".ConfirmActivity", ".PayActivity", ".ConfirmFragment",
    ".RentRouteActivity", ".RentPayActivity", ".SmallBusRouteActivity"};

    private AntiHijackTools(){
        tasks = new ArrayList<MyTimerTask>();
        timer = new Timer();
    }

    public static AntiHijackTools getinstance(){
        if (atyModule==null){
            atyModule = new AntiHijackTools();
        }
        return atyModule;
    }

    public void onPause(Activity activity){
        MyTimerTask task = new MyTimerTask(activity);
        tasks.add(task);
        timer.schedule(task, 1500);
    }

    /**
     * Disarms and forgets only the newest pending task. Setting canRun matters because a task the
     * Timer has already started still posts to the UI thread and checks the flag there.
     */
    public void onResume(){
        if (tasks.size() > 0){
            tasks.get(tasks.size() - 1).setCanRun(false);
            tasks.remove(tasks.size() - 1);
        }
    }

    class MyTimerTask extends TimerTask{
        private Activity activity;
        private boolean canRun = true;
        public MyTimerTask(Activity activity){
            this.activity = activity;
        }
        @Override
        public void run() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A disarmed task was already removed by onResume, so only an armed task
                    // removes itself here. The return shows the toast once, even if several names
                    // match.
                    if (canRun){
                        tasks.remove(MyTimerTask.this);
                        String atyName = activity.getLocalClassName();
                        LogUtils.d("AntiHijackTools", "activity name = " + atyName);
                        for (String name : protectActivity){
                            if (atyName.contains(name)) {
                                ToastUtils.showToast(activity,"示例App切换至后台运行，注意观察运行环境是否安全");
                                return;
                            }
                        }
                    }
                }
            });
        }

        public void setCanRun(boolean canRun) {
            this.canRun = canRun;
        }
    }
}
