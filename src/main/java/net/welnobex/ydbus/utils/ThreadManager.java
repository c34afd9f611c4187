/*
 * Runs submitted tasks one at a time, in submission order, on one shared background thread,
 * recreating the executor whenever the field is null.
 */
package net.welnobex.ydbus.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Describ: 线程管理器,线程同步。
 */
public class ThreadManager {

    private static ExecutorService singleService=Executors.newSingleThreadExecutor();

    public static synchronized void SingleExecute(Runnable runnable){
        if (singleService==null){
            singleService= Executors.newSingleThreadExecutor();
        }
        singleService.execute(runnable);

    }

}
