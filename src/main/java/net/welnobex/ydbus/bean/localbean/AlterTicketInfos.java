/*
 * Gson model for a list of pairs of ticket print id and ticket id, which it reads from the JSON
 * key spelled alterTicektInfoList.
 */
package net.welnobex.ydbus.bean.localbean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.welnobex.model.BaseModel;

public class AlterTicketInfos extends BaseModel {

    @Expose
    @SerializedName("alterTicektInfoList")
    public List<AlterTicketMap> alterTicketMaps;

    /**
     * This is an inner (non-static) class, so every instance belongs to an enclosing
     * AlterTicketInfos.
     */
    public class AlterTicketMap extends BaseModel {
        @Expose
        @SerializedName("ticketPrintId")
        public String ticketPrintId;

        @Expose
        @SerializedName("ticketId")
        public String ticketId;
    }
}
