/*
 * Gson target carrying two route lists, paid and voted, under data.
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;

import java.util.List;

import net.welnobex.model.table.Route;
import net.welnobex.ydbus.api.BaseResponse;

public class UserLinseResponse extends BaseResponse {
    @Expose
    public UserLinesInfo data;

    public class UserLinesInfo {
        /**
         * Keys come from the field names, so renaming paidLineList or votedLineList breaks
         * parsing.
         */
        @Expose
        public List<Route> paidLineList;
        @Expose
        public List<Route> votedLineList;
    }
}
