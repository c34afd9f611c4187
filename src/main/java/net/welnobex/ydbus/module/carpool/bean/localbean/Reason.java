/*
 * One selectable reason with an id, description and key; isSelected tracks whether it is currently
 * chosen.
 */
package net.welnobex.ydbus.module.carpool.bean.localbean;

public class Reason extends BaseModel {

    public int reasonId;    //"reasonId": 1,
    public String reasonDesc;   //"reasonDesc": "错过行车路线",
    public String reasonKey;    //"reasonKey": "MISS_ROUTE"

    public boolean isSelected;
}
