/*
 * Wraps a list of HolidayDest records, which stays null when unset.
 */
package net.welnobex.ydbus.bean.apibean;

import java.util.List;

/**
 * 节假日目的地
 */
public class HolidayDestRecord extends BaseModel {
    public List<HolidayDest> records;
}
