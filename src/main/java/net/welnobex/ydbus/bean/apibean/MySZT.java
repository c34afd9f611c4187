/*
 * Holds card numbers and orders; @SerializedName binds the JSON keys SZTCardList and SZTOrderList
 * to these fields.
 */
package net.welnobex.ydbus.bean.apibean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MySZT extends BaseModel {
    @SerializedName("SZTCardList")
    public List<String> cardList;

    @SerializedName("SZTOrderList")
    public List<SZTOrder> orderList;
}
