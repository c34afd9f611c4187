/*
 * Holds the boarding stop, alighting stop, chosen dates and reverse-ticket purchase condition in
 * one process-wide instance, so screens in a ticket flow can share them. set replaces all four at
 * once, and clear sets all four to null. The fields are public, so they can also be read or
 * written directly.
 */
package net.welnobex.ydbus.module.schoolline;

import java.util.ArrayList;

import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleCalendar;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleStop;
import net.welnobex.ydbus.module.shuttle.bus.ticket.buy.ShuttleBuyTicketCondition;

/**
 * <pre>
 *     desc   : 班车购票缓存
 * </pre>
 */
public class SchoolTicketMemoryCache {
    /**
     * volatile makes the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile SchoolTicketMemoryCache sInstance = null;

    private SchoolTicketMemoryCache() {
    }

    public static SchoolTicketMemoryCache getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both passed the outer one from each creating an instance.
        if (sInstance == null) {
            synchronized (SchoolTicketMemoryCache.class) {
                if (sInstance == null) {
                    sInstance = new SchoolTicketMemoryCache();
                }
            }
        }
        return sInstance;
    }

    public void clear() {
        onStation = null;
        offStation = null;
        selectedDates = null;
        reverseCondition = null;
    }

    public void set(ShuttleStop onStation,
                    ShuttleStop offStation,
                    ArrayList<ShuttleCalendar> selectedDates,
                    ShuttleBuyTicketCondition reverseCondition) {
        this.onStation = onStation;
        this.offStation = offStation;
        // The list is stored by reference, so later changes the caller makes to it show through
        // here.
        this.selectedDates = selectedDates;
        this.reverseCondition = reverseCondition;
    }

    /**
     * 上车站
     */
    public ShuttleStop onStation;
    /**
     * 下车站
     */
    public ShuttleStop offStation;
    /**
     * 已选日期
     */
    public ArrayList<ShuttleCalendar> selectedDates;
    /**
     * 返程票购票参数
     */
    public ShuttleBuyTicketCondition reverseCondition;
}
