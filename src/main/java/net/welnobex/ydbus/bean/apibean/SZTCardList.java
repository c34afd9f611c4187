/*
 * Holds card numbers; @SerializedName binds the JSON key SZTCardList to this field.
 */
package net.welnobex.ydbus.bean.apibean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SZTCardList extends BaseModel{

    @SerializedName("SZTCardList")
    public List<String> cardList;
}
