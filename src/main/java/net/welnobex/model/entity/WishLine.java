/*
 * Holds a line entry with start and end points, status, vote count, timestamps and a web page
 * title, link and description, all as text. Gson fills the fields marked @Expose, and the class
 * reports a fixed item type as a MultipleEntity.
 */
package net.welnobex.model.entity;

import com.google.gson.annotations.Expose;
import com.mdroid.lib.recyclerview.MultipleEntity;

import net.welnobex.model.BaseModel;

public class WishLine extends BaseModel implements MultipleEntity {
    @Expose
    public String id;

    @Expose
    public String startPoint;
    @Expose
    public String endPoint;
    @Expose
    public String status;
    @Expose
    public String voteCount;
    @Expose
    public String createDate;
    @Expose
    public String modifyDate;
    @Expose
    public String webPageTitle;
    @Expose
    public String webPageUrl;
    @Expose
    public String webPageDescribe;
    @Expose
    public String rideTime;

    /**
     * Always returns 1, so every instance reports the same item type to a list that dispatches on
     * getItemType.
     */
    @Override
    public int getItemType() {
        return 1;
    }
}
