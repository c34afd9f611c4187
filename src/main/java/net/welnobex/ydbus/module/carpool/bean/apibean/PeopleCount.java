/*
 * Counts passengers for a booking, split into adults and children.
 */
package net.welnobex.ydbus.module.carpool.bean.apibean;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

public class PeopleCount extends BaseBean {
    /**
     * Defaults to one adult, so a new instance totals 1.
     */
    public int adultCount = 1;
    public int childCount;

    /**
     * Plain int sum with no checks; 2 adults and 1 child give 3.
     */
    public int getTotalCount() {
        return adultCount + childCount;
    }

    @Override
    public String toString() {
        return "PeopleCount{" +
                "adultCount=" + adultCount +
                ", childCount=" + childCount +
                '}';
    }
}
