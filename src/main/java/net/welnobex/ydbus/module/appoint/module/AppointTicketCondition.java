/*
 * Keeps a page number and a has-more flag for each of three lists, a shared page size of 10, and a
 * refresh flag that starts true.
 */
package net.welnobex.ydbus.module.appoint.module;

public class AppointTicketCondition {
    public int pageNo1 = 1;

    public int pageNo2 = 1;

    public int pageNo3 = 1;

    public int pageSize = 10;

    public boolean isMore1 = false;

    public boolean isMore2 = false;

    public boolean isMore3 = false;

    public boolean isRefresh = true;
}
