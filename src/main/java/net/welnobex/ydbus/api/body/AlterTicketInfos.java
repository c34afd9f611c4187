/*
 * Gson body holding a list of ticket entries, each pairing a ticket id with its ticket print id
 * under the exact JSON keys named below.
 */
package net.welnobex.ydbus.api.body;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AlterTicketInfos{


    @Expose
    @SerializedName("alterTicektInfoList")
    public List<AlterTicketMap> alterTicketMaps;

    public class AlterTicketMap {

        @Expose
        @SerializedName("ticketId")
        public String ticketId;
        @Expose
        @SerializedName("ticketPrintId")
        public String ticketPrintId;

    }

}
