/*
 * Models a reply whose data object lists WishLine entries.
 */
package net.welnobex.ydbus.api.response;

import com.google.gson.annotations.Expose;

import java.util.List;

import net.welnobex.model.entity.WishLine;
import net.welnobex.ydbus.api.BaseResponse;

public class GetWishLinesResponse extends BaseResponse {
    @Expose
    public Data data;

    public class Data {
        /**
         * Read under the key wishLineList.
         */
        @Expose
        public List<WishLine> wishLineList;
    }
}
