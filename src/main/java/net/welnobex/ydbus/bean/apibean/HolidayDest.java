/*
 * One holiday destination, with go and return time ranges as strings and an int rank.
 */
package net.welnobex.ydbus.bean.apibean;

public class HolidayDest extends BaseModel {
    public String backTimeScope;
    public String goTimeScope;
    public String id;
    public String image;
    public String name;
    public int rank;
}
